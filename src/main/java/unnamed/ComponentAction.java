/*
 * Undoes or restores one clip view on a Timeline. writeTo saves nothing. readFrom either takes the
 * view out of the workspace or puts back its saved length, position and bounds, then refreshes the
 * project end time and repaints. release drops the view reference, so it must come after any
 * readFrom.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Component;
import java.awt.Insets;

public final class ComponentAction implements Persistable
{
    public WaveEditor view;
    public boolean added;
    private Timeline workspace;
    public double startX;
    public double endX;
    
    public ComponentAction(final Timeline workspace) {
        this.workspace = workspace;
    }
    
    @Override
    public final boolean writeTo(final WriteInterface wi) {
        return true;
    }
    
    @Override
    public final boolean readFrom(final ReadInterface ri) {
        // When added is true, the view is taken out of three places: the clips list, the Swing
        // container and the project's channel references.
        if (this.added) {
            this.workspace.clips.remove(this.view);
            this.workspace.remove((Component)this.view);
            this.workspace.project.removeChannelRef(this.view.getPreset());
        }
        else {
            final Insets insets = this.workspace.getInsets();
            final int top = insets.top;
            // startX goes into setLength and endX into setPosition.
            this.view.setLength(this.startX, false);
            this.view.setPosition(this.endX);
            ((Component)this.view).setBounds((int)(this.view.getLength() * Settings.paramOne.value), top, Math.max(2, (int)(this.view.getScale() * Settings.paramOne.value)), Settings.periodLength - insets.top - insets.bottom);
            this.view.reset();
            TaskRunner.paused = true;
        }
        // The end time is recomputed in both branches, because either one can change the project
        // duration.
        this.workspace.project.setTimeEnd2(this.workspace.project.getDuration());
        this.workspace.revalidate();
        this.workspace.repaint();
        return true;
    }
    
    @Override
    public final boolean release() {
        if (this.added) {
            this.view.isRendering();
        }
        this.view = null;
        return true;
    }
}
