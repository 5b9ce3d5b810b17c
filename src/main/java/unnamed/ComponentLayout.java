/*
 * Lays out a Timeline's children in a single row. Clips are placed horizontally by length and
 * scale times Settings.paramOne.value. A JLabel sits at a fixed spot. Any other visible child
 * resizes the automation lane. measure finds the preferred and minimum sizes. preferredLayoutSize
 * always runs it, while layoutContainer runs it only while dirty is set. Row height is 180 when
 * the workspace is flipped and Settings.periodLength otherwise.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JLabel;

public final class ComponentLayout implements LayoutManager
{
    private int minWidth;
    private int minHeight;
    private int prefWidth;
    private int prefHeight;
    /**
     * Starts true so the first layout measures. Both size queries clear it.
     */
    private boolean dirty;
    private Timeline workspace;
    /**
     * Lower bound on the preferred width, checked after the clip pass.
     */
    int minPrefWidth;
    
    public ComponentLayout(final Timeline workspace) {
        this.workspace = workspace;
        this.minWidth = 0;
        this.minHeight = 0;
        this.prefWidth = 0;
        this.prefHeight = 0;
        this.minPrefWidth = 0;
        this.dirty = true;
        // The shared Timeline minimum is reset to 0.0 each time a layout is built.
        Timeline.resetMinimumValue(0.0);
    }
    
    @Override
    public final void addLayoutComponent(final String s, final Component component) {
    }
    
    @Override
    public final void removeLayoutComponent(final Component component) {
    }
    
    private void measure(final Container parent) {
        final int count = parent.getComponentCount();
        this.prefWidth = 0;
        for (int pass = 0; pass < count; ++pass) {
            // The class check is exact, so subclasses of these three types are not treated as
            // clips.
            if (parent.getComponent(pass).getClass() == WaveformPanel.class || parent.getComponent(pass).getClass() == SoundClip.class || parent.getComponent(pass).getClass() == MidiClip.class) {
                final WaveEditor clip = (WaveEditor)parent.getComponent(pass);
                if (((Component)clip).isVisible()) {
                    // Width grows to the latest clip start in pixels. For example, a startTime of
                    // 12.5 with paramOne.value 40 gives 500.
                    this.prefWidth = (int)Math.max(this.prefWidth, clip.getStartTime() * Settings.paramOne.value);
                }
            }
        }
        this.prefWidth = Math.max(this.prefWidth, this.minPrefWidth);
        if (this.workspace.flipped) {
            this.prefHeight = 180;
        }
        else {
            this.prefHeight = Settings.periodLength;
        }
        this.minWidth = 0;
        this.minHeight = 0;
        // The second pass covers every visible child, clips included, and takes the largest
        // preferred and minimum sizes.
        for (int pass = 0; pass < count; ++pass) {
            final Component component = parent.getComponent(pass);
            if (component.isVisible()) {
                this.prefWidth = Math.max(component.getPreferredSize().width, this.prefWidth);
                this.minWidth = Math.max(component.getMinimumSize().width, this.minWidth);
                this.minHeight = Math.max(component.getMinimumSize().height, this.minHeight);
            }
        }
        // Always leaves 20 pixels beyond the Timeline minimum. For example, a minimumValue of 10
        // with paramOne.value 40 gives at least 420.
        this.prefWidth = (int)Math.max(this.prefWidth, Timeline.minimumValue * Settings.paramOne.value + 20.0);
    }
    
    @Override
    public final Dimension preferredLayoutSize(final Container parent) {
        final Dimension dim = new Dimension(0, 0);
        this.measure(parent);
        final Insets insets = parent.getInsets();
        dim.width = this.prefWidth + insets.left + insets.right;
        dim.height = this.prefHeight + insets.top + insets.bottom;
        this.dirty = false;
        return dim;
    }
    
    @Override
    public final Dimension minimumLayoutSize(final Container parent) {
        // Uses the values from the last measure and does not measure again.
        final Dimension dim = new Dimension(0, 0);
        final Insets insets = parent.getInsets();
        dim.width = this.minWidth + insets.left + insets.right;
        dim.height = this.minHeight + insets.top + insets.bottom;
        this.dirty = false;
        return dim;
    }
    
    @Override
    public final void layoutContainer(final Container parent) {
        final Insets insets = parent.getInsets();
        final int count = parent.getComponentCount();
        // Every child starts at the top inset, so all of them share one row.
        final int y = insets.top;
        if (this.dirty) {
            this.measure(parent);
        }
        for (int pass = 0; pass < count; ++pass) {
            final Component component = parent.getComponent(pass);
            if (component.isVisible()) {
                if (component.getClass() == WaveformPanel.class || component.getClass() == SoundClip.class || component.getClass() == MidiClip.class) {
                    if (this.workspace.flipped) {
                        // x and width are rounded to whole pixels. The width is clamped to at
                        // least 2 so a zero-length clip stays visible.
                        component.setBounds((int)RoundingUtil.round(((WaveEditor)component).getLength() * Settings.paramOne.value, 0), y, Math.max(2, (int)RoundingUtil.round(((WaveEditor)component).getScale() * Settings.paramOne.value, 0)), 180 - insets.top - insets.bottom);
                    }
                    else {
                        component.setBounds((int)RoundingUtil.round(((WaveEditor)component).getLength() * Settings.paramOne.value, 0), y, Math.max(2, (int)RoundingUtil.round(((WaveEditor)component).getScale() * Settings.paramOne.value, 0)), Settings.periodLength - insets.top - insets.bottom);
                    }
                }
                else if (component.getClass() == JLabel.class) {
                    component.setBounds(5, 5, 40, 20);
                }
                else {
                    // Any other visible child sets the bounds of automationLane, not its own. With
                    // no automation list, it is skipped.
                    if (this.workspace.automationLane.automation == null) {
                        continue;
                    }
                    // The lane spans up to its last automation point
                    final double t = this.workspace.automationLane.automation.get(this.workspace.automationLane.automation.size() - 1).getX();
                    if (this.workspace.flipped) {
                        this.workspace.automationLane.setBounds(0, y, Math.max(2, (int)(t * Settings.paramOne.value)), 180);
                    }
                    else {
                        this.workspace.automationLane.setBounds(0, y, Math.max(2, (int)(t * Settings.paramOne.value)), Settings.periodLength);
                    }
                }
            }
        }
    }
}
