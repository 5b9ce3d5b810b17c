/*
 * Scrolls the grid view forward by one unit increment, toward the bottom; the scroll bar model
 * clamps the value at the end.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ScrollUpAction2 extends AbstractAction {
	@Override
	public final void actionPerformed(final ActionEvent event) {
		owner.gridScroll.getVerticalScrollBar().setValue(
				owner.gridScroll.getVerticalScrollBar().getValue()
						+ owner.gridScroll.getVerticalScrollBar().getUnitIncrement());
	}

	private DesignPanel owner;

	ScrollUpAction2(final DesignPanel owner) {
		this.owner = owner;
	}
}
