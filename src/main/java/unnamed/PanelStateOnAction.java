package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PanelStateOnAction extends AbstractAction
{

	private ArrangementPanel panel;

	PanelStateOnAction(ArrangementPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// Passes true to nudgeSelection on the panel. The Off action passes false.
		this.panel.nudgeSelection(true);
	}
}
