/*
 * Runs a mix export of the project to outputPath. If the export succeeds, it hands the clip's
 * source file and the new file to a TrackUpdateTask on the Swing event thread. If the export
 * fails, it deletes any file the export left behind.
 */
package unnamed;

import java.io.File;

import javax.swing.SwingUtilities;

final class ExportFinishTask
				implements Runnable
{
	public String outputPath;
	public ProgressDialog2 options;
	public GainControlPanel progressListener;
	private AutomationEditor editor;

	public ExportFinishTask(AutomationEditor app)
	{
		this.editor = app;
		this.outputPath = null;
		this.options = null;
	}
	@Override
	public final void run()
	{
		boolean success = this.editor.project.exportMix(this.outputPath, true, false, false,
						0.0D, false, this.options, true, null);

		// With no output file recorded, both the update and the deletion are skipped.
		if (this.editor.project.outputFile == null)
		{
			return;
		}

		File resultFile = new File(this.editor.project.outputFile.getPath());
		File sourceFile = new File(this.editor.clip.getAudioData().getPath());

		if (success)
		{
			Runnable task = new TrackUpdateTask(this.editor, sourceFile, resultFile,
							this.progressListener);

			// The follow-up runs on the event thread: at once when already there, otherwise
			// queued.
			if (!SwingUtilities.isEventDispatchThread())
			{
				SwingUtilities.invokeLater(task);
			}
			else
			{
				task.run();
			}
		}
		else if (resultFile.exists())
		{
			FileCleaner.deleteFile(resultFile, false);
		}
	}
}
