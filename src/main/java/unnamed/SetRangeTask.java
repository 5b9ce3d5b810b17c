package unnamed;

// a 'Runnable' that sets the minimum and maximum progress values
// this is intended as a Runnable for the event thread
final class SetRangeTask implements Runnable {
	private ProgressDialog2 bar;
	private int min;
	private int max;
	SetRangeTask(ProgressDialog2 dialog, int start, int end) {
		bar = dialog;
		min = start;
		max = end;
	}
	public final void run() {
		// The minimum is set before the maximum; setRange always passes 0.
		bar.progressBar.setMinimum(min);
		bar.progressBar.setMaximum(max);
	}
}
