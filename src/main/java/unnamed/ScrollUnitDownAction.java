/*
 * Action that scrolls the arrangement panel's vertical scroll bar down one unit by adding
 * getUnitIncrement(); JScrollBar.setValue keeps the result within the bar's range.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ScrollUnitDownAction extends AbstractAction
{

	private ArrangementPanel panel;

	ScrollUnitDownAction(ArrangementPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		this.panel.scrollPane.getVerticalScrollBar().setValue((this.panel.scrollPane.getVerticalScrollBar().getValue() + this.panel.scrollPane.getVerticalScrollBar().getUnitIncrement()));
	}
}
