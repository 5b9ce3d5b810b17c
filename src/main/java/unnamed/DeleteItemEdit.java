/*
 * Records the removal of a clip as a persistable edit that stores only the clip's index. Reading
 * applies the removal: it looks the clip up in the owner's list, detaches its clip from the effect
 * track, and removes it from both the list and the panel. It then moves the highlight to the clip
 * before it and refreshes the view.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

final class DeleteItemEdit implements Persistable {
    private int index;
    private TimelinePanel owner;
    
    public DeleteItemEdit(TimelinePanel owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final boolean writeTo(WriteInterface output) {
        try {
            // Only the index is stored, so replay depends on owner.clips being in the same order
            // as when this was written.
            output.writeInt(index);
            return true;
        } catch (IOException ex) {
            Logger.report(
                new PackedString(
                    new long[] {
                        2693166120724043364L,
                        -5265866120394023102L,
                        -297941344612261344L,
                        -231072448371678362L,
                        -5912132617276529577L,
                        4645613600537819887L,
                        5957637918822727113L
                    }
                ).toString() + ex
            );
            return false;
        }
    }

    @Override
    public final boolean readFrom(ReadInterface input) {
        try {
            index = input.readInt();
        } catch (IOException ex) {
            Logger.report(
                new PackedString(
                    new long[] {
                        1922115828916504018L,
                        -3003570171622779882L,
                        -3030021435268816798L,
                        -1412779221801188979L,
                        -8004200719307750726L,
                        -1314795526854115463L,
                        -5728950959989694616L
                    }
                ).toString() + ex
            );
            return false;
        }
        // The index must still be valid in owner.clips; an out-of-range value throws here after a
        // successful read.
        AudioTrackPanel reportedChannel = (AudioTrackPanel) owner.clips.get(index);
        EffectTrack track = owner.track;
        // The clip is detached from the effect track before the panel leaves the list, while
        // reportedChannel still refers to it.
        track.removeChannelRef(reportedChannel.clip);
        owner.clips.remove(reportedChannel);
        owner.remove(reportedChannel);
        for (int i = 0; i < owner.clips.size(); i++) {
            AudioTrackPanel atp = (AudioTrackPanel) owner.clips.get(i);
            atp.setHighlighted(false);
        }
        int previous;
        // The highlight goes to the clip before the removed one, clamped at 0: removing index 3
        // highlights the new index 2, and removing index 0 highlights whatever moved into slot 0.
        // The size check covers the list becoming empty.
        previous = index - 1;
        previous = Math.max(previous, 0);
        if (previous < owner.clips.size()) {
            AudioTrackPanel atp = (AudioTrackPanel) owner.clips.get(previous);
            atp.setHighlighted(true);
        }
        owner.refresher.refresh();
        owner.revalidate();
        owner.repaint();
        return true;
    }

    @Override
    public final boolean release() {
        return true;
    }
}
