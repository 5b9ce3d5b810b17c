/*
 * Completes an export started by an ExportTaskBase. It repoints the clip's registry entry at the
 * new output file and adds that file with channel 0's settings. It then disposes the progress
 * dialog and lays out the canvas again. Finally it resets the clip and starts a StartupWaiter
 * thread that repaints once TaskRunner.paused is cleared.
 */
package unnamed;

import java.io.File;

final class TaskFinishAction
				implements Runnable
{
	private int index;
	private ExportTaskBase task;

	TaskFinishAction(ExportTaskBase t, int idx)
	{
		this.task = t;
		this.index = idx;
	}

	@Override
	public final void run()
	{
		File outFile = new File(this.task.outputPath);

		// index is the registry position that runWithProgress found for the clip's file; a
		// negative value skips this block.
		if (this.index >= 0)
		{
			// The entry's previous source is passed to addFile unless the entry has a target with
			// the same path.
			if (SampleRegistry.getEntry(this.index).target == null
							|| !SampleRegistry.getEntry(this.index).source.getPath()
											.equals(SampleRegistry.getEntry(this.index).target
															.getPath()))
			{
				SampleRegistry.addFile(SampleRegistry.getEntry(this.index).source);
			}

			// Both source and original become the output file, and the entry is flagged dirty.
			SampleRegistry.getEntry(this.index).source = outFile;
			SampleRegistry.getEntry(this.index).original = outFile;
			SampleRegistry.getEntry(this.index).dirty = true;
		}

		// Copies the clip's file, if a clip is loaded, to the output path, then registers it with
		// channel 0's effects, gain, pan and two automation lanes.
		if (this.task.app.clip != null)
		{
			SampleRegistry.current.copyFile(new File(this.task.app.clip.getAudioData().getPath()),
							outFile);
		}
		SampleRegistry.current.addEntry(outFile, outFile,
						this.task.app.project.getChannel(0).effects,
						this.task.app.project.getChannel(0).gain,
						this.task.app.project.getChannel(0).pan,
						this.task.app.project.getChannel(0).getAutomation(0),
						this.task.app.project.getChannel(0).getAutomation(1), true, false,
						false, true, true);

		this.task.dialog.dispose();
		this.task.app.canvas.getLayout()
						.layoutContainer(this.task.app.canvas);

		if (this.task.app.clip != null)
		{
			this.task.app.clip.reset();
			// paused is set only after a reset, and the waiter started below repaints once it
			// clears; with no clip, the flag is left as it was.
			TaskRunner.paused = true;
		}

		Thread startupThread = new Thread(new StartupWaiter(this.task.app));

		startupThread.setName(new PackedString(
						new long[] {
										-2180643781903491197L,
										3568074000014629972L,
										3147587774153451599L
						}).toString());
		startupThread.start();
	}
}
