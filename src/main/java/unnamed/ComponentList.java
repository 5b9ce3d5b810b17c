package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Component;
import java.util.Vector;

/**
 * The items are kept in memory rather than in the stream, so writeTo writes nothing and readFrom
 * puts the stored panels back.
 */
final class ComponentList implements Persistable {
		public Vector items;
		private DesignPanel owner;
		
		public ComponentList(DesignPanel designPanel) {
			owner = (DesignPanel) designPanel;
			items = new Vector(0);
		}

		@Override
		public final boolean writeTo(WriteInterface w) {
			return true;
		}

		@Override
		public final boolean readFrom(ReadInterface r) {
			// Put the data of each panel back into its track and add the panel back to the canvas
			for (int i = 0; i < items.size(); i++) {
				// Every item must be a RoundedPanel, or the cast throws.
				owner.trackSet.getChannel(((RoundedPanel) items.get(i) ).data.level).addChannel(((RoundedPanel) items.get(i)).data);
				owner.noteArea.add((Component) items.get(i));
			}
			// Refresh
			owner.noteArea.revalidate();
			owner.noteArea.repaint();
			return true;
		}	  

		@Override
		public final boolean release() {
			// After validate(), a call to readFrom throws on the null Vector.
			items = null;
			return true;
		}
}
