/*
 * Lays out the owner's strips as a vertical stack, each stretched to the container's inner width
 * and given a height that depends on whether it is expanded. Size queries cache preferred and
 * minimum dimensions in fields, and the dirty flag lets layoutContainer reuse those values instead
 * of recomputing them.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public final class RowLayout3 implements LayoutManager
{
  private int minWidth;
  private int minHeight;
  private int prefWidth;
  private int prefHeight;
  /**
   * Starts true so the first layoutContainer computes sizes if no size query ran before it; both
   * size queries clear it.
   */
  private boolean dirty;
  private EffectPanel owner;


  public RowLayout3(EffectPanel owner)
  {
    this.owner = owner;
    this.minWidth = 0;
    this.minHeight = 0;
    this.prefWidth = 0;
    this.prefHeight = Dimensions.rowHeight + Dimensions.rowSpacing;
    this.dirty = true;
  }


  /**
   * Nothing is registered because the layout reads the owner's strips and the container's children
   * directly each time.
   */
  @Override
  public final void addLayoutComponent(String name, Component component) {}
  @Override
  public final void removeLayoutComponent(Component component) {}


  private void updateSizes(Container container)
  {
    int i, ncomponents = container.getComponentCount();
    for (i=0;  i < ncomponents;  i++)
    {
      Component component = container.getComponent(i);
      if (component.isVisible())
      {
        Dimension d = component.getPreferredSize();
        // prefWidth is not reset here, so the earlier value acts as a floor and the preferred
        // width can grow across calls but not shrink.
        prefWidth = Math.max(prefWidth, d.width);
      }
    }

    prefHeight = 0;
    for (i=0;  i < ncomponents;  i++)
    {
      if (container.getComponent(i) instanceof SettingsPanel)
      {
        SettingsPanel panel = (SettingsPanel) container.getComponent(i);
        // Each SettingsPanel child counts as at least 180 when expanded or rowHeight when
        // collapsed, plus rowSpacing, the same heights layoutContainer assigns.
        if (panel.expanded) prefHeight += Math.max(Dimensions.rowHeight, 180) + Dimensions.rowSpacing;
        else prefHeight += Dimensions.rowHeight + Dimensions.rowSpacing;
      }
    }

    minWidth = 0;
    minHeight = 0;
    for (i=0;  i < ncomponents;  i++)
    {
      Component component = container.getComponent(i);
      if (component.isVisible())
      {
        Dimension d = component.getMinimumSize();
        minWidth = Math.max(d.width, minWidth);
        minHeight = Math.max(d.height, minHeight);
      }
    }
  }


  @Override
  public final Dimension preferredLayoutSize(Container container)
  {
    Dimension dim = new Dimension(0, 0);
    updateSizes(container);

    Insets insets = container.getInsets();
    dim.width = prefWidth + insets.left + insets.right;
    dim.height = prefHeight + insets.top + insets.bottom;

    dirty = false;
    return dim;
  }


  @Override
  public final Dimension minimumLayoutSize(Container container)
  {
    Dimension dim = new Dimension(0, 0);
    Insets insets = container.getInsets();

    // Uses the values from the last updateSizes run, which stay zero until one has run.
    dim.width = minWidth + insets.left + insets.right;
    dim.height = minHeight + insets.top + insets.bottom;

    dirty = false;
    return dim;
  }


  @Override
  public final void layoutContainer(Container container)
  {
    Insets insets = container.getInsets();
    // For example, a 400-pixel-wide container with left and right insets of 5 gives each strip x =
    // 5 and width 390.
    int maxwidth = container.getSize().width - (insets.left + insets.right);
    int x = insets.left, y = insets.top;

    if (dirty) updateSizes(container);

    // Places the owner's strips in array order; a hidden strip takes no space, and each placed
    // strip moves y down by its height plus rowSpacing.
    for (int i=0;  i < this.owner.strips.length;  i++)
    {
      if (this.owner.strips[i].isVisible())
      {
        if (this.owner.strips[i].expanded)
        {
          this.owner.strips[i].setBounds(x, y, maxwidth, Math.max(Dimensions.rowHeight, 180));
          y += Math.max(Dimensions.rowHeight, 180) + Dimensions.rowSpacing;
        }
        else
        {
          this.owner.strips[i].setBounds(x, y, maxwidth, Dimensions.rowHeight);
          y += Dimensions.rowHeight + Dimensions.rowSpacing;
        }
      }
    }
  }
}
