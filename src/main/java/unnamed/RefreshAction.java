package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Deletes the owner's selected note on each action event (the Delete key).
 */
final class RefreshAction extends AbstractAction {
	@Override
	public final void actionPerformed(final ActionEvent event) {
		owner.deleteNote();
	}

	private DesignPanel owner;

	RefreshAction(final DesignPanel owner) {
		this.owner = owner;
	}
}
