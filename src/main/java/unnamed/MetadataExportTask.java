/*
 * Runs a MetadataProcessor from the clip's file to a unique output path, using the phase vocoder
 * and title set by the caller. On success it records undo and registers the output through
 * runWithProgress.
 */
package unnamed;

final class MetadataExportTask
				extends ExportTaskBase
				implements Runnable
{
	public PhaseVocoder phaseVocoder;
	public String title;
	public double startTime;
	public double endTime;
	private AutomationEditor app5;

	public MetadataExportTask(AutomationEditor app)
	{
		super(app);
		this.phaseVocoder = null;
		// Both times start at -1 and are passed unchanged to process, so a caller that sets
		// neither sends -1 for both.
		this.startTime = -1.0D;
		this.endTime = -1.0D;
		this.app5 = app;
	}

	@Override
	public final void run()
	{
		this.resolveOutputPath();

		MetadataProcessor processor = new MetadataProcessor();

		processor.setOutputPath(this.outputPath);
		processor.setInputPath(this.app5.clip.getAudioData().getPath());
		processor.setProgressDialog(this.dialog);
		processor.phaseVocoder = this.phaseVocoder;
		processor.title = this.title;

		// prepare must succeed before process runs. A false from either step disposes the dialog
		// and stops without an undo entry.
		if (!processor.prepare())
		{
			this.dialog.dispose();
			return;
		}

		if (!processor.process(this.startTime, this.endTime))
		{
			this.dialog.dispose();
			return;
		}

		this.runWithProgress(StringDecoder.lookup(new PackedString(
						new long[] {
										-1342801659714496327L,
										9072512001963522230L,
										-6702618519687563823L,
										2820503848901076356L
						}).toString()));
	}
}
