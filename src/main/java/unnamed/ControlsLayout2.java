/*
 * Absolute layout for the gain control panel: layoutContainer places the owner's named controls at
 * fixed pixel positions, and only the automation list height and the target label, button and list
 * depend on the container height. The preferred size is a fixed width of 170 plus a height taken
 * from two Settings values. The minimum size is the largest minimum among visible children.
 * computeSizes caches both sizes in fields, and the stale flag records whether a size query has
 * run yet.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public final class ControlsLayout2 implements LayoutManager{
    private int minWidth, minHeight,
                preferredWidth, preferredHeight;
    /**
     * Starts true; either size query clears it, and layoutContainer runs computeSizes itself only
     * while it is still true.
     */
    private boolean sizesStale;
    
    private GainControlPanel owner;

    public ControlsLayout2(GainControlPanel owner){
        this.owner = owner;
        
        minWidth = 0;
        minHeight = 0;
        preferredWidth = 0;
        preferredHeight = 0;
        sizesStale = true;
    }

    public final void addLayoutComponent(String name, Component comp){
    }
    public final void removeLayoutComponent(Component comp){
    }

    /**
     * Preferred width is fixed no matter what the children are, while the minimum is taken per
     * axis over visible children only, so a hidden child with a large minimum does not count.
     */
    private void computeSizes(Container parent){
        int ncomponents = parent.getComponentCount(),
            vspace;

        vspace = Settings.saveVersion + Settings.periodLength;
        preferredWidth = 170;
        preferredHeight = vspace;

        minWidth = 0;
        minHeight = 0;
        for(int i = 0; i < ncomponents; ++i){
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
        dim.width = preferredWidth + insets.left + insets.right;
        dim.height = preferredHeight + insets.top + insets.bottom;

        sizesStale = false;

        return dim;
    }

    /**
     * Returns whatever the last computeSizes call cached; before any preferredLayoutSize or
     * layoutContainer call both values are zero and only the insets count.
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
        // Positions below are absolute from the container origin; the insets only shrink the
        // height used here. Example: an inner height of 400 gives midHeight (400 - 176) / 2 - 26 =
        // 86 and targetY 186 + 86 = 272, and any inner height below 228 makes midHeight negative.
        int height = parent.getSize().height - (insets.top + insets.bottom),
            midHeight = (height - 176) / 2 - 26,
            targetY = 186 + midHeight;

        if(sizesStale){
            computeSizes(parent);
        }

        // Gain panel + "pan" panel
        owner.gainPanel.setBounds(10, 10, 80, 140);
        owner.panPanel.setBounds(95, 10, 80, 140);
        // Level meter
        owner.meter.setBounds(185, 10, 30, 140);
        // The count button shares the top row at y 10, to the right of the 30-pixel meter.
        owner.automationCountButton.setBounds(220, 10, 55, 16);
        // Automation list
        owner.automationTitleLabel.setBounds(10, 160, 65, 16);
        // The list starts 5 pixels below the 16-pixel button row at y 160, and its height is
        // midHeight.
        owner.automationListScroll.setBounds(10, 181, 265, midHeight);
        owner.addAutomationButton.setBounds(80, 160, 45, 16);
        owner.editAutomationButton.setBounds(130, 160, 45, 16);
        owner.removeAutomationButton.setBounds(180, 160, 45, 16);
        owner.moveAutomationButton.setBounds(230, 160, 45, 16);
        owner.targetLabel.setBounds(10, targetY + 5, 100, 16);
        // The target list takes midHeight, like the automation list, so it follows the container
        // height.
        owner.targetListScroll.setBounds(10, targetY + 5 + 16 + 5, 265, midHeight);
        // The target button shares the target label's row and lines up at x 230 with the move
        // button above.
        owner.targetButton.setBounds(230, targetY + 5, 45, 16);
    }
}
