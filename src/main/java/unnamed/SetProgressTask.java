package unnamed;

// a 'Runnable' that sets the current progress.
// this is intended as a Runnable for the event thread
final class SetProgressTask implements Runnable {
	private ProgressDialog2 bar;
	private int value;
	SetProgressTask(ProgressDialog2 dialog, int progress) {
		bar = dialog;
		value = progress;
	}
	public final void run() {
		// The value is not clamped here; JProgressBar applies its own range.
		bar.progressBar.setValue(value);
	}
}
