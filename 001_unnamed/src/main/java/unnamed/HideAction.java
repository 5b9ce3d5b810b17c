package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Hides the owning panel; does not change its active state.
 */
final class HideAction extends AbstractAction {
	@Override
	public final void actionPerformed(final ActionEvent event) {
		owner.setPanelVisible(false);
	}

	private DesignPanel owner;

	HideAction(final DesignPanel owner) {
		this.owner = owner;
	}
}
