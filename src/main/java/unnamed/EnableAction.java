package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Stretches the owning panel's selection one pixel forward.
 */
final class EnableAction extends AbstractAction {
	@Override
	public final void actionPerformed(final ActionEvent event) {
		owner.zoomStepAndAlign(true);
	}

	private DesignPanel owner;

	EnableAction(final DesignPanel owner) {
		this.owner = owner;
	}
}
