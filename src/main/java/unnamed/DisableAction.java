package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Stretches the owning panel's selection one pixel back.
 */
final class DisableAction extends AbstractAction {
	@Override
	public final void actionPerformed(final ActionEvent event) {
		owner.zoomStepAndAlign(false);
	}

	private DesignPanel owner;

	DisableAction(final DesignPanel owner) {
		this.owner = owner;
	}
}
