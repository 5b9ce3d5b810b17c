package unnamed;

import java.io.File;
import java.io.IOException;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

/**
 * Undo state of one edit of the wave editor's file: the file the clip had before the edit, its
 * unsaved flag, and channel 0's settings. Reading it back puts that file into the editor again.
 */
final class OperationTask implements Persistable
{
	public String path = null;
	public boolean dirty = false;
	public EffectTrack track = null;
	public GainControlPanel gainPanel;
	private final AutomationEditor app;

	/** The panel is the editor's own, the one its handler hands to openVolumeDialog. */
	public OperationTask(AutomationEditor app)
	{
		this.app = app;
		this.gainPanel = app.clipView.views.controller;
	}

	@Override
	public final boolean writeTo(WriteInterface out)
	{
		try
		{
			out.writeString(this.path);
			out.writeBoolean(this.dirty);
		}
		catch (IOException e)
		{
			Logger.log("OperationTask.writeTo: " + e);
			return false;
		}
		// A null track writes nothing further, so the reader must hold a null track as well.
		return this.track == null || this.track.writeTo(out);
	}

	@Override
	public final boolean readFrom(ReadInterface in)
	{
		try
		{
			this.path = in.readString();
			this.dirty = in.readBoolean();
		}
		catch (IOException | ClassNotFoundException e)
		{
			Logger.log("OperationTask.readFrom: " + e);
			return false;
		}
		// Fields are read in the same order writeTo wrote them. A track present on only one side
		// misaligns every later read.
		if (this.track != null && !this.track.readFrom(in))
			return false;
		// With no clip open, only the fields are restored and nothing is reloaded.
		if (this.app.clip == null)
			return true;
		int index = SampleRegistry.indexOfFile(new File(this.app.clip.getAudioData().getPath()));
		// If the clip's file is not in the registry, the method fails without touching the editor.
		if (index < 0)
			return false;
		// The registry entry is pointed back at the earlier file and flag before the reload, so
		// both agree after undo.
		SampleRegistry.getEntry(index).source = new File(this.path);
		SampleRegistry.getEntry(index).dirty = this.dirty;
		return this.app.loadClip(new File(this.path), this.app.clipView, this.gainPanel, false);
	}

	@Override
	public final boolean release()
	{
		return true;
	}
}
