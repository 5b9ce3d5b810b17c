package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PanelStateOffAction extends AbstractAction
{

	private ArrangementPanel panel;

	PanelStateOffAction(ArrangementPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// Passes false to nudgeSelection on the panel. The On action passes true.
		this.panel.nudgeSelection(false);
	}
}
