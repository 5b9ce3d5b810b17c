/*
 * Records a track added to the timeline as a persistable edit. Writing stores the track's state
 * and then releases it. Reading rebuilds a fresh track from the stream, wires the owner's mouse
 * listeners to it, makes it the only highlighted clip and appends it to the owner's clip list and
 * child components, then refreshes the view.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

final class AddItemEdit implements Persistable {

    private AudioTrackPanel track;
    private TimelinePanel owner;
    
    public AddItemEdit(TimelinePanel owner, AudioTrackPanel track) {
        this.owner = owner;
        this.track = track;
    }

    @Override
    public final boolean writeTo(WriteInterface output) {
        track.writeTo(output);
        // Writing hands the track off: after release the field is nulled, so a later release call
        // skips it.
        track.release();
        track = null;
        return true;
    }

    @Override
    public final boolean readFrom(ReadInterface input) {
        track = new AudioTrackPanel();
        track.readFrom(input);
        track.addMouseListener(owner);
        track.addMouseListener(owner.mouseHandler);
        track.addMouseMotionListener(owner);
        // The clip joins the effect track only when the row has a sound.
        if (owner.selection != null) {
            AudioTrackPanel effectCopy = track;
            owner.track.addChannel(effectCopy.clip);
        }
        track.setHighlighted(true);
        // Existing clips are unhighlighted before the new track joins the list, so only the new
        // one stays highlighted.
        for (int i = 0; i < owner.clips.size(); i++) {
            AudioTrackPanel atp = (AudioTrackPanel) owner.clips.get(i);
            atp.setHighlighted(false);
        }
        owner.clips.add(track);
        owner.add(track);
        owner.refresher.refresh();
        owner.revalidate();
        owner.repaint();
        return true;
    }

    @Override
    public final boolean release() {
        if (track != null) {
            track.release();
        }
        return true;
    }
}
