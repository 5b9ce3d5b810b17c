/*
 * Shared base for the export tasks. resolveOutputPath picks a unique output name from the clip's
 * file path. After a subclass has written that file, runWithProgress pushes an undo entry holding
 * a snapshot of channel 0 and then runs TaskFinishAction on the Swing event thread. dialog must be
 * set before a task runs, since failure paths and TaskFinishAction dispose it.
 */
package unnamed;

import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class ExportTaskBase
{
	public ProgressDialog2 dialog;
	public MainMenuBar4 menuBar;
	public ActionListener listener;
	public String outputPath;
	final AutomationEditor app;

	public ExportTaskBase(AutomationEditor ae)
	{
		this.app = ae;
		this.dialog = null;
		this.menuBar = null;
		this.listener = null;
		this.outputPath = null;
	}

	public final void resolveOutputPath()
	{
		this.outputPath = UniqueFileNamer.uniqueName(this.app.clip.getAudioData().getPath(), true);
	}

	public final void runWithProgress(String opName)
	{
		Vector effectCopies = new Vector(0);

		for (int i = 0; i < this.app.project.getChannel(0).effects.size(); i++)
		{
			effectCopies.add(this.app.project.getChannel(0).effects.get(i));
		}

		OperationTask snapshot = new OperationTask(this.app);

		snapshot.path = this.app.clip.getAudioData().getPath();

		int entryIndex = SampleRegistry
						.indexOfFile(new File(this.app.clip.getAudioData().getPath()));
		int serial = 0;
		Object entryData;

		// A negative index means the clip's file was not found in the registry, so the snapshot
		// keeps its default dirty flag and the serial stays 0.
		if (entryIndex >= 0)
		{
			snapshot.dirty = SampleRegistry.getEntry(entryIndex).dirty;
			serial = SampleRegistry.getEntry(entryIndex).serial;
		}

		snapshot.track = this.app.project.getChannel(0);
		entryData = new Object[1];
		((Object[]) entryData)[0] = snapshot;

		// The undo entry carries a one-element array with the snapshot, the operation name, the
		// byte flag 1 and the registry serial.
		UndoHistory.pushEntry((Object[]) entryData, opName, (byte) 1, serial, null);

		// The same registry index goes to TaskFinishAction, which repoints that entry at the
		// output file.
		Runnable finishTask = new TaskFinishAction(this, entryIndex);

		if (SwingUtilities.isEventDispatchThread())
		{
			finishTask.run();
		}
		else
		{
			SwingUtilities.invokeLater(finishTask);
		}
	}
}
