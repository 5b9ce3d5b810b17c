package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Specialized <code> java.awt.LayoutManager </code> that stacks three header rows,
 * a content area and a footer bar of a <code> DesignPanel </code>
 * 
 */
public final class SidebarLayout implements LayoutManager {
    /**
     * Cached sizes, filled by measureComponents and reused by minimumLayoutSize, which does not
     * measure again.
     */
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
    public SidebarLayout(DesignPanel panel) {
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
        // Component 0 is skipped in both loops; it only sets a lower bound in layoutContainer.
        int k = c.getComponentCount();
        // The preferred size starts at the container's current size, so it never comes out below
        // it.
        prefWidth = c.getSize().width;
        prefHeight = c.getSize().height;

        // Measure preferred width and height of content
        for (int i = 1; i < k; ++i) {
            Component comp;
            if ((comp = c.getComponent(i)).isVisible()) {
                prefWidth = Math.max(prefWidth, comp.getPreferredSize().width);
                prefHeight = Math.max(prefHeight, comp.getPreferredSize().height);
            }
        }
        // Measure minimum width and height of content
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
        // This returns the minimum from the last measurement. Before the first preferredLayoutSize
        // or layout call it is just the insets.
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
        // The x and y of component 0 act as a floor for the usable width and height.
        int k = target.getComponent(0).getBounds().x;
        stuffWidth = Math.max(stuffWidth, k);
        k = target.getComponent(0).getBounds().y;
        menuHeight = Math.max(menuHeight, k);

        // The bounds below come from fixed offsets, so the measurement here only refreshes the
        // cached sizes.
        if (dirty) {
            measureComponents(target);
        }

        // The three header rows are 17 px each and sit at y 0, 17 and 34. Together they use 51 px.
        if(mainPanel.startLabel.isVisible())
            mainPanel.startLabel.setBounds(0, 0, stuffWidth, 17);
        if(mainPanel.endLabel.isVisible())
            mainPanel.endLabel.setBounds(0, 17, stuffWidth, 17);
        if(mainPanel.lengthLabel.isVisible())
            mainPanel.lengthLabel.setBounds(0, 34, stuffWidth, 17);
        // The content area gets what is left after the 51 px header and the 16 px footer. For
        // example, a height of 300 gives 300 - 51 - 16 = 233.
        if(mainPanel.keyboardScroll.isVisible())
            mainPanel.keyboardScroll.setBounds(0, 51, stuffWidth, menuHeight - 51 - 16);
        // The footer is pinned to the bottom 16 px. The rows use fixed offsets, so a hidden row
        // still leaves its gap.
        if(mainPanel.spacerPanel.isVisible())
            mainPanel.spacerPanel.setBounds(0, menuHeight - 16, stuffWidth, 16);
    }
}
