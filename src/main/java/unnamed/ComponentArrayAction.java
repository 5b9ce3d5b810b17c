/*
 * Removes a whole batch of clip views from a Timeline in one step. components stays null until it
 * is filled in from outside, and both readFrom and release treat null as nothing to do. For each
 * clip, readFrom drops its channel reference, removes it, then calls isRendering. After that the
 * project end time is refreshed once and the workspace repaints.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

final class ComponentArrayAction implements Persistable
{
    public WaveEditor[] components;
    private Timeline workspace;
    
    public ComponentArrayAction(final Timeline workspace) {
        this.workspace = workspace;
        this.components = null;
    }
    
    @Override
    public final boolean writeTo(final WriteInterface wi) {
        return true;
    }
    
    @Override
    public final boolean readFrom(final ReadInterface ri) {
        if (this.components == null) {
            return true;
        }
        for (int i = 0; i < this.components.length; ++i) {
            final WaveEditor clip = this.components[i];
            // The channel reference is dropped before the clip leaves the timeline.
            this.workspace.project.removeChannelRef(clip.getPreset());
            this.workspace.removeClip(clip);
            clip.isRendering();
        }
        this.workspace.project.setTimeEnd2(this.workspace.project.getDuration());
        this.workspace.revalidate();
        this.workspace.repaint();
        return true;
    }
    
    @Override
    public final boolean release() {
        // Like readFrom, release returns early when there is nothing to undo.
        if (this.components == null) {
            return true;
        }
        for (int i = 0; i < this.components.length; ++i) {
            this.components[i].isRendering();
            // Clearing each slot, then the array, means a second release is a no-op.
            this.components[i] = null;
        }
        this.components = null;
        return true;
    }
}
