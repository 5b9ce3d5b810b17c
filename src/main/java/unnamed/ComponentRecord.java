package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

/**
 * A Persistable record naming one component by type ID, track index and stamp. Reading it removes
 * the matching component.
 */
public final class ComponentRecord implements Persistable {
		public int typeId;			// Type ID of the component this record belongs to
		public int index;			// Track index of the component this record belongs to
		public long stamp;
		private DesignPanel owner;

		public ComponentRecord(DesignPanel designPanel) {
			// The cast is redundant, because the parameter is already a DesignPanel.
			owner = (DesignPanel) designPanel;
			typeId = 0;
			index = 0;
			stamp = 0;
		}

		@Override
		public final boolean writeTo(WriteInterface w) {
			try {
				// The write order of int, int, long must match readFrom exactly.
				w.writeInt(typeId);
				w.writeInt(index);
				w.writeLong(stamp);
				return true;
			}
			catch (IOException ex) {
				Logger.log(new PackedString(new long[]{-2249077451320864937L, -9147036036437854463L, 6439463656135344435L,
						-7946215706568989359L, 2428463646374705802L, 4342283467207823581L, 5718465786457662702L,
						3439114608354691743L}).toString() + ex); 
				return false;
			}
		}

		@Override
		public final boolean readFrom(ReadInterface r) {
			// Read header
			try {
				typeId = r.readInt();
				index = r.readInt();
				stamp = r.readLong();
			}
			catch (IOException ex) {
				Logger.log(new PackedString(new long[]{-8159636109694422209L, 1041158641448927893L, 1001319822514661227L,
						1587603605332615334L, -8087428122201947933L, -2718369249812830925L, 7167190940332992139L,
						7537140966866332744L}).toString() + ex); 
				return false;
			}

			// Remove the matching component from its track and the canvas
			for (int i = 0; i < (int) owner.noteArea.getComponentCount(); i++) {
				if (owner.noteArea.getComponent(i) instanceof RoundedPanel) {
					RoundedPanel rp = (RoundedPanel) owner.noteArea.getComponent(i); 
					// typeId is compared with the sample rate and stamp with the position, and
					// only the first match is removed.
					if (typeId == rp.data.getSampleRate() && index == rp.data.level && stamp == rp.data.position) {
						owner.trackSet.getChannel(index).removeChannelRef(rp.data);
						owner.noteArea.remove(rp);
						// Refresh
						owner.revalidate();
						owner.repaint();
						// True is returned whether or not a match was found, and only an I/O error
						// gives false.
						return true;
					}	  
				}
			}
			// If we got this far, there was no match
			return true;
		}	  

		@Override
		public final boolean release() {
			return true;
		}
}
