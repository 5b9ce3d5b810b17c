/*
 * Action that calls nudgeEnd(true) on the automation editor it was built with;
 * SecondStateOffAction passes false.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SecondStateOnAction extends AbstractAction
{

	private AutomationEditor editor;

	SecondStateOnAction(AutomationEditor editor)
	{
		this.editor = editor;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		this.editor.nudgeEnd(true);
	}
}
