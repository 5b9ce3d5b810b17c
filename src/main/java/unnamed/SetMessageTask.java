package unnamed;

// a 'Runnable' that sets the progress message text.
// this is intended as a Runnable for the event-dispatching thread
final class SetMessageTask implements Runnable {
	private String text;	// the new message
	private ProgressDialog2 label; // the ProgressDialog2 it's supposed to alter
	SetMessageTask(final ProgressDialog2 dialog, final String message) {
		label = dialog;
		text = message;
	}
	public final void run() {
		// Must run on the event thread; setMessage arranges that.
		label.messageLabel.setText(text);
	}
}
