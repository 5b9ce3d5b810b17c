/*
 * Layout manager for a WaveformPanel that positions only the panel's label, placing it at (4, 2)
 * at its preferred size and ignoring any added components. Size requests are derived from the
 * container: the preferred width is just the horizontal insets, and the preferred height is the
 * container's current height plus the vertical insets. The minimum size is the insets alone.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public final class FrameLayout implements LayoutManager
{
  private int minWidth, minHeight;
  private int preferredWidth, preferredHeight;
  private boolean dirty;
  private WaveformPanel owner;

  public FrameLayout(WaveformPanel owner)
  {
    this.owner = owner;
    minWidth = 0;
    minHeight = 0;
    preferredWidth = 0;
    preferredHeight = 0;
    dirty = true;
  }

  public final void addLayoutComponent(String name, Component component) {}
  public final void removeLayoutComponent(Component component) {}

  /**
   * Recomputes the cached sizes, and only preferredHeight depends on the container; for example, a
   * container 100 pixels high with 2-pixel insets all round yields a preferred size of 4 by 104.
   */
  private void resetSizes(Container container)
  {
    preferredWidth = 0;
    preferredHeight = container.getHeight();
    minWidth = 0;
    minHeight = 0;
  }

  public final Dimension preferredLayoutSize(Container container)
  {
    Dimension dim = new Dimension(0, 0);
    resetSizes(container);

    Insets insets = container.getInsets();
    dim.width = preferredWidth + insets.left + insets.right;
    dim.height = preferredHeight + insets.top + insets.bottom;

    dirty = false;
    return dim;
  }

  public final Dimension minimumLayoutSize(Container container)
  {
    Dimension dim = new Dimension(0, 0);
    Insets insets = container.getInsets();

    dim.width = minWidth + insets.left + insets.right;
    dim.height = minHeight + insets.top + insets.bottom;

    dirty = false;
    return dim;
  }

  public final void layoutContainer(final Container container)
  {
    if (dirty)
    {
      resetSizes(container);
    }

    Dimension size = owner.label.getPreferredSize();
    owner.label.setBounds(4, 2, size.width, size.height);
  }
}
