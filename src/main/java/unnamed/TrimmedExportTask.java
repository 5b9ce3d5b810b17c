/*
 * Runs an AudioFileProcessor with the caller's pitch corrector over startTime to endTime, from the
 * clip's file to a unique output path. On success it records undo and registers the file via
 * runWithProgress; on failure it disposes the dialog.
 */
package unnamed;

final class TrimmedExportTask
				extends ExportTaskBase
				implements Runnable
{
	public PitchCorrector pitchCorrector;
	public double startTime;
	public double endTime;
	private AutomationEditor app2;

	public TrimmedExportTask(AutomationEditor app)
	{
		super(app);
		this.pitchCorrector = null;
		// Both times start at -1 and go unchanged to process unless the caller sets them.
		this.startTime = -1.0D;
		this.endTime = -1.0D;
		this.app2 = app;
	}

	@Override
	public final void run()
	{
		this.resolveOutputPath();

		AudioFileProcessor processor = new AudioFileProcessor();

		processor.setOutputPath(this.outputPath);
		processor.setInputPath(this.app2.clip.getAudioData().getPath());
		processor.setProgressDialog(this.dialog);
		processor.converter = this.pitchCorrector;

		if (!processor.process(this.startTime, this.endTime))
		{
			this.dialog.dispose();
			return;
		}

		this.runWithProgress(StringDecoder.lookup(new PackedString(
						new long[] {
										8332531940249991991L,
										2024893868717396276L,
										9211225587986158598L
						}).toString()));
	}
}
