/*
 * Action that calls nudgeEnd(false) on the automation editor it was built with;
 * SecondStateOnAction passes true.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SecondStateOffAction extends AbstractAction
{

	private AutomationEditor editor;

	SecondStateOffAction(AutomationEditor editor)
	{
		this.editor = editor;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		this.editor.nudgeEnd(false);
	}
}
