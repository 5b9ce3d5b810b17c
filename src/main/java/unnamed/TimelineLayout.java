/*
 * Sizes and places the children of an OverlayPane: the timeline panel, and a 2-pixel-wide position
 * line drawn over it. measureComponents derives one fixed size from the song length and the row
 * spacing, and uses it as both the preferred and the minimum size. layoutContainer lays the
 * children out from the sizes cached by the last measurement. Component 1 of the container is cast
 * to SequenceEditorPanel.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Specialized <code> LayoutManager </code> for <code> OverlayPane </code>
 *
 */
public final class TimelineLayout implements LayoutManager {
    private int minWidth;
    private int minHeight;
    private int prefWidth;
    private int prefHeight;
    private boolean dirty;
    private DesignPanel mainPanel;

    public TimelineLayout(DesignPanel panel) {
        mainPanel = panel;
        minWidth = 0;
        minHeight = 0;
        prefWidth = 0;
        prefHeight = 0;
        dirty = true;
    }

    public final void addLayoutComponent(String name, Component comp) {

    }

    public final void removeLayoutComponent(Component comp) {

    }

    private void measureComponents(Container c) {
        // Floor of 2000 pixels, kept even when no song exists.
        prefWidth = 2000; // Minimum width of the timeline

        if(((SequenceEditorPanel) c.getComponent(1)).sequencer != null) {
            // Adds a 500-pixel margin to the song length in seconds times
            // Settings.paramThree.value; e.g. 10 s at 100 gives 500 + 1000 = 1500, so the 2000
            // floor wins.
            prefWidth = Math.max(2000, 500 + (int) (((SequenceEditorPanel) c.getComponent(1)).sequencer.getSequence().getMicrosecondLength() * Settings.paramThree.value/1E6));
        }

        // 128 rows at the same spacing SequenceEditorPanel uses for its horizontal grid lines.
        prefHeight = (int) (Settings.ratio.value * 128.0); // Height of the timeline

        // Minimum equals preferred, so the timeline never shrinks below its content.
        minWidth = prefWidth;
        minHeight = prefHeight;
    }

    public final Dimension preferredLayoutSize(Container target) {
        Dimension dim = new Dimension(0, 0);
        measureComponents(target);
        Insets insets = target.getInsets();
        dim.width = prefWidth + insets.left + insets.right;
        dim.height = prefHeight + insets.top + insets.bottom;
        // Clearing dirty makes layoutContainer reuse these cached sizes instead of measuring
        // again.
        dirty = false;
        return dim;
    }

    public final Dimension minimumLayoutSize(Container target) {
        Dimension minDim = new Dimension(0, 0);
        Insets insets = target.getInsets();
        minDim.width = minWidth + insets.left + insets.right;
        minDim.height = minHeight + insets.top + insets.bottom;
        dirty = false;
        return minDim;
    }

    public final void layoutContainer(Container target) {
        Insets insets = target.getInsets();
        int xx = insets.left, yy = insets.top;
        int ww = prefWidth - insets.left - insets.right;
        int hh = prefHeight - insets.top - insets.bottom;

        if (dirty) {
            measureComponents(target);
        }

        if(mainPanel.noteArea.isVisible()) {
            mainPanel.noteArea.setBounds(xx, yy, ww, hh);
        }
        if(mainPanel.zoom.isVisible()) {
            // The line sits at the x offset given by zoom.getPixels() and spans the full height.
            mainPanel.zoom.setBounds(mainPanel.zoom.getPixels(), yy, 2, hh);
        }
    }
}
