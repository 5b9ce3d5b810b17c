package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

// an 'Action' that assists the progress dialog with keystrokes
final class CancelAction9 extends AbstractAction {
	private ProgressDialog2 owner;
	CancelAction9(final ProgressDialog2 o) {
		super();
		owner = o;
	}
	public final void actionPerformed(ActionEvent e) {
		// This only sets the flag; it does not close the dialog.
		owner.cancelled = true;
	}
}
