/*
 * Runs a RangeProcessor with the caller's rangeFilter over startTime to endTime, writing to a
 * unique output path. Success goes on to runWithProgress for undo and registration; failure
 * disposes the dialog.
 */
package unnamed;

final class RangeExportTask
				extends ExportTaskBase
				implements Runnable
{
	public AudioEffect rangeFilter;
	public double startTime;
	public double endTime;
	private AutomationEditor app6;

	public RangeExportTask(AutomationEditor app)
	{
		super(app);
		this.rangeFilter = null;
		// Both times start at -1 and reach process unchanged unless the caller sets them.
		this.startTime = -1.0D;
		this.endTime = -1.0D;
		this.app6 = app;
	}

	@Override
	public final void run()
	{
		this.resolveOutputPath();

		RangeProcessor processor = new RangeProcessor();

		processor.setOutputPath(this.outputPath);
		processor.setInputPath(this.app6.clip.getAudioData().getPath());
		processor.setProgressDialog(this.dialog);
		processor.filter = this.rangeFilter;

		if (!processor.process(this.startTime, this.endTime))
		{
			this.dialog.dispose();

			return;
		}

		this.runWithProgress(StringDecoder.lookup(new PackedString(
						new long[] {
										-5329540912621257264L,
										5902448527690165846L,
										-3727739059767373611L
						}).toString()));
	}
}
