/*
 * Lays out one timeline row. The first child is a ruler at fixed bounds, and every later child is
 * an AudioTrackPanel placed horizontally by its position scaled against the timeline's duration.
 * The preferred width grows with Settings.fadeLength times the timeline scale, while the minimum
 * size is the insets alone. The panel being nudged, held statically by TimelinePanel, is placed at
 * the nudge coordinates instead.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public final class RowLayout implements LayoutManager {

    private int fixedWidth;
    private int fixedHeight;

    private boolean sizeDirty;

    private TimelinePanel owner;

    public RowLayout(TimelinePanel owner) {
        this.owner = owner;
        fixedWidth = 0;
        fixedHeight = 0;
        sizeDirty = true;
    }

    @Override
    public final void addLayoutComponent(String comp, Component c) { }

    @Override
    public final void removeLayoutComponent(Component c) { }

    private void updateSize(Container parent) {
        Insets insets = parent.getInsets();
        // For example, fadeLength 10 and scale 4 with zero insets give 120 + 40 + 0 + 20 = 180.
        fixedWidth = 120 + Settings.fadeLength * TimelinePanel.getScale() + (insets.left + insets.right) + 20;
        fixedHeight = Dimensions.rowHeight + Dimensions.headerHeight;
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
        Dimension dim = new Dimension(0, 0);
        Insets insets = parent.getInsets();
        dim.width = insets.left + insets.right;
        dim.height = insets.top + insets.bottom;
        sizeDirty = false;
        return dim;
    }

    @Override
    public final void layoutContainer(Container parent) {
        if (sizeDirty) {
            updateSize(parent);
        }
        // Child 0 is taken to be the ruler; a container with no children throws here.
        Component ruler = parent.getComponent(0);
        ruler.setBounds(5, 5, 95, 20);
        int nComps = parent.getComponentCount();
        double seconds;
        seconds = TimelinePanel.getDuration();
        double scaleFactor = Settings.fadeLength * TimelinePanel.getScale();
        int nudgeXCoord;
        int nudgeYCoord;
        AudioTrackPanel nudgeComp;
        nudgeComp = TimelinePanel.nudgePanel;
        nudgeXCoord = TimelinePanel.getNudgeX();
        nudgeYCoord = TimelinePanel.getNudgeY();
        // Every track except the one being nudged is placed in proportion to its position
        for (int i = 1; i < nComps; i++) {
            Component comp = parent.getComponent(i);
            if (comp != nudgeComp) {
                // Every child after index 0 must be an AudioTrackPanel, or this cast throws.
                AudioTrackPanel atp = (AudioTrackPanel) comp;
                // x is the track's value over the duration times scaleFactor, plus 103:
                // scaleFactor 40, volume 5 and seconds 10 give 20 + 103 = 123. Each track is 10
                // wide and 30 tall, centred vertically on half the row height.
                atp.setBounds((int) (scaleFactor * atp.volume / seconds) + 103,
                        Dimensions.rowHeight / 2 - 15, 10, 30);
            } else {
                // The nudged panel uses the raw coordinates from TimelinePanel, with the same 10
                // by 30 size.
                comp.setBounds(nudgeXCoord,
                        nudgeYCoord, 10, 30);
            }
        }
    }

}
