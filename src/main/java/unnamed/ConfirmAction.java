/*
 * Applies a selection edit on the arrangement panel: when selectStart and selectEnd differ the
 * panel splits at the selection, otherwise the selected clips are cut; on success loop points are
 * refreshed and the session applied for the selected clip's track.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ConfirmAction extends AbstractAction
{

	private ArrangementPanel panel;

	ConfirmAction(ArrangementPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		if (this.panel.selectStart != this.panel.selectEnd)
		{
			int[] pos = new int[] { this.panel.getSelectedClipTrack() };
			if (this.panel.splitAtSelection(this.panel.defaultMouseListener))
			{
				this.panel.session.updateLoopPoints();
				MidiSupport.session.apply(false, pos);
			}
		}
		else
		{
			int[] pos = new int[] { this.panel.getSelectedClipTrack() };
			if (this.panel.cutSelectedClips())
			{
				this.panel.session.updateLoopPoints();
				MidiSupport.session.apply(false, pos);
			}
		}
	}
}
