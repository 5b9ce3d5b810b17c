/*
 * Lays out a CellPanel's marker cells in a single row, giving each child a fixed 15 by 14 box
 * placed from its index, the panel's cell width and its scroll offset. Preferred size is the
 * container's current width by a fixed 18 px height. Minimum size is the largest visible child
 * minimum plus insets, taken from the last measure pass. needsMeasure is cleared once either size
 * query has run, so layoutContainer measures again only if no size query came first.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public final class CellLayout implements LayoutManager {

    private int minWidth;
    private int minHeight;
    private int availWidth;
    private int availHeight;
    private boolean needsMeasure;
    private CellPanel panel;

    public CellLayout(CellPanel panel) {
        this.panel = panel;
        minWidth = 0;
        minHeight = 0;
        availWidth = 0;
        availHeight = 0;
        needsMeasure = true;
    }

    @Override
    public final void addLayoutComponent(String s, Component component) {
    }

    @Override
    public final void removeLayoutComponent(Component component) {
    }

    /**
     * Recomputes the available area and the largest minimum child size. Hidden children are
     * skipped, and with no visible children both minimums stay 0.
     */
    private void measure(Container container) {
        Insets insets = container.getInsets();
        int left = insets.left;
        int right = insets.right;
        int horizontal = left + right;
        int width = container.getWidth();
        availWidth = width - horizontal;
        int vertical = insets.top;
        int bottom = insets.bottom;
        vertical += bottom;
        // The height is fixed rather than read from the container, so the preferred height is
        // always 18. With top and bottom insets of 0 and 1, availHeight is 17, and adding the
        // insets back gives 18.
        int height = 18;
        availHeight = height - vertical;
        minWidth = 0;
        minHeight = 0;
        int componentCount = container.getComponentCount();
        for (int i = 0; i < componentCount; i++) {
            Component component = container.getComponent(i);
            boolean visible = component.isVisible();
            if (visible) {
                int componentWidth = component.getMinimumSize().width;
                minWidth = Math.max(componentWidth, minWidth);
                int componentHeight = component.getMinimumSize().height;
                minHeight = Math.max(componentHeight, minHeight);
            }
        }
    }

    @Override
    public final Dimension preferredLayoutSize(Container container) {
        Dimension dimension = new Dimension(0, 0);
        measure(container);
        Insets insets = container.getInsets();
        int size = availWidth;
        int before = insets.left;
        size += before;
        int after = insets.right;
        dimension.width = size + after;
        size = availHeight;
        before = insets.top;
        size += before;
        after = insets.bottom;
        dimension.height = size + after;
        needsMeasure = false;
        return dimension;
    }

    @Override
    public final Dimension minimumLayoutSize(Container container) {
        // Uses minWidth and minHeight from the most recent measure. Before any measure they are 0,
        // so the result is just the insets.
        Dimension dimension = new Dimension(0, 0);
        Insets insets = container.getInsets();
        int size = minWidth;
        int before = insets.left;
        size += before;
        int after = insets.right;
        dimension.width = size + after;
        size = minHeight;
        before = insets.top;
        size += before;
        after = insets.bottom;
        dimension.height = size + after;
        needsMeasure = false;
        return dimension;
    }

    @Override
    public final void layoutContainer(Container container) {
        if (needsMeasure) {
            measure(container);
        }
        int componentCount = container.getComponentCount();
        for (int i = 0; i < componentCount; i++) {
            Component component = container.getComponent(i);
            int offset = panel.offset;
            // centre the 15 px wide marker on its grid position
            int x = i * Dimensions.cellWidth;
            // For cell 2 with a cell width of 20 and offset 0, x = 40 + 108 - 0 - 7 = 141. The 15
            // px box then spans 141 to 155, and its centre lands at 148.
            x += 108;
            x -= offset;
            int halfMarker = 7;
            x -= halfMarker;
            int y = 2;
            int width = 15;
            int height = 14;
            component.setBounds(x, y, width, height);
        }
    }

}
