/*
 * Stacks a ChannelListPanel's twenty channel rows vertically. Each row gets the full inner width,
 * a fixed row height and a spacing gap below it. Size queries rely on measureChildren, which scans
 * every child for the widest preferred width and the largest minimum width and height.
 * layoutContainer takes rows from owner.channels in array order, not from the container's child
 * list, and skips invisible rows.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public final class RowLayout2 implements LayoutManager {
    private int minimumWidth;
	private int minimumHeight;
    private int preferredWidth;
	private int preferredHeight;
	
    /**
     * dirty starts true and is cleared by either size query, so layoutContainer measures only if
     * it runs before any size query has.
     */
    private boolean dirty;
    
    private ChannelListPanel owner;
    
    public RowLayout2(ChannelListPanel owner) {
        this.owner = owner;
        
        minimumHeight = minimumWidth = preferredWidth = 0;
        
        preferredHeight = (Dimensions.itemHeight + Dimensions.spacing);
        
        dirty = true;
    }
    
    public final void addLayoutComponent(String name, Component component) {
    }

    public final void removeLayoutComponent(Component component) {
    }

    private void measureChildren(Container parent) {
        int n = parent.getComponentCount();
        
        Component component;
        preferredWidth = 0;

        // Preferred height counts every child, visible or not, at one row height plus one spacing
        // each. For example, 20 children give 20 × (rowHeight + spacing).
        preferredHeight = (Dimensions.rowHeight +
                           Dimensions.spacing) * n;

        for (int i = 0 ; i < n ; i++) {
            if ((component = parent.getComponent(i)).isVisible()) {
                preferredWidth = Math.max(preferredWidth, component.getPreferredSize().width);
            }
        }

        minimumWidth = 0;
        minimumHeight = 0;

        for (int i = 0 ; i < n ; i++) {
            if ((component = parent.getComponent(i)).isVisible()) {
                minimumWidth = Math.max(component.getMinimumSize().width, minimumWidth);
                minimumHeight = Math.max(component.getMinimumSize().height, minimumHeight);
            }
        }
    }

    public final Dimension preferredLayoutSize(Container parent) {
        Dimension dim = new Dimension(0, 0);

        measureChildren(parent);

        Insets insets = parent.getInsets();

        dim.width = preferredWidth +
                    insets.left +
                    insets.right;

        dim.height = preferredHeight + 
                     insets.top +
                     insets.bottom;

        dirty = false;

        return dim;
    }

    /**
     * Returns the minimum sizes stored by the last measurement plus insets. It does not measure,
     * so before any preferredLayoutSize call it reports only the insets.
     */
    public final Dimension minimumLayoutSize(Container parent) {
        Dimension dim = new Dimension(0, 0);
        Insets insets = parent.getInsets();

        dim.width = minimumWidth +
                    insets.left +
                    insets.right;

        dim.height = minimumHeight + 
                     insets.top +
                     insets.bottom;

        dirty = false;
        
        return dim;
    }

    public final void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        
        int slotWidth = parent.getSize().width - (insets.left + insets.right);

        int left = insets.left;
        int top = insets.top;

        Component component;

        if (dirty) {
            measureChildren(parent);
        }

        for (int i = 0; i < 20 ; i++) {
            component = owner.channels[i];
            
            if (!component.isVisible()) {
                continue;
            }

            component.setBounds(left,
                                top,
                                slotWidth,
                                Dimensions.rowHeight);
            
            // Only visible rows move top down, so hidden rows take no space and the rows after
            // them close up.
            top += Dimensions.rowHeight + 
                   Dimensions.spacing;
        }
    }
}
