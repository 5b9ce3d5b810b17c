/*
 * Scrolls the grid view back by one unit increment, toward the top; the scroll bar model clamps
 * the value, so at the top nothing moves.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ScrollDownAction2 extends AbstractAction {
	@Override
	public final void actionPerformed(final ActionEvent event) {
		owner.gridScroll.getVerticalScrollBar().setValue(
				owner.gridScroll.getVerticalScrollBar().getValue()
						- owner.gridScroll.getVerticalScrollBar().getUnitIncrement());
	}

	private DesignPanel owner;

	ScrollDownAction2(final DesignPanel owner) {
		this.owner = owner;
	}
}
