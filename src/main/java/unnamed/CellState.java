/*
 * Saves and restores one note cell's nine numeric fields through a ReadInterface/WriteInterface,
 * and on read applies them back to the matching panel in the owning editor. writeTo and readFrom
 * walk the fields in the same fixed order, and each returns false after logging when the stream
 * fails. After reading, readFrom finds the RoundedPanel whose data matches track, channel and
 * position. It may re-key and re-voice that data through the SoundFontReader, then moves it and
 * refreshes the editor. release drops the reader, so later reads skip the re-voicing step.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

public final class CellState implements Persistable
{
	public int value;
	public int index;
	public int startX;
	public int startY;
	public long timeStart;
	public long timeEnd;
	public int track;
	public int channel;
	private SoundFontReader model;
	public long position;
	private SequenceEditorPanel owner;

	public CellState(SequenceEditorPanel owner,
            SoundFontReader model)
	{
		this.owner = owner;
		this.model = model;
		this.value = 0;
		this.index = 0;
		this.startX = 0;
		this.startY = 0;
		this.timeStart = 0;
		this.timeEnd = 0;
		this.track = 0;
		this.channel = 0;
		this.position = 0;
	}

	@Override
	public final boolean writeTo(WriteInterface destination)
	{
		try
		{
			// The order int, int, int, int, long, long, int, int, long must match readFrom
			// exactly, because the stream carries no field tags.
			destination.writeInt(value);
			destination.writeInt(index);
			destination.writeInt(startX);
			destination.writeInt(startY);
			destination.writeLong(timeStart);
			destination.writeLong(timeEnd);
			destination.writeInt(track);
			destination.writeInt(channel);
			destination.writeLong(position);
		}

		catch (IOException e)
		{
            long[] shards = new long[]{-2249077451320864937L,-9147036036437854463L,6439463656135344435L,
                    -7946215706568989359L,2428463646374705802L,4342283467207823581L,
                    5718465786457662702L,3439114608354691743L};
			Logger.log(new PackedString(shards).toString() + e);
			return false;
		}

		return true;
	}

	@Override
	public final boolean readFrom(ReadInterface source)
	{
		try
		{
			// If a read fails partway, the fields already assigned keep their new values, and the
			// method returns false before touching any panel.
			value = source.readInt();
			index = source.readInt();
			startX = source.readInt();
			startY = source.readInt();
			timeStart = source.readLong();
			timeEnd = source.readLong();
			track = source.readInt();
			channel = source.readInt();
			position = source.readLong();
		}

		catch (IOException e)
		{
            long[] shards = new long[]{-8159636109694422209L,1041158641448927893L,1001319822514661227L,
                    1587603605332615334L,-8087428122201947933L,-2718369249812830925L,
                    7167190940332992139L,7537140966866332744L};
			Logger.log(new PackedString(shards).toString() + e);
			return false;
		}

		RoundedPanel compo;
		AudioTrack target = null;

		// Only RoundedPanel children are checked; the first whose data has the same sample rate as
		// track, the same level as channel and the same position is used.
		for (int i = 0;i<owner.getComponentCount();i++)
		{
			if (owner.getComponent(i) instanceof RoundedPanel)
			{
				compo = (RoundedPanel)owner.getComponent(i);

				if (track==compo.data.getSampleRate()&&
						channel==compo.data.level&&
						position==compo.data.position)

				{
					target = compo.data;
					break;
				}
			}
		}

		// When no panel matches, the state is kept but nothing is applied, and this still counts
		// as success.
		if (target==null)
			return true;

		// A null model, for example after release, skips setKey and collectVoices entirely, though
		// position and length are still applied below.
		if (value!=target.getSampleRate()&&model!=null)
		{
			target.setKey(value);

			// When collectVoices rejects the data, the method returns false after setKey has
			// already changed the target.
			if (!model.collectVoices(target,startX,target.getSampleRate(),target.getBitDepth(),
					startY,1.0F))
			{
                long[] shards = new long[]{1497006159849323209L,-974724017164864710L,-4487863710580346314L,
                        -5057508634241497490L,-4184725623747814735L,-2879716853687677951L,
                        9118624069897988894L,3381991818906763340L,-4341979038187287420L};
				Logger.log(new PackedString(shards).toString());
				return false;
			}
		}

		// timeStart becomes the data's position and timeEnd becomes its length, so timeEnd is
		// applied as a length, not as an end point.
		target.position = timeStart;
		target.length = timeEnd;
		owner.revalidate();
		owner.repaint();
		return true;
	}

	@Override
	public final boolean release()
	{
		model = null;
		return true;
	}
}
