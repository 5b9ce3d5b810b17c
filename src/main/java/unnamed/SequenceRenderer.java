/*
 * Renders a MIDI sequence to audio with the instruments of a DLS bank. render merges the events of
 * every track in tick order and gives each a time in seconds through times. It then works in fixed
 * blocks of time: it applies the events that fall before each block's end to sixteen per-channel
 * state arrays (through controlChange, expression and pitchBend), and starts a SampleVoice for
 * each note-on, using the instrument that find chooses. The sounding voices are mixed into an int
 * buffer with their channel's gain and pan, and the buffer is converted to the output's sample
 * size and written.
 */
package unnamed;

import javax.sound.midi.Sequence;
import javax.sound.sampled.AudioFormat;

import java.util.Vector;

/**
 * The per-channel controller state of a MIDI render (volume, pan, expression, breath, channel
 * pressure and pitch bend), and the render of a sequence with the voices of a DLS bank.
 */
public final class SequenceRenderer {
	private SequenceRenderer() {
	}

	/**
	 * A control change (status, controller, value): 7 volume, 10 pan, 11 expression, 2 breath (the
	 * gain of the notes that start after it), 121 resets them.
	 */
	public static void controlChange(byte[] data, float[] volumes, float[] panLeft, float[] panRight,
			float[] expressions, float[] gains) {
		// The channel is the low nibble of the status byte, and the value is scaled to 0..1.
		int channel = data[0] & 0xF;
		float value = (data[2] & 0x7F) / 127.0f;
		switch (data[1]) {
			case 7:
				// Volume and expression follow a square law: value 64 gives 0.504, which squares
				// to about 0.254.
				volumes[channel] = value * value;
				break;
			case 10:
				// This is an equal-power pan: 0 gives left 1 and right 0, 127 gives left about 0
				// and right 1, and 64 gives about 0.70 on each side.
				panLeft[channel] = (float)Math.cos(value * Math.PI / 2);
				panRight[channel] = (float)Math.sin(value * Math.PI / 2);
				break;
			case 11:
				expressions[channel] = value * value;
				break;
			case 2:
				gains[channel] = value;
				break;
			// Reset Controllers restores expression, breath gain and a centred pan, but leaves
			// volume as it is.
			case 121:
				expressions[channel] = 1.0f;
				gains[channel] = 1.0f;
				panLeft[channel] = (float)Math.cos(Math.PI / 4);
				panRight[channel] = (float)Math.sin(Math.PI / 4);
				break;
			default:
				break;
		}
	}

	/** Channel pressure (status, value): from -2 dB at 0 to +2 dB at 127, like key pressure. */
	public static void expression(byte[] data, float[] volumes, float[] gains) {
		int channel = data[0] & 0xF;
		// data[1] is the pressure value. At 127, 127*128/16383 is about 0.992, so the level is
		// -2+3.97 = 1.97 dB, about 1.25; at 0 it is -2 dB, about 0.794.
		float level = (float)Math.pow(10.0, (-2.0f + 4.0f * ((data[1] & 0x7F) * 128.0f) / 16383.0f) / 20.0f);
		volumes[channel] = level;
		gains[channel] = level;
	}

	/**
	 * Pitch bend (status, LSB, MSB) over +-2 semitones: the whole semitones go to offsets (added to
	 * the key of the notes that start after it), the rest to factors as a frequency ratio.
	 */
	public static void pitchBend(byte[] data, float[] factors, int[] offsets) {
		int channel = data[0] & 0xF;
		// The 14-bit bend (MSB<<7|LSB) is centred on 8192, giving -8192..8191. For example, 6144
		// maps to 1.5 semitones, which gives an offset of 2 and a factor of 2^(-0.5/12), about
		// 0.9715.
		int bend = ((data[2] & 0x7F) << 7 | (data[1] & 0x7F)) - 8192;
		double semitones = bend * 2.0 / 8192.0;
		offsets[channel] = (int)Math.round(semitones);
		factors[channel] = (float)Math.pow(2.0, (semitones - offsets[channel]) / 12.0);
	}

	/** The time in seconds of each of the sorted events, following the sequence's tempo changes. */
	static double[] times(Sequence sequence, java.util.List<javax.sound.midi.MidiEvent> events) {
		boolean ppq = sequence.getDivisionType() == Sequence.PPQ;
		// Before any tempo event, a PPQ sequence runs at half a second per quarter note. For
		// SMPTE, the division type is frames per second and the resolution is ticks per frame.
		double perTick = ppq ? 0.5 / sequence.getResolution() : 1.0 / (sequence.getDivisionType() * sequence.getResolution());
		double[] times = new double[events.size()];
		double seconds = 0;
		long last = 0;
		for (int i = 0; i < times.length; i++) {
			javax.sound.midi.MidiEvent event = events.get(i);
			// Each gap uses the rate in force before this event, because a tempo change is applied
			// only after the event's own time is stored.
			seconds += (event.getTick() - last) * perTick;
			last = event.getTick();
			times[i] = seconds;
			if (ppq && event.getMessage() instanceof javax.sound.midi.MetaMessage
					&& ((javax.sound.midi.MetaMessage)event.getMessage()).getType() == 0x51) {
				byte[] d = ((javax.sound.midi.MetaMessage)event.getMessage()).getData();
				if (d.length >= 3)
					perTick = ((d[0] & 0xFF) << 16 | (d[1] & 0xFF) << 8 | (d[2] & 0xFF)) / 1E06 / sequence.getResolution();
			}
		}
		return times;
	}

	/** The instrument of the bank for a channel's bank and program, else the program in bank 0. */
	private static Verifier.Instrument find(Verifier bank, int channel, int number, int program) {
		Verifier.Instrument fallback = null;
		// An exact bank match returns at once. Otherwise the fallback is the last bank-0 match, or
		// the first match when no bank-0 match exists; the result is null when no instrument has
		// the program with the right drum flag for channel 9.
		for (Object o : bank.instruments) {
			Verifier.Instrument instrument = (Verifier.Instrument)o;
			if (instrument.drums != (channel == 9) || instrument.program != program)
				continue;
			if (instrument.bank == number)
				return instrument;
			if (instrument.bank == 0 || fallback == null)
				fallback = instrument;
		}
		return fallback;
	}

	/**
	 * Renders the sequence with the bank's instruments into the writer, one voice a note, with the
	 * channels' volume, expression and pan. Returns 0 when done, -1 when cancelled, and 1 when the
	 * output can't be written.
	 */
	public static int render(Sequence sequence, AudioClip writer, AudioFormat format, Verifier bank,
			ProgressDialog2 progress) {
		if (!writer.isReady())
			return 1;
		double length = sequence.getMicrosecondLength() / 1E06;
		java.util.List<javax.sound.midi.MidiEvent> events = new java.util.ArrayList<>();
		for (javax.sound.midi.Track track : sequence.getTracks())
			for (int i = 0; i < track.size(); i++)
				events.add(track.get(i));
		// List.sort is stable, so events at the same tick keep their track order.
		events.sort((a, b) -> Long.compare(a.getTick(), b.getTick()));
		double[] times = times(sequence, events);
		int[] programs = new int[16], banks = new int[16], offsets = new int[16];
		float[] volumes = new float[16], left = new float[16], right = new float[16], expressions = new float[16];
		float[] gains = new float[16], factors = new float[16], pressure = new float[16], pressureGains = new float[16];
		for (int c = 0; c < 16; c++) {
			// Every channel starts at unity gain, no bend and a centred pan.
			volumes[c] = expressions[c] = gains[c] = factors[c] = pressure[c] = pressureGains[c] = 1.0f;
			left[c] = (float)Math.cos(Math.PI / 4);
			right[c] = (float)Math.sin(Math.PI / 4);
		}
		int channels = format.getChannels();
		// 768 is rounded down to whole frames (5 channels give 765). For stereo at 44100 Hz, a
		// block is 384 frames, about 8.7 ms.
		int[] voiceBuffer = new int[768 - 768 % channels];
		int[] mix = new int[voiceBuffer.length];
		double block = (double)(voiceBuffer.length / channels) / format.getSampleRate();
		int bytesPerValue = format.getSampleSizeInBits() / 8;
		byte[] out = new byte[mix.length * bytesPerValue];
		Vector voices = new Vector(0);
		Vector voiceChannels = new Vector(0);
		int next = 0;
		int missing = 0;
		double time = 0;
		// Rendering continues after the last event until every voice has ended.
		while (next < events.size() || !voices.isEmpty()) {
			if (progress != null) {
				if (progress.cancelled)
					return -1;
				if (length > 0)
					progress.setProgress((int)(Math.min(time, length) * 100 / length));
			}
			// Events are applied before the block that contains them is rendered, so they take
			// effect at the block's start rather than at their exact time.
			for (; next < events.size() && times[next] < time + block; next++) {
				javax.sound.midi.MidiEvent event = events.get(next);
				byte[] data = event.getMessage().getMessage();
				int status = event.getMessage().getStatus();
				int channel = status & 0xF;
				if (status >= 0xB0 && status <= 0xBF && data.length >= 3) {
					// Controller 0 sets bits 8-14 and controller 32 sets bits 0-6 of the bank
					// number. For example, MSB 1 and LSB 2 give bank 258.
					if (data[1] == 0)
						banks[channel] = (banks[channel] & 0x7F) | (data[2] & 0x7F) << 8;
					else if (data[1] == 32)
						banks[channel] = (banks[channel] & 0x7F00) | (data[2] & 0x7F);
					else
						controlChange(data, volumes, left, right, expressions, gains);
				} else if (status >= 0xC0 && status <= 0xCF && data.length >= 2)
					programs[channel] = data[1] & 0x7F;
				else if (status >= 0xD0 && status <= 0xDF && data.length >= 2)
					expression(data, pressure, pressureGains);
				else if (status >= 0xE0 && status <= 0xEF && data.length >= 3)
					pitchBend(data, factors, offsets);
				else if (status >= 0x90 && status <= 0x9F && data.length >= 3 && data[2] != 0) {
					// The key is shifted by the channel's whole-semitone bend and clamped to
					// 0..127.
					int key = Math.max(0, Math.min(127, data[1] + offsets[channel]));
					// A note with no matching note-off lasts to the end of the sequence.
					double end = length;
					// The note lasts until the next note-off (or note-on at velocity 0) of its key.
					for (int k = next + 1; k < events.size(); k++) {
						byte[] d = events.get(k).getMessage().getMessage();
						int s = events.get(k).getMessage().getStatus();
						// The search matches the unshifted key byte, on the same channel.
						if (d.length >= 3 && d[1] == data[1] && (s == (0x80 | channel) || (s == (0x90 | channel) && d[2] == 0))) {
							end = times[k];
							break;
						}
					}
					Verifier.Instrument instrument = find(bank, channel, banks[channel], programs[channel]);
					Verifier.Region region = null;
					// The first region whose key and velocity ranges both contain the note is
					// used.
					for (int r = 0; instrument != null && r < instrument.regions.size() && region == null; r++) {
						Verifier.Region candidate = (Verifier.Region)instrument.regions.get(r);
						if (key >= candidate.keyLow && key <= candidate.keyHigh
								&& data[2] >= candidate.velocityLow && data[2] <= candidate.velocityHigh)
							region = candidate;
					}
					Verifier.Wave wave = region == null || region.wave < 0 || region.wave >= bank.waves.length
						? null : bank.waves[region.wave];
					// A note with no instrument, region or usable wave is counted and skipped; the
					// count is logged at the end.
					if (wave == null || wave.format == null) {
						missing++;
						continue;
					}
					SampleVoice voice = new SampleVoice();
					voice.file = bank.data;
					voice.setEnd(wave.dataOffset);
					voice.setTotal(wave.dataLength);
					voice.setFormat(wave.format);
					// The region's sample settings are used, else the wave's, else a default
					// Channel.
					voice.setChannel(region.sample != null ? region.sample : wave.sample != null ? wave.sample : new Channel());
					voice.key = key;
					voice.velocity = data[2];
					voice.pitchRatio = factors[channel];
					// Breath gain, channel pressure and bend are fixed when the note starts, while
					// volume, expression, pressure level and pan are read again for every block.
					voice.volumeScale = gains[channel] * pressureGains[channel];
					voice.instrumentGens = instrument.articulation;
					voice.regionGens = region.articulation;
					voice.outputFormat = format;
					voice.startTime = times[next];
					// A minimum of 0.02 s keeps notes of zero length audible.
					voice.duration = Math.max(end - voice.startTime, 0.02);
					voice.finish();
					voices.add(voice);
					voiceChannels.add(channel);
				}
			}
			java.util.Arrays.fill(mix, 0);
			// Walking backwards lets voices be removed without shifting those not yet visited.
			for (int v = voices.size() - 1; v >= 0; v--) {
				SampleVoice voice = (SampleVoice)voices.get(v);
				int channel = (Integer)voiceChannels.get(v);
				int rendered = voice.renderSamples(voiceBuffer, time, block, 1.0f, 0.0f, false);
				if (rendered < 0)
					return 1;
				if (rendered > 0) {
					float gain = volumes[channel] * expressions[channel] * pressure[channel];
					for (int i = 0; i < mix.length; i += channels) {
						// The sum is computed in float and clamped to the int range, so loud
						// overlapping voices saturate instead of wrapping; for mono, no pan is
						// applied.
						mix[i] = (int)Math.max(Math.min(mix[i] + voiceBuffer[i] * gain * (channels > 1 ? left[channel] : 1), Integer.MAX_VALUE), Integer.MIN_VALUE);
						if (channels > 1)
							mix[i + 1] = (int)Math.max(Math.min(mix[i + 1] + voiceBuffer[i + 1] * gain * right[channel], Integer.MAX_VALUE), Integer.MIN_VALUE);
					}
				}
				// A voice is dropped once it reports finished and the block time has passed its
				// end.
				if (voice.finished && time > voice.startTime + voice.duration) {
					voices.remove(v);
					voiceChannels.remove(v);
				}
			}
			// Values are written little-endian. 8-bit output is unsigned, so the top byte is
			// offset by 128.
			for (int i = 0; i < mix.length; i++) {
				int at = i * bytesPerValue;
				if (bytesPerValue == 4) {
					// 32-bit output is float, with the full int range scaled to -1..1.
					int bits = Float.floatToIntBits(mix[i] / 2.1474836E09f);
					for (int b = 0; b < 4; b++)
						out[at + b] = (byte)(bits >>> (8 * b));
				} else if (bytesPerValue == 3 || bytesPerValue == 2) {
					// Only the top bits are kept: a shift of 16 for 16-bit output and 8 for 24-bit
					// output.
					int value = mix[i] >> (32 - 8 * bytesPerValue);
					for (int b = 0; b < bytesPerValue; b++)
						out[at + b] = (byte)(value >>> (8 * b));
				} else
					out[at] = (byte)((mix[i] >> 24) + 128);
			}
			// A whole block is written every time, so the output's length is rounded up to a
			// multiple of the block.
			if (!writer.write(out, out.length))
				return 1;
			time += block;
		}
		if (missing > 0)
			Logger.log("SequenceRenderer: " + missing + " notes without an instrument in " + bank.getPath());
		// Success is returned even when notes were skipped.
		return 0;
	}
}
