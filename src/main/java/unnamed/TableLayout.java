/*
 * Lays out the owner's fileTree as the only child, filling the container inside its insets. The
 * preferred size is the width of the tree's measuring component and the height of all its rows.
 * The minimum size is the insets alone.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public final class TableLayout
  implements LayoutManager
{
  private int minWidth;
  private int minHeight;
  private int prefWidth;
  private int prefHeight;
  /**
   * Starts true and is cleared by either size query, so layoutContainer calls measure only if no
   * size has been asked for yet.
   */
  private boolean dirty;
  private AudioPlayerPanel owner;

  public TableLayout(AudioPlayerPanel callback)
  {
    this.owner = callback;
    minWidth = 0;
    minHeight = 0;
    prefWidth = 0;
    prefHeight = 0;
    dirty = true;
  }
  @Override
  public final void addLayoutComponent(String str, Component localComponent) {  }

  @Override
  public final void removeLayoutComponent(Component localComponent) {  }

  private void measure() {
    prefWidth = owner.fileTree.getMeasureComponent().getPreferredSize().width;
    // Every row is assumed to have the same height; for example, 12 rows of 18 px give 216.
    prefHeight = (owner.fileTree.getRowCount() * owner.fileTree.getRowHeight());
    // The minimum is always 0, so minimumLayoutSize returns only the container's insets.
    minWidth = 0;
    minHeight = 0;
  }
  @Override
  public final Dimension preferredLayoutSize(Container container) {
    Dimension localDimension = new Dimension(0, 0);
    measure();
    Insets localInsets = container.getInsets();
    localDimension.width = (prefWidth + localInsets.left + localInsets.right);
    localDimension.height = (prefHeight + localInsets.top + localInsets.bottom);
    dirty = false;
    return localDimension;
  }
  @Override
  public final Dimension minimumLayoutSize(Container container) {
    Dimension localDimension = new Dimension(0, 0);
    Insets localInsets = container.getInsets();
    localDimension.width = (minWidth + localInsets.left + localInsets.right);
    localDimension.height = (minHeight + localInsets.top + localInsets.bottom);
    dirty = false;
    return localDimension;
  }
  @Override
  public final void layoutContainer(Container container) { Insets localInsets = container.getInsets();
    int i = container.getSize().width - (localInsets.left + localInsets.right);
    int j = container.getSize().height - (localInsets.top + localInsets.bottom);
    int k = localInsets.left;
    int m = localInsets.top;
    if (dirty) measure();
    // A hidden tree keeps its previous bounds.
    if (owner.fileTree.isVisible())
      owner.fileTree.setBounds(k, m, i, j);
  }
}
