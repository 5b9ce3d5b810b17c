/*
 * Places AudioPlayerPanel's controls at fixed pixel offsets inside the parent. An optional spinner
 * sits at the top right, the scroll pane fills the upper area, and a bottom row holds the refresh
 * button with play and stop to its right. Size queries rely on measureChildren for the widest
 * preferred child and the largest minimum width and height. layoutContainer sets the owner's named
 * fields directly rather than iterating children.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public final class ToolbarLayout implements LayoutManager {
    private int minimumWidth;
    private int minimumHeight;
    private int preferredWidth;
    private int preferredHeight;

    private boolean dirty;
    
    private AudioPlayerPanel owner;
    
    public ToolbarLayout(AudioPlayerPanel owner) {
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
        for (int i = 0 ; i < n ; i++) {
            if ((component = parent.getComponent(i)).isVisible()) {
                preferredWidth = Math.max(preferredWidth, component.getPreferredSize().width);
            }
        }

        // Preferred height allows one item height plus spacing per child, visible or not. For
        // example, 5 children give 5 × (itemHeight + spacing).
        preferredHeight = (Dimensions.itemHeight + Dimensions.spacing) * n;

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
        
        int width = parent.getSize().width - (insets.left + insets.right);
        int height = parent.getSize().height - (insets.top + insets.bottom);

        if (dirty) {
            measureChildren(parent);
        }

        if (owner.spinner.isVisible()) {
            // The spinner is 60 by 30, placed 5 pixels from the right edge (x = width - 65) and 5
            // pixels from the top.
            owner.spinner.setBounds(width - 65, 5, 60, 30);
        }

        // The scroll pane has a 5-pixel margin on the left, right and top, and its height is the
        // area height minus 57. For a 300-high area that gives 243, ending at y 248, just above
        // the button row at y 263.
        owner.scrollPane.setBounds(5, 5, width - 10, height - 32 - (5 + 20));

        // The bottom row sits at y = height - 37, ending 5 pixels above the bottom edge. The
        // refresh button starts at x 5 and is width - 83 wide, so for width 400 it spans x 5 to
        // 322.
        owner.refreshButton.setBounds(5, (height - (5 + 32)), width - 83, 32);

        // Play and stop are 32-pixel squares at x = width - 70 and x = width - 37, so stop ends 5
        // pixels from the right edge. For width 400 they sit at x 330 and 363.
        owner.playButton.setBounds(width - 70, (height - (5 + 32)), 32, 32);

        owner.stopButton.setBounds(width - (5 + 32), (height - (5 + 32)), 32, 32);
    }
}
