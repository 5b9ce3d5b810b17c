/*
 * Copies the new value of a property change into the scroll field of one of four views, chosen by
 * MidiSupport.mode at the time of each event. Values that are not Integer, null included, are
 * ignored, as are modes outside 0–3.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
Passes a new integer property value to the view selected by the current mode.
**/

final class ValueChangeListener implements PropertyChangeListener
{
	private Envelope owner;

	ValueChangeListener (Envelope owner)
	{
		this.owner = owner;
	}

	public final void propertyChange (PropertyChangeEvent event)
	{
		Object result;

		if (!((result = event.getNewValue( )) instanceof Integer))
			return;

		switch (MidiSupport.mode)
		{
			case 0:
				((TimelineBase) owner.mainTimeline).scroll = (Integer) result;
				break;

			case 1:
				((TimelineBase) owner.altTimeline).scroll = (Integer) result;
				break;

			case 2:
				owner.context.scroll = (Integer) result;
				break;

			case 3:
				owner.auxView.scroll = (Integer) result;
				break;
		}
	}
}
