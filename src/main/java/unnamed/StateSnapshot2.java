/*
 * Carries five parallel per-channel int arrays between a stream and the owning panel. writeTo
 * stores each array as a presence flag, a length and its values, and readFrom reads them back in
 * that order. After a read that passes the length check, readFrom pushes the values into the mixer
 * channels, replaces each channel's tick-0 controller and program events, and rebuilds clips whose
 * settings changed.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Component;
import java.io.IOException;
import java.util.Arrays;

/**
 * Makes the sequence panel and engine state persistable.
 */
public final class StateSnapshot2 implements Persistable {
	/**
	 * Channel numbers; index i of every other array holds the setting for channels[i], and each
	 * entry is added to the 0xb0 and 0xc0 status bases.
	 */
	public int[] channels;

	/**
	 * Sent on controllers 0x00/0x20 and compared with each matching clip's offset.
	 */
	public int[] velocities;

	/**
	 * Used as program change data and as each matching clip's priority.
	 */
	public int[] programs;

	/**
	 * Converted with midiToDecibels into the channel level and sent on controllers 0x07/0x27.
	 */
	public int[] pans;

	/**
	 * Converted with pitchBendToNormalized into the channel pan and sent on controllers 0x0a/0x2a.
	 */
	public int[] bends;

	@Override
	public final boolean writeTo(final WriteInterface stream) {
		try {
			// A null array is written as a lone false flag; readFrom depends on this exact order
			// of fields.
			if (channels == null) {
				stream.writeBoolean(false);
			} else {
				stream.writeBoolean(true);
				stream.writeInt(channels.length);
				for (int index = 0; index < channels.length; index++) {
					stream.writeInt(channels[index]);
				}
			}
			if (velocities == null) {
				stream.writeBoolean(false);
			} else {
				stream.writeBoolean(true);
				stream.writeInt(velocities.length);
				for (int index = 0; index < velocities.length; index++) {
					stream.writeInt(velocities[index]);
				}
			}
			if (programs == null) {
				stream.writeBoolean(false);
			} else {
				stream.writeBoolean(true);
				stream.writeInt(programs.length);
				for (int index = 0; index < programs.length; index++) {
					stream.writeInt(programs[index]);
				}
			}
			if (pans == null) {
				stream.writeBoolean(false);
			} else {
				stream.writeBoolean(true);
				stream.writeInt(pans.length);
				for (int index = 0; index < pans.length; index++) {
					stream.writeInt(pans[index]);
				}
			}
			if (bends == null) {
				stream.writeBoolean(false);
			} else {
				stream.writeBoolean(true);
				stream.writeInt(bends.length);
				for (int index = 0; index < bends.length; index++) {
					stream.writeInt(bends[index]);
				}
			}
		} catch (final IOException exception) {
			// The first IOException skips the rest and returns false; the arrays themselves stay
			// unchanged.
			Logger.log(new PackedString(new long[] {7736557028864250262L,
					-9183880234626286405L, 3404885329084289686L,
					2846464114507483486L, 1636865958978472614L,
					4675253354900164485L, 8680191057507960498L,
					-5388560416285387465L, }).toString()
					+ exception);
			return false;
		}
		return true;
	}

	@Override
	public final boolean readFrom(final ReadInterface stream) {
		try {
			// A false flag leaves the field holding its earlier value rather than nulling it.
			final boolean havechannels = stream.readBoolean();
			if (havechannels) {
				channels = readInts(stream);
			}
			final boolean havevelocities = stream.readBoolean();
			if (havevelocities) {
				velocities = readInts(stream);
			}
			final boolean haveprograms = stream.readBoolean();
			if (haveprograms) {
				programs = readInts(stream);
			}
			final boolean havepans = stream.readBoolean();
			if (havepans) {
				pans = readInts(stream);
			}
			final boolean havebends = stream.readBoolean();
			if (havebends) {
				bends = readInts(stream);
			}
		} catch (final IOException exception) {
			// Arrays read before the failure keep their new values, but nothing is applied to the
			// panel.
			Logger.log(new PackedString(new long[] {-4788123855943065336L,
					4131421793099954996L, 5847204795030053870L,
					5967343558052638496L, 6626977608552617565L,
					-9150354535807201009L, -2944146396727107822L,
					4474214420835900475L, }).toString()
					+ exception);
			return false;
		}

		// Longer arrays pass and their extra entries are ignored; three channels with two pans
		// returns false here, after the fields were already replaced.
		if ((channels == null) || (lengthOf(velocities) < channels.length)
				|| (lengthOf(programs) < channels.length)
				|| (lengthOf(pans) < channels.length)
				|| (lengthOf(bends) < channels.length)) {
			return false;
		}

		// The mixer channel is picked by array index, not by channels[index].
		for (int index = 0; index < channels.length; index++) {
			owner.trackSet.getChannel(index).setLevel(
					MidiSong.midiToDecibels(pans[index]), false);
			owner.trackSet.getChannel(index).setPan(
					MidiSong.pitchBendToNormalized(bends[index]), false);
		}

		// clear the stored controller and program messages of each channel
		for (int index = 0; index < channels.length; index++) {
			// For channel 2 this gives status 0xb2. Clearing every channel first means the tick-0
			// events added below replace the old settings instead of joining them.
			final int command = 0xb0 + channels[index];
			owner.noteArea.sequencer.removeEventsWithStatusAndData(command, 0x00);
			owner.noteArea.sequencer.removeEventsWithStatusAndData(command, 0x20);
			owner.noteArea.sequencer.removeEventsWithStatus(0xc0 + channels[index]);
			owner.noteArea.sequencer.removeEventsWithStatusAndData(command, 0x07);
			owner.noteArea.sequencer.removeEventsWithStatusAndData(command, 0x27);
			owner.noteArea.sequencer.removeEventsWithStatusAndData(command, 0x0a);
			owner.noteArea.sequencer.removeEventsWithStatusAndData(command, 0x2a);
		}

		for (int index = 0; index < channels.length; index++) {
			owner.noteArea.sequencer.addContinuousController(0xb0 + channels[index],
					0x00, 0x20, velocities[index], 0L);
			owner.noteArea.sequencer.addShortMessage(0xc0 + channels[index],
					programs[index], 0, 0L);
			owner.noteArea.sequencer.addContinuousController(0xb0 + channels[index],
					0x07, 0x27, pans[index], 0L);
			owner.noteArea.sequencer.addContinuousController(0xb0 + channels[index],
					0x0a, 0x2a, bends[index], 0L);
		}

		// Only clips whose level equals a listed channel and whose offset or priority differs get
		// updated and rebuilt.
		for (int index = owner.noteArea.getComponentCount() - 1; index >= 0; index--) {
			final Component component = owner.noteArea.getComponent(index);

			if (component instanceof RoundedPanel) {
				final RoundedPanel clip = (RoundedPanel) component;

				for (int mixer = 0; mixer < channels.length; mixer++) {
					if ((clip.data.level == channels[mixer])
							&& ((clip.data.offset != velocities[mixer]) || (clip.data.priority != programs[mixer]))) {
						clip.data.offset = velocities[mixer];
						clip.data.priority = programs[mixer];

						// Offset and priority are already overwritten when collectVoices runs; if
						// it returns false the clip leaves both the note area and its mixer
						// channel.
						if (!owner.sequenceFile.collectVoices(clip.data,
								programs[mixer], clip.data.getSampleRate(),
								clip.data.getBitDepth(), velocities[mixer],
								1.0f)) {
							// Iterating from the end, so removal only shifts components already
							// visited.
							owner.noteArea.remove(component);

							owner.trackSet.getChannel(clip.data.level).removeChannelRef(
									clip.data);
						}
					}
				}
			}
		}

		owner.noteArea.revalidate();
		owner.noteArea.repaint();
		owner.refreshChannelList();
		owner.changeSink.refresh();
		return true;
	}

	@Override
	public final boolean release() {
		// After this, writeTo emits five false flags.
		channels = null;
		velocities = null;
		programs = null;
		pans = null;
		bends = null;
		return true;
	}

	private static int[] readInts(final ReadInterface stream)
			throws IOException {
		final int length = stream.readInt();
		if (length < 0) {
			throw new IOException("negative array length: " + length);
		}
		// Capacity starts at no more than 1024 and doubles up to length, so a huge bogus length
		// does not allocate at once: 3000 grows 1024, 2048, 3000. The long multiply keeps doubling
		// from overflowing.
		int[] values = new int[Math.min(length, 1024)];
		for (int index = 0; index < length; index++) {
			if (index == values.length) {
				values = Arrays.copyOf(values,
						(int) Math.min(length, values.length * 2L));
			}
			values[index] = stream.readInt();
		}
		return values;
	}

	private static int lengthOf(final int[] values) {
		// A null array counts as length 0, so with an empty channels array the missing arrays
		// still pass the check.
		return (values == null) ? 0 : values.length;
	}

	private DesignPanel owner;

	public StateSnapshot2(final DesignPanel owner) {
		this.owner = owner;

		channels = null;
		velocities = null;
		programs = null;
		pans = null;
		bends = null;
	}
}
