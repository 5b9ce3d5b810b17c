/*
 * Stacks the settings panel's children vertically: three 17-pixel label rows, the gain control
 * panel filling the middle, and a 16-pixel spacer at the bottom. Each is as wide as the
 * container's inner width, and only visible children are positioned. computeSizes caches preferred
 * and minimum sizes as maxima over the container's current size and its children from index 1
 * onward. The panel's fields name the components, so the layout does not track added or removed
 * children.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public final class SettingsLayout implements LayoutManager{
    private int minWidth, minHeight,
                width, height;
    /**
     * Cleared by either size query; while still true, layoutContainer computes the sizes itself.
     */
    private boolean sizesStale;
    private SettingsPanel2 panel;

    public SettingsLayout(SettingsPanel2 panel){
        this.panel = panel;
        minWidth = 0;
        minHeight = 0;
        width = 0;
        height = 0;
        sizesStale = true;
    }

    public final void addLayoutComponent(String name, Component comp){
    }
    public final void removeLayoutComponent(Component comp){
    }

    private void computeSizes(Container parent){
        int ncomponents = parent.getComponentCount();

        // Starting from the container's current size means the preferred size never drops below
        // what the container already has.
        width = parent.getSize().width;
        height = parent.getSize().height;
        // Both loops start at index 1, so the first child added, the top label in SettingsPanel2's
        // order, is left out of the size results.
        for(int i = 1; i < ncomponents; ++i){
            Component comp = parent.getComponent(i);
            if(comp.isVisible()){
                width = Math.max(width, comp.getPreferredSize().width);
                height = Math.max(height, comp.getPreferredSize().height);
            }
        }

        minWidth = 0;
        minHeight = 0;
        for(int i = 1; i < ncomponents; ++i){
            Component comp = parent.getComponent(i);
            if(comp.isVisible()){
                minWidth = Math.max(comp.getMinimumSize().width, minWidth);
                minHeight = Math.max(comp.getMinimumSize().height, minHeight);
            }
        }
    }

    public final Dimension preferredLayoutSize(Container parent){
        Dimension dim = new Dimension(0, 0);

        computeSizes(parent);

        Insets insets = parent.getInsets();
        dim.width = width + insets.left + insets.right;
        dim.height = height + insets.top + insets.bottom;

        sizesStale = false;

        return dim;
    }

    /**
     * Returns the minimums cached by the last computeSizes; before any preferred-size query or
     * layout they are zero, and only the insets count.
     */
    public final Dimension minimumLayoutSize(Container parent){
        Dimension dim = new Dimension(0, 0);

        Insets insets = parent.getInsets();
        dim.width = minWidth + insets.left + insets.right;
        dim.height = minHeight + insets.top + insets.bottom;

        sizesStale = false;

        return dim;
    }

    public final void layoutContainer(Container parent){
        Insets insets = parent.getInsets();
        int width = parent.getSize().width - (insets.left + insets.right);
        // Floors the inner width at the first child's current x coordinate; the top label is
        // placed at x 0, so the floor changes nothing once it has been laid out.
        width = Math.max(width, (int)parent.
                                          getComponent(0).
                                          getBounds().
                                          getX());
        int height = parent.getSize().height - (insets.top + insets.bottom);
        // Same floor for the height, using the first child's y coordinate.
        height = Math.max(height, (int)parent.
                                          getComponent(0).
                                          getBounds().
                                          getY());

        if(sizesStale){
            computeSizes(parent);
        }

        if(panel.topLabel.isVisible()){
            // Rows start at the container origin, ignoring the left and top insets, and each label
            // row is 17 pixels tall.
            panel.topLabel.setBounds(0, 0, width, 17);
        }
        if(panel.middleLabel.isVisible()){
            panel.middleLabel.setBounds(0, 17, width, 17);
        }
        if(panel.bottomLabel.isVisible()){
            panel.bottomLabel.setBounds(0, 34, width, 17);
        }
        // The controller gets what is left after 51 pixels of labels and the 16-pixel spacer; for
        // a height of 300 that is 300 - 51 - 16 = 233 pixels, and heights under 67 make it
        // negative.
        if(panel.controller.isVisible()){
            panel.controller.setBounds(0, 51, width, height - 51 - 16);
        }
        if(panel.spacer.isVisible()){
            // The spacer is pinned to the bottom 16 pixels, matching the minimum height
            // SettingsPanel2 gives it.
            panel.spacer.setBounds(0, height - 16, width, 16);
        }
    }
}
