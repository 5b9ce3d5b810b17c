/*
 * Saves and restores a project made of registered WaveEditors and EffectTracks. writeTo emits one
 * record per editor in registration order, then hands the stream to each track. readFrom consumes
 * the records in the same order and may reload an editor's preset and swap it in the paired track.
 * No count is stored, so the same number of editors and tracks must be registered, in the same
 * order, before reading. After release both lists are null and the object cannot be used again.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;

public final class ProjectState implements Persistable
{
	/** the editors whose state is written and read */
    private Vector items;

	/** the tracks whose state is written and read after the editors */
    private Vector listeners;

	public ProjectState()
	{
	    items = new Vector(0);
	    listeners = new Vector(0);
    }

	public final void addItem(WaveEditor outputeditor)
	{
		items.add(outputeditor);
	}

	public final void addListener(EffectTrack mainframe)
	{
		listeners.add(mainframe);
	}

	@Override
	public final boolean writeTo(WriteInterface destination)
			 
	{
		try
		{
			// Each record holds the preset path, the output path, the title, the locked flag and a
			// has-preset flag, plus nine more values only when a preset exists.
			for (int i=0;i<items.size();i++)
			{
				// An empty path is written when the editor has no preset.
				destination.writeString(((WaveEditor)items.get(i)).getPreset()==null ? "" :
				((WaveEditor)items.get(i)).getPreset().getSourcePath());

				destination.writeString(((WaveEditor)items.get(i)).
				getOutputFile().getPath());

				destination.writeString(((WaveEditor)items.get(i)).
				getTitle());

				destination.writeBoolean(((WaveEditor)items.get(i)).
				isLocked());

				// This flag tells readFrom whether the nine preset values follow, so both branches
				// must stay in step with the reader.
				if(((WaveEditor)items.get(i)).getPreset()==null)
					destination.writeBoolean(false);

				else
				{
					destination.writeBoolean(true);

					destination.writeDouble(((WaveEditor)items.get(i)).
					getSpeed());

					destination.writeDouble(((WaveEditor)items.get(i)).
					getEndTime());

					destination.writeDouble(((WaveEditor)items.get(i)).
					getLength());

					destination.writeDouble(((WaveEditor)items.get(i)).
					getScale());

					destination.writeBoolean(((WaveEditor)items.get(i)).
					isMuted());

					destination.writeBoolean(((WaveEditor)items.get(i)).
					isReversed());

					destination.writeBoolean(((WaveEditor)items.get(i)).
					isSoloed());

					destination.writeBoolean(((WaveEditor)items.get(i)).
					isSmooth());

					destination.writeBoolean(((WaveEditor)items.get(i)).
					isLooping());
				}
			}

			// Track data follows all editor records, and the first track that fails stops the
			// write with false.
			for (int i=0;i<listeners.size();i++)
				if (!((EffectTrack)listeners.get(i)).writeTo(destination))

					return false;

			return true;
		}

		catch(IOException e)
		{
            long[] shards = new long[]{-165909903024047791L,2536777431943812992L,4104006049511694064L,
                    -2082293488052415710L,2751076012923741086L};
            Logger.log(new PackedString(shards).toString() + e);
			return false;
		}
    }

	@Override
	public final boolean readFrom(ReadInterface source)
			 
	{
		try
		{
			// Editor i is paired with track i, so there must be at least as many tracks as
			// editors.
			for (int i=0;i<items.size();i++)
			{
				String presetPath = source.readString();
				boolean changed = false;

				// A missing preset, or a stored path that differs from the current one, forces a
				// reload; an empty stored path also counts as a difference.
				if(((WaveEditor)items.get(i)).getPreset()==null)
					changed=true;

				else
				{
					if(!((WaveEditor)items.get(i)).getPreset().getSourcePath().
					equals(presetPath))
					{
						changed=true;
					}
				}

				// The old preset is removed from the paired track before the file is rendered, and
				// the editor's new preset is added after it.
				if(changed)
				{
					((EffectTrack)listeners.get(i)).removeChannelRef
					(((WaveEditor)items.get(i)).
					 getPreset());

					((WaveEditor)items.get(i)).isRendering();

					Object[] renderdata = new Object[]{
                        -1.0f,-1
                    };

					// A failed render returns false at once; earlier editors keep their restored
					// state and the stream is left mid-record.
					if(!((WaveEditor)items.get(i)).
					writeFile(new File(presetPath),renderdata))
					{
						return false;
					}

					((EffectTrack)listeners.get(i)).addChannel(
					 ((WaveEditor)items.get(i)).getPreset());

					((WaveEditor)items.get(i)).reset();
				}
				((WaveEditor)items.get(i)).setOutputFile(new File(source.readString()));
				((WaveEditor)items.get(i)).setTitle(source.readString());
				((WaveEditor)items.get(i)).setNormalized(source.readBoolean());
				// This flag is the has-preset flag from writeTo; when true, nine values are read
				// in the order they were written.
				boolean normalize = source.readBoolean();

				if(normalize)
				{
					((WaveEditor)items.get(i)).setSpeed(source.readDouble());
					((WaveEditor)items.get(i)).setStartTime(source.readDouble());
					((WaveEditor)items.get(i)).setLength(source.readDouble(),false);
					((WaveEditor)items.get(i)).setPosition(source.readDouble());
					((WaveEditor)items.get(i)).setMuted(source.readBoolean());
					// reversed flag; read to keep the stream aligned, not applied here
					source.readBoolean();
					((WaveEditor)items.get(i)).setSoloed(source.readBoolean());
					((WaveEditor)items.get(i)).setLocked(source.readBoolean());
					((WaveEditor)items.get(i)).setSmooth(source.readBoolean());
				}

				((WaveEditor)items.get(i)).reset();
				// Set for every editor that is read, including the ones without preset values.
				TaskRunner.paused = true;
				Container parent = ((JComponent)items.get(i)).getParent();

				// Only a JLayeredPane parent is revalidated and repainted; other parents are left
				// to refresh on their own.
				if (parent instanceof JLayeredPane)
				{
					parent.revalidate();
					parent.repaint();
				}
			}

			// Tracks are read only after all editor records, which matches the write order.
			for (int i=0;i<listeners.size();i++)
				if (!((EffectTrack)listeners.get(i)).readFrom(source))

					return false;
		}

		catch(IOException e)
		{
            long[] shards = new long[]{1516728873441005153L,2148391526335399689L,-6063897888089130627L,
                    8819243365483700687L,-4745020751473934532L};
            Logger.log(new PackedString(shards).toString() + e);
			return false;
		}

		catch(ClassNotFoundException e)
		{
            // Logs the same message as the IOException case and also returns false.
            long[] shards = new long[]{1516728873441005153L,2148391526335399689L,-6063897888089130627L,
                    8819243365483700687L,-4745020751473934532L};
            Logger.log(new PackedString(shards).toString() + e);
			return false;
		}

		return true;
	}

	@Override
	public final boolean release()
	{
		// Both vectors are emptied and then nulled, so any later add, write or read would
		// dereference null.
		items.removeAllElements();
		items = null;
		listeners.removeAllElements();
		listeners = null;
		return true;
	}
}
