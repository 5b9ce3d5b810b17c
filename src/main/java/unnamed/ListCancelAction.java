package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

// an 'Action' that assists the ListDialog with cancelling dialogs by a keystroke
final class ListCancelAction extends AbstractAction {
	private ListDialog owner;
	ListCancelAction(final ListDialog o) {
		super();
		owner = o;
	}
	
	public final void actionPerformed(ActionEvent e) {
		// Same outcome as the Cancel button: unconfirmed, and the initial selection is kept.
		owner.confirmed = false;
		owner.dispose();
	}
}
