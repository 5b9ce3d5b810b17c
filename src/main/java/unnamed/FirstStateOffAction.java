/*
 * Action that asks its automation editor to scroll horizontally, passing false; the matching On
 * action passes true.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class FirstStateOffAction extends AbstractAction
{

	private AutomationEditor editor;

	FirstStateOffAction(AutomationEditor editor)
	{
		this.editor = editor;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		this.editor.scrollHorizontally(false);
	}
}
