package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Moves the owning panel's cursor one pixel back.
 */
final class HideAction extends AbstractAction {
	@Override
	public final void actionPerformed(final ActionEvent event) {
		owner.setTimeStart(false);
	}

	private DesignPanel owner;

	HideAction(final DesignPanel owner) {
		this.owner = owner;
	}
}
