package unnamed;

/**
 * Reverses the clip's file into a new file, then records undo.
 */
final class EffectTask extends ExportTaskBase implements Runnable
{
	public EffectTask(AutomationEditor app)
	{
		super(app);
	}

	@Override
	public final void run()
	{
		this.resolveOutputPath();
		ReverseTask reverse = new ReverseTask();
		reverse.setInputPath(this.app.clip.getAudioData().getPath());
		reverse.setOutputPath(this.outputPath);
		reverse.setProgressDialog(this.dialog);
		// On a failed reverse the progress dialog is closed, and neither the progress run nor undo
		// follows.
		if (!reverse.reverse())
		{
			this.dialog.dispose();
			return;
		}
		this.runWithProgress(StringDecoder.decode("Reverse"));
	}
}
