package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Turns the owning panel's active state off.
 */
final class DisableAction extends AbstractAction {
	@Override
	public final void actionPerformed(final ActionEvent event) {
		owner.setActive(false);
	}

	private DesignPanel owner;

	DisableAction(final DesignPanel owner) {
		this.owner = owner;
	}
}
