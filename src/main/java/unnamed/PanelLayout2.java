/*
 * Lays out a ValuePanel's label and slider either side by side (orientation 0) or stacked.
 * computeSizes caches preferred and minimum sizes taken from the two children and the panel's gap.
 * The size queries add the parent's insets to those cached values and clear the dirty flag.
 * layoutContainer recomputes the cache only while that flag is set, then places the slider as a
 * square beside or below the label.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

/**
 * Contains the layout method for components in ValuePanel.
 * 
 */
public final class PanelLayout2 implements LayoutManager {
    /**
     * Cached sizes filled by computeSizes; they stay zero until it first runs.
     */
    private int minWidth, minHeight;
    private int prefWidth, prefHeight;
    /**
     * True until a size query has run; layoutContainer recomputes the cache only while it is set.
     */
    private boolean dirty;
    private ValuePanel panel;

    /**
     * Constructor.
     * 
     * @param panel What panel to lay out with this layout-class.
     */
    public PanelLayout2(ValuePanel panel) {
        this.panel = panel;
        minWidth = 0;
        minHeight = 0;
        prefWidth = 0;
        prefHeight = 0;
        dirty = true;
    }

    /* Empty function */
    
    @Override
    public final void addLayoutComponent(String name, Component comp) { /*No comps added*/}

    /* Empty function */
    
    @Override
    public final void removeLayoutComponent(Component comp) { /*No comps removed*/}

    /**
     * Compute the values of required width and height for the panel.
     */
    private void computeSizes() {
        // Orientation 0 puts the children in a row: widths plus the gap add up and the height is
        // the taller child's, e.g. label 40x20 and slider 30x30 with gap 2 give 72x30.
        if (panel.orientation == 0) { // Horisontal
            prefWidth = panel.label.getPreferredSize().width + panel.gap + 
                    panel.slider.getPreferredSize().width;
            prefHeight = Math.max(panel.label.getPreferredSize().height,panel.slider.getPreferredSize().height);
        }
        else { // Vertical
            prefHeight = panel.label.getPreferredSize().height + panel.gap + 
            panel.slider.getPreferredSize().height;
            prefWidth = Math.max(panel.label.getPreferredSize().width,panel.slider.getPreferredSize().width);
        }

        // The minimum is the smaller of the two children's minima in each direction, not their
        // sum.
        minWidth = Math.min(panel.label.getMinimumSize().width,panel.slider.getMinimumSize().width);
        minHeight = Math.min(panel.label.getMinimumSize().height,panel.slider.getMinimumSize().height);
    }

    /**
     * Compute preferred layout size.
     */
    @Override
    public final Dimension preferredLayoutSize(Container parent) {
        Dimension dim = new Dimension(0, 0);
        computeSizes();
        Insets insets = parent.getInsets();
        dim.width = prefWidth + insets.left + insets.right;
        dim.height = prefHeight + insets.top + insets.bottom;
        dirty = false;
        return dim;
    }

    /**
     * Compute minimum layout size.
     */
    @Override
    public final Dimension minimumLayoutSize(Container parent) {
        // Reads the cached minima without recomputing them, so the result reflects the last
        // computeSizes call.
        Dimension dim = new Dimension(0, 0);
        Insets insets = parent.getInsets();
        dim.width = minWidth + insets.left + insets.right;
        dim.height = minHeight + insets.top + insets.bottom;
        dirty = false;
        return dim;
    }

    /**
     * Perform layout on given container.
     */
    @Override
    public final void layoutContainer(Container parent) {
        if (dirty) {
            computeSizes();
        }
        // The parent's own bounds give the space to fill; positions start at 0 rather than at the
        // left or top inset.
        Rectangle bounds = parent.getBounds();
        Insets insets = parent.getInsets();

        /* Horisontal orientation */
        
        if (panel.orientation == 0) {
            // The label gets the width left after a square of the panel's height plus 2 pixels,
            // and the slider is that square at the right; with bounds 100x30 and no insets, label
            // is 0,0,68,30 and slider 70,0,30,30.
            panel.label.setBounds(
                0, 
                
                /* X */
                    0, 
                    
                    /* Y */
                        bounds.width - bounds.height-2, 
                        
                        /* Width */
                            bounds.height - insets.top - insets.bottom); 
            
                            /* Height */
            
            panel.slider.setBounds(
                bounds.width - bounds.height + insets.left + insets.right, 
                
                /* X */
                    0, 
                    
                    /* Y */
                        bounds.height - insets.top - insets.bottom, 
                        
                        /* Width */
                            bounds.height - insets.top - insets.bottom); 	
            
                            /* Height */
        }
        
        /* Vertical orientation */
        
        else {
            // Stacked: the label keeps its preferred size at the top, and the slider sits gap
            // pixels below it as a square whose side is the panel width.
            panel.label.setBounds(
                0, 
                
                /* X */
                    0, 
                    
                    /* Y */
                        panel.label.getPreferredSize().width, 
                        
                        /* Width */
                            panel.label.getPreferredSize().height); 
            
                            /* Height */
            panel.slider.setBounds(
                0, 
                
                /* X */
                    panel.label.getPreferredSize().height + panel.gap, 
                    
                    /* Y */
                        bounds.width, 
                        
                        /* Width */
                            bounds.width); 					

                            /* Height */
        }
    }
}
