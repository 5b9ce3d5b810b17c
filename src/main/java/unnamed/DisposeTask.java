package unnamed;

// a 'Runnable' that actually disposes the ProgressDialog.
// this is intended as a Runnable for the event-dispatching thread
final class DisposeTask implements Runnable {
	private ProgressDialog2 dialog;
	DisposeTask(ProgressDialog2 dialog) {
		this.dialog = dialog;
	}
	public final void run() {
		// Calls the JDialog dispose directly, since the overridden dispose would just queue
		// another task.
		dialog.superDispose();
	}
}
