package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Delegates to the owner's refresh on each action event.
 */
final class RefreshAction extends AbstractAction {
	@Override
	public final void actionPerformed(final ActionEvent event) {
		owner.refresh();
	}

	private DesignPanel owner;

	RefreshAction(final DesignPanel owner) {
		this.owner = owner;
	}
}
