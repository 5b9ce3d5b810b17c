/*
 * Lays out a ControlPanel's four buttons at fixed pixel positions: one row of 32-pixel squares
 * with 1-pixel gaps, or a 2 by 2 grid in compact mode. The size reported to Swing is the pref or
 * min fields plus the container's insets. setCompact switches both those sizes and the static
 * ControlPanel.compact flag that layoutContainer reads, so the two always change together.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public final class ButtonLayout
implements LayoutManager {
    /**
     * Minimum size is kept equal to the preferred size in both modes.
     */
    private int minWidth;
    private int minHeight;
    private int prefWidth;
    private int prefHeight;
    private ControlPanel panel;

    public ButtonLayout(ControlPanel controlPanel) {
        this.panel = controlPanel;
        // 131 is four 32-pixel buttons with three 1-pixel gaps: the last button starts at x 99 and
        // ends at 131.
        this.prefWidth = 131;
        this.prefHeight = 32;
        this.minWidth = this.prefWidth;
        this.minHeight = this.prefHeight;
    }

    public final void setCompact(boolean bl) {
        ControlPanel.compact = bl;
        if (ControlPanel.compact) {
            // 65 by 65 fits the 2 by 2 grid, since the second column and row start at 33 and end
            // at 65.
            this.prefWidth = 65;
            this.prefHeight = 65;
            this.minWidth = this.prefWidth;
            this.minHeight = this.prefHeight;
        } else {
            this.prefWidth = 131;
            this.prefHeight = 32;
            this.minWidth = this.prefWidth;
            this.minHeight = this.prefHeight;
        }
    }

    /**
     * Does nothing, because layoutContainer places the panel's four named buttons directly instead
     * of tracking added components.
     */
    @Override
    public final void addLayoutComponent(String string, Component component) {
    }

    @Override
    public final void removeLayoutComponent(Component component) {
    }

    @Override
    public final Dimension preferredLayoutSize(Container container) {
        Dimension dimension = new Dimension(0, 0);
        Insets insets = container.getInsets();
        dimension.width = this.prefWidth + insets.left + insets.right;
        dimension.height = this.prefHeight + insets.top + insets.bottom;
        return dimension;
    }

    @Override
    public final Dimension minimumLayoutSize(Container container) {
        Dimension dimension = new Dimension(0, 0);
        Insets insets = container.getInsets();
        dimension.width = this.minWidth + insets.left + insets.right;
        dimension.height = this.minHeight + insets.top + insets.bottom;
        return dimension;
    }

    @Override
    public final void layoutContainer(Container container) {
        if (ControlPanel.compact) {
            this.panel.playButton.setBounds(0, 0, 32, 32);
            this.panel.skipEndButton.setBounds(33, 0, 32, 32);
            this.panel.sunButton.setBounds(0, 33, 32, 32);
            this.panel.equalizerButton.setBounds(33, 33, 32, 32);
        } else {
            this.panel.playButton.setBounds(0, 0, 32, 32);
            this.panel.skipEndButton.setBounds(33, 0, 32, 32);
            this.panel.sunButton.setBounds(66, 0, 32, 32);
            this.panel.equalizerButton.setBounds(99, 0, 32, 32);
        }
    }
}
