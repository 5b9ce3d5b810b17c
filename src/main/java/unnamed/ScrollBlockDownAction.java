/*
 * Action that scrolls the arrangement panel's vertical scroll bar down one block by adding
 * getBlockIncrement(1); JScrollBar.setValue keeps the result within the bar's range.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ScrollBlockDownAction extends AbstractAction
{

	private ArrangementPanel panel;

	ScrollBlockDownAction(ArrangementPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		this.panel.scrollPane.getVerticalScrollBar().setValue((this.panel.scrollPane.getVerticalScrollBar().getValue() + this.panel.scrollPane.getVerticalScrollBar().getBlockIncrement(1)));
	}
}
