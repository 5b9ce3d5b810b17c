/*
 * Scrolls the grid view back by one block increment, the page step the scroll bar reports for the
 * increasing direction; the model clamps the value at the top.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PageDownAction2 extends AbstractAction {
	@Override
	public final void actionPerformed(final ActionEvent event) {
		owner.gridScroll.getVerticalScrollBar().setValue(
				owner.gridScroll.getVerticalScrollBar().getValue()
						- owner.gridScroll.getVerticalScrollBar().getBlockIncrement(1));
	}

	private DesignPanel owner;

	PageDownAction2(final DesignPanel owner) {
		this.owner = owner;
	}
}
