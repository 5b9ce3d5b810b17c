package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Specialized <code> java.awt.LayoutManager </code> for a <code>java.awt.Container</code> holding
 * a fixed-width side panel and a main area
 * 
 */
public final class SplitPaneLayout implements LayoutManager {
    private int minWidth;
    private int minHeight;
    private int prefWidth;
    private int prefHeight;
    private boolean dirty;
    private DesignPanel mainPanel;

    /**
     * Constructor
     * @param panel <code> DesignPanel </code> to associate with this <code> LayoutManager </code>
     */
    public SplitPaneLayout(DesignPanel panel) {
        mainPanel = panel;
        minWidth = 0;
        minHeight = 0;
        prefWidth = 0;
        prefHeight = 0;
        dirty = true;
    }

    /**
     * Not used
     */
    public final void addLayoutComponent(String name, Component comp) {

    }

    /**
     * Not used
     */
    public final void removeLayoutComponent(Component comp) {

    }

    /**
     * Compute preferred and minimum layout parameters with <code> c </code> as reference
     * @param c <code> Container </code> to use for reference
     */
    private void measureComponents(Container c) {
        // Component 0 is skipped, and the preferred size starts at the container's current size.
        int k = c.getComponentCount();
        prefWidth = c.getSize().width;
        prefHeight = c.getSize().height;
        for (int i = 1; i < k; ++i) {
            Component comp;
            if ((comp = c.getComponent(i)).isVisible()) {
                prefWidth = Math.max(prefWidth, comp.getPreferredSize().width);
                prefHeight = Math.max(prefHeight, comp.getPreferredSize().height);
            }
        }
        minWidth = 0;
        minHeight = 0;
        for (int i = 1; i < k; ++i) {
            Component comp;
            if ((comp = c.getComponent(i)).isVisible()) {
                minWidth = Math.max(comp.getMinimumSize().width, minWidth);
                minHeight = Math.max(comp.getMinimumSize().height, minHeight);
            }
        }
    }

    /**
     * Compute the preferred layout size for a container
     * @return a <code> Dimension </code> with the current preferred size
     */
    public final Dimension preferredLayoutSize(Container target) {
        Dimension dim = new Dimension(0, 0);
        measureComponents(target);
        Insets insets = target.getInsets();
        dim.width = prefWidth + insets.left + insets.right;
        dim.height = prefHeight + insets.top + insets.bottom;
        dirty = false;
        return dim;
    }

    /**
     * Compute the minimum layout size
     */
    public final Dimension minimumLayoutSize(Container target) {
        Dimension minDim = new Dimension(0, 0);
        Insets insets = target.getInsets();
        minDim.width = minWidth + insets.left + insets.right;
        minDim.height = minHeight + insets.top + insets.bottom;
        // This uses the sizes cached by the last measureComponents call and does not measure
        // again.
        dirty = false;
        return minDim;
    }

    /**
     * Lays out the contents of <code> target </code>
     * @param target <code> Container </code> to be laid out
     */
    public final void layoutContainer(Container target) {

        Insets insets = target.getInsets();
        int stuffWidth, menuHeight;
        stuffWidth = target.getSize().width - (insets.left + insets.right);
        menuHeight = target.getSize().height - (insets.top + insets.bottom);
        // The x and y of component 0 are a floor for the usable width and height.
        int k = target.getComponent(0).getBounds().x;
        stuffWidth = Math.max(stuffWidth, k);
        k = target.getComponent(0).getBounds().y;
        menuHeight = Math.max(menuHeight, k);

        if (dirty) {
            measureComponents(target);
        }

        // The side panel is a fixed 132 px wide and fills the full height.
        if(mainPanel.headerPanel.isVisible()) {
            mainPanel.headerPanel.setBounds(0, 0, 132, menuHeight);
        } if (mainPanel.bottomPanel.isVisible())
            mainPanel.bottomPanel.setBounds(132, 0, stuffWidth - 132, menuHeight);
    }

}
