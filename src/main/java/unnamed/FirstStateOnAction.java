/*
 * Action that asks its automation editor to scroll horizontally, passing true; the matching Off
 * action passes false.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class FirstStateOnAction extends AbstractAction
{

	private AutomationEditor editor;

	FirstStateOnAction(AutomationEditor editor)
	{
		this.editor = editor;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		this.editor.scrollHorizontally(true);
	}
}
