package unnamed;

/**
 * Writes one channel of the clip's stereo file (choice 1 the first, else the second) to a new
 * mono file, then records undo.
 */
final class ChannelTask extends ExportTaskBase implements Runnable
{
	public byte choice = 1;

	public ChannelTask(AutomationEditor app)
	{
		super(app);
	}

	@Override
	public final void run()
	{
		// This must run before the extractor is set up, because outputPath is read below.
		this.resolveOutputPath();
		ChannelExtractor extractor = new ChannelExtractor();
		extractor.setInputPath(this.app.clip.getAudioData().getPath());
		extractor.setOutputPath(this.outputPath);
		extractor.setProgressDialog(this.dialog);
		extractor.channel = this.choice;
		// On failure the dialog is closed and runWithProgress is never called, so no undo is
		// recorded.
		if (!extractor.extract())
		{
			this.dialog.dispose();
			return;
		}
		this.runWithProgress(StringDecoder.decode("Extract channel"));
	}
}
