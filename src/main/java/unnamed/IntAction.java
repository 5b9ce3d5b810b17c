/*
 * Stores one clip index. writeTo writes it and readFrom reads it back. readFrom then deletes the
 * clip at that index from the Timeline and the project, updates the owner's loop points, and
 * re-applies the MIDI session for this workspace.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

final class IntAction implements Persistable
{
    private Timeline workspace;
    private int index;
    
    public IntAction(final Timeline workspace, final int index) {
        this.workspace = workspace;
        this.index = index;
    }
    
    @Override
    public final boolean writeTo(final WriteInterface wi) {
        // A write failure is logged and returns false.
        try {
            wi.writeInt(this.index);
            return true;
        }
        catch (IOException e) {
            Logger.log(new PackedString(new long[] { 2577230962428501570L, 5780369262547874882L, -7544121368090353612L, 7124086572284633680L, -7489275067755257468L, -2913696576156435685L, -3380818331022235178L, -7932816198086934470L }).toString() + e);
            return false;
        }
    }
    
    @Override
    public final boolean readFrom(final ReadInterface ri) {
        try {
            // The stored index is replaced by the value read. If the read fails, nothing is
            // removed.
            this.index = ri.readInt();
        }
        catch (IOException e) {
            Logger.log(new PackedString(new long[] { -1496965354378773708L, 5270155391714310161L, 6665961047705991104L, -6521154346725524793L, -4801709617100245861L, 8732961936104653237L, 8134303218502791889L, -4789331368354024587L }).toString() + e);
            return false;
        }
        final WaveEditor clip = this.workspace.getClip(this.index);
        this.workspace.removeClip(clip);
        // The clip is gone for good, as after a delete: its pending render is dropped with it.
        clip.dispose();
        // The engine clip at the same index goes with it.
        this.workspace.project.removeChannel(this.index);
        // Loop points are recomputed after the channel is gone.
        Timeline.owner.updateLoopPoints();
        final int[] list = new int[1];
        // A one-element list holding this workspace's position in the MIDI session.
        list[0] = MidiSupport.session.indexOf(this.workspace);
        MidiSupport.session.apply(false, list);
        return true;
    }
    
    @Override
    public final boolean release() {
        return true;
    }
}
