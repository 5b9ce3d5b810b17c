package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Turns the owning panel's active state on.
 */
final class EnableAction extends AbstractAction {
	@Override
	public final void actionPerformed(final ActionEvent event) {
		owner.setActive(true);
	}

	private DesignPanel owner;

	EnableAction(final DesignPanel owner) {
		this.owner = owner;
	}
}
