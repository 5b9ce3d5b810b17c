/*
 * Lays out a channel strip at fixed pixel positions. The preferred size is a constant 185 wide and
 * one row plus header tall, padded by the container's insets. The minimum size is the largest
 * minimum among the visible children, as measured by the last size update. layoutContainer places
 * the name field, both value controls and the mute and solo buttons of the panel given at
 * construction at hard-coded bounds.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public final class ChannelLayout implements
        LayoutManager {

    private int minWidth;
    private int minHeight;

    private int fixedWidth;
    private int fixedHeight;

    /**
     * Starts true so the first layout measures the children; it is cleared whenever a size is
     * reported.
     */
    private boolean sizeDirty;

    private ChannelPanel panel;

    public ChannelLayout(ChannelPanel p) {
        panel = p;
        minWidth = 0;
        minHeight = 0;
        fixedWidth = 0;
        fixedHeight = 0;
        sizeDirty = true;
    }

    @Override
    public final void addLayoutComponent(String comp, Component c) { }

    @Override
    public final void removeLayoutComponent(Component c) { }

    private void updateSize(Container parent) {
        int nComps = parent.getComponentCount();
        fixedWidth = 185;
        fixedHeight = Dimensions.rowHeight + Dimensions.headerHeight;
        minWidth = 0;
        minHeight = 0;
        for (int i = 0; i < nComps; i++) {
            Component comp = parent.getComponent(i);
            if (comp.isVisible()) {
                // Width and height maxima are taken separately, so children of 40x10 and 20x30
                // give a 40x30 minimum.
                minWidth = Math.max(comp.getMinimumSize().width, minWidth);
                minHeight = Math.max(comp.getMinimumSize().height, minHeight);
            }
        }
    }

    @Override
    public final Dimension preferredLayoutSize(Container parent) {
        Dimension dim = new Dimension(0, 0);
        updateSize(parent);
        Insets insets = parent.getInsets();
        dim.width = fixedWidth + insets.left + insets.right;
        dim.height = fixedHeight + insets.top + insets.bottom;
        sizeDirty = false;
        return dim;
    }

    @Override
    public final Dimension minimumLayoutSize(Container parent) {
        // Reuses the sizes from the last updateSize without remeasuring, so before any
        // preferred-size query or layout it reports only the insets.
        Dimension dim = new Dimension(0, 0);
        Insets insets = parent.getInsets();
        dim.width = minWidth + insets.left + insets.right;
        dim.height = minHeight + insets.top + insets.bottom;
        sizeDirty = false;
        return dim;
    }

    @Override
    public final void layoutContainer(Container parent) {
        if (sizeDirty) {
            updateSize(parent);
        }
        // Bounds ignore the parent's current size and insets; for example, the mute button at x
        // 142 with width 12 ends at 154, inside the 185 preferred width.
        panel.nameField.setBounds(5, 5, 135, 18);
        panel.rangeControl.setBounds(8, 26, 65, 18);
        panel.volumeControl.setBounds(75, 26, 65, 18);
        panel.muteButton.setBounds(142, 7, 12, 12);
        panel.soloButton.setBounds(142, 28, 12, 12);
    }

}
