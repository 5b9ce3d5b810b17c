package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ViewStateOffAction extends AbstractAction
{

	private ArrangementPanel panel;

	ViewStateOffAction(ArrangementPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// Passes false to nudgeCursor on the panel. The On action passes true.
		this.panel.nudgeCursor(false);
	}
}
