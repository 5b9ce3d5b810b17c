package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ViewStateOnAction extends AbstractAction
{

	private ArrangementPanel panel;

	ViewStateOnAction(ArrangementPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// Passes true to nudgeCursor on the panel. The Off action passes false.
		this.panel.nudgeCursor(true);
	}
}
