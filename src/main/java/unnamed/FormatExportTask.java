/*
 * Converts the clip's audio file to the caller's audioFormat and writes it to a unique output
 * path. On failure it shows a message and disposes the progress dialog on the Swing event thread.
 * On success it hands off to runWithProgress, which records undo history and registers the new
 * file.
 */
package unnamed;

import java.io.File;

import javax.sound.sampled.AudioFormat;
import javax.swing.SwingUtilities;

public final class FormatExportTask
				extends ExportTaskBase
				implements Runnable
{
	/**
	 * Must be set before run; it is passed straight to AudioConverter.convert.
	 */
	public AudioFormat audioFormat;
	private AutomationEditor app3;

	public FormatExportTask(AutomationEditor ae)
	{
		super(ae);
		this.audioFormat = null;
		this.app3 = ae;
	}

	@Override
	public final void run()
	{
		this.resolveOutputPath();

		boolean success = AudioConverter.convert(
						new File(this.app3.clip.getAudioData().getPath()),
						new File(this.outputPath),
						this.audioFormat);

		// A failed conversion ends here, with no undo entry and no registry change.
		if (!success)
		{
			Dialogs.showMessage(
							StringDecoder.lookup(new PackedString(
											new long[] {
															-9096704432557009540L,
															-3377378650906374480L,
															1539925285373207186L,
															-7210193609498218702L,
															-3243387261123854100L,
															-8719331568237071777L,
															569013315563181311L,
															-5588052479478353568L
											}).toString()),
							StringDecoder.lookup(new PackedString(
											new long[] {
															9205046113283785776L,
															-326868287085730768L
											}).toString()),
							0);

			Runnable disposeTask = new DisposeAction(this);

			// The dialog is a Swing component, so disposal runs on the event thread: directly when
			// already there, otherwise queued.
			if (SwingUtilities.isEventDispatchThread())
			{
				disposeTask.run();
			}
			else
			{
				SwingUtilities.invokeLater(disposeTask);
			}
		}
		else
		{
			String message = StringDecoder.lookup(new PackedString(
							new long[] {
											4660524710076126322L,
											418318217279187660L,
											-2668138567192011369L,
											-2810161719665025363L
							}).toString());

			this.runWithProgress(message);
		}
	}
}
