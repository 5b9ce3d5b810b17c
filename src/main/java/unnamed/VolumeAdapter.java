/*
 * Saves and restores one double for an AudioTrackPanel. On a successful read it writes that value
 * straight into the panel's volume field and then revalidates and repaints the panel.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

public final class VolumeAdapter implements Persistable {

	private AudioTrackPanel panel;
	public double value;

	public VolumeAdapter(AudioTrackPanel target) {
		panel = target;
		value = 0.0D;
	}

	@Override
	public final boolean writeTo(WriteInterface wi) {
		try {
			wi.writeDouble(value);
			return true;
		} catch(IOException e) {
			Logger.log(new PackedString(new long[]{-2237461686450264550L, -8559707006692435402L, 682264541213950467L,
					1267873170844037414L, -4492275995144089899L, 7104395285315580005L,
					729244505034823441L}).toString() + e);
		}
		return false;
	}

	@Override
	public final boolean readFrom(ReadInterface ri) {
		try {
			// On a read failure the panel is left untouched and false is returned.
			value = ri.readDouble();
		} catch(IOException e) {
			Logger.log(new PackedString(new long[]{336595380768275659L, -7666394499969477748L, 4025495902551184518L,
					-1815555556905376112L, -3865373811035359654L, 2442656316925146273L,
					4525528788047062832L}).toString() + e);
			return false;
		}
		// Assigns the field directly rather than calling setVolume, so the clip's pitch is not
		// updated here.
		panel.volume = value;
		panel.revalidate();
		panel.repaint();
		return true;
	}

	@Override
	public final boolean release() {
		// The adapter opens no resources of its own, so there is nothing to free.
		return true;
	}
}
