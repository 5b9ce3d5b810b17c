package unnamed;

import javax.sound.midi.Sequence;
import javax.sound.sampled.AudioFormat;

/**
 * The per-channel controller state of a MIDI render (volume, pan, expression, breath, channel
 * pressure and pitch bend), and the render of a sequence with a DLS bank.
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
		int channel = data[0] & 0xF;
		float value = (data[2] & 0x7F) / 127.0f;
		switch (data[1]) {
			case 7:
				volumes[channel] = value * value;
				break;
			case 10:
				panLeft[channel] = (float)Math.cos(value * Math.PI / 2);
				panRight[channel] = (float)Math.sin(value * Math.PI / 2);
				break;
			case 11:
				expressions[channel] = value * value;
				break;
			case 2:
				gains[channel] = value;
				break;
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
		int bend = ((data[2] & 0x7F) << 7 | (data[1] & 0x7F)) - 8192;
		double semitones = bend * 2.0 / 8192.0;
		offsets[channel] = (int)Math.round(semitones);
		factors[channel] = (float)Math.pow(2.0, (semitones - offsets[channel]) / 12.0);
	}

	/**
	 * Renders the sequence with the bank's instruments into the writer. Returns 0 when done, -1
	 * when cancelled, and 1 on an error: the bank's instruments are not read, so a DLS bank
	 * can't be rendered.
	 */
	public static int render(Sequence sequence, AudioClip writer, AudioFormat format, Verifier bank,
			ProgressDialog2 progress) {
		if (progress != null && progress.cancelled)
			return -1;
		Logger.log("SequenceRenderer: no voices from the DLS bank " + (bank == null ? null : bank.getPath()));
		return 1;
	}
}
