/*
 * Lays out the eight transport buttons of a PlayerControls panel at fixed pixel positions: one
 * row, or two rows of four when the shared PlayerControls.compactLayout flag is set. Reported
 * sizes come from the fields that setCompact updates, while layoutContainer reads the static flag
 * itself. setCompact must therefore run before the next layout, or the reported size and the
 * placement disagree.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public final class ControlsLayout implements LayoutManager {
  private int minWidth;

  private int minHeight;

  private int prefWidth;

  private int prefHeight;

  private PlayerControls owner;

  /**
   * 263 is eight 32-pixel buttons plus seven 1-pixel gaps (8*32+7); the minimum size always equals
   * the preferred size.
   */
  public ControlsLayout(PlayerControls controls) {
    owner = controls;
    prefWidth = 263;
    prefHeight = 32;
    minWidth = prefWidth;
    minHeight = prefHeight;
  }

  /**
   * Writes the static flag, so it changes every panel's placement; the compact size is four
   * buttons and three gaps across (131) by two rows and one gap (65).
   */
  public final void setCompact(boolean compact) {
    PlayerControls.compactLayout = compact;
    if (PlayerControls.compactLayout) {
      prefWidth = 131;
      prefHeight = 65;
      minWidth = prefWidth;
      minHeight = prefHeight;
    } else {
      prefWidth = 263;
      prefHeight = 32;
      minWidth = prefWidth;
      minHeight = prefHeight;
    }
  }

  /**
   * Nothing is recorded here; layoutContainer finds the buttons through the owner's getters
   * instead.
   */
  @Override
  public final void addLayoutComponent(String s, Component component) {
  }

  @Override
  public final void removeLayoutComponent(Component component) {
  }

  @Override
  public final Dimension preferredLayoutSize(Container container) {
    Dimension dimension = new Dimension(0, 0);
    Insets insets = container.getInsets();
    dimension.width = prefWidth + insets.left + insets.right;
    dimension.height = prefHeight + insets.top + insets.bottom;
    return dimension;
  }

  @Override
  public final Dimension minimumLayoutSize(Container container) {
    Dimension dimension = new Dimension(0, 0);
    Insets insets = container.getInsets();
    dimension.width = minWidth + insets.left + insets.right;
    dimension.height = minHeight + insets.top + insets.bottom;
    return dimension;
  }

  @Override
  public final void layoutContainer(Container container) {
    // Positions are fixed and start at the container's origin whatever its size; each step of 33
    // is a 32-pixel button plus a 1-pixel gap.
    if (PlayerControls.compactLayout) {
      owner.getSkipBackButton().setBounds(0, 0, 32, 32);
      owner.getRewindButton().setBounds(33, 0, 32, 32);
      owner.getFastForwardButton().setBounds(66, 0, 32, 32);
      owner.getPauseButton().setBounds(99, 0, 32, 32);
      owner.getPlayButton().setBounds(0, 33, 32, 32);
      owner.getRepeatButton().setBounds(33, 33, 32, 32);
      owner.getEjectButton().setBounds(66, 33, 32, 32);
      owner.getStopButton().setBounds(99, 33, 32, 32);
    } else {
      owner.getSkipBackButton().setBounds(0, 0, 32, 32);
      owner.getRewindButton().setBounds(33, 0, 32, 32);
      owner.getFastForwardButton().setBounds(66, 0, 32, 32);
      owner.getPauseButton().setBounds(99, 0, 32, 32);
      owner.getPlayButton().setBounds(132, 0, 32, 32);
      owner.getRepeatButton().setBounds(165, 0, 32, 32);
      owner.getEjectButton().setBounds(198, 0, 32, 32);
      owner.getStopButton().setBounds(231, 0, 32, 32);
    }
  }
}
