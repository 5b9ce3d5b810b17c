package unnamed;

import java.io.IOException;

import javax.sound.sampled.AudioFormat;

/**
 * One SoundFont voice: a sample of the owner's sample data played at a key and velocity, shaped by
 * the summed SF2 generators (tuning, attenuation, pan, volume envelope, loop mode) and mixed into
 * an int buffer whose full scale is the int range.
 */
public final class Note {
	public SoundFontReader owner;
	public int index;
	public int key;
	public int velocity;
	public int channel;
	/** No sample matched; the voice renders nothing. */
	public boolean missing;
	public boolean played;
	public boolean synced;
	public boolean silenced;
	public PresetHeader2 sampleHeader;
	public PresetHeader2 loopHeader;
	/** Start of the 16-bit sample data, and of the optional low bytes of 24-bit data (-1: none). */
	public long startOffset = -1;
	public long endOffset = -1;
	/** Sample range and loop in sample points, after the address generators. */
	public long startSample;
	public long endSample;
	public long loopStart;
	public long loopEnd;
	public float gain = 1.0f;
	public float volume = 1.0f;
	public float pitchFactor = 1.0f;
	/** The output format the voice renders in; the SoundFont reader sets it on every voice it finds. */
	public AudioFormat format = PcmFormats.DEFAULT_FORMAT;

	/**
	 * Indexed by generator number 0 to 127; any other index throws. Only generatorsA feeds update,
	 * level and render.
	 */
	private final int[] generatorsA = new int[128];
	private final int[] generatorsB = new int[128];
	private boolean enabled = true;
	private boolean looping = true;
	private boolean released;
	private boolean held;
	private boolean started;
	private boolean finished;
	private int[] data;
	private double position;
	private long frame;
	private long releaseFrame;
	private double releaseLevel;
	private double rootKey;
	private double sampleRate;

	public Note() {
		// SF2 defaults of the generators that start away from 0.
		int[][] defaults = {{8, 13500}, {21, -12000}, {23, -12000}, {25, -12000}, {26, -12000},
			{27, -12000}, {28, -12000}, {30, -12000}, {33, -12000}, {34, -12000}, {35, -12000},
			{36, -12000}, {38, -12000}, {46, -1}, {47, -1}, {56, 100}, {58, -1}};
		// A value of -1 for generators 46, 47 and 58 means no override, because update only
		// applies values in 0 to 127.
		for (int[] d : defaults) {
			generatorsA[d[0]] = d[1];
			generatorsB[d[0]] = d[1];
		}
	}

	public void setGeneratorA(int value, int generator) {
		generatorsA[generator] = value;
	}

	public void setGeneratorB(int value, int generator) {
		generatorsB[generator] = value;
	}

	public int getGeneratorA(int generator) {
		return generatorsA[generator];
	}

	public int getGeneratorB(int generator) {
		return generatorsB[generator];
	}

	/** Sample mode (generator 54 and the like) as summed for the voice. */
	public int getEnvelopeMode(int generator) {
		return generatorsA[generator];
	}

	public int getPitchMode(int generator) {
		return generatorsB[generator];
	}

	/** Exclusive class (generator 57) and the like. */
	public int getModulation(int generator) {
		return generatorsA[generator];
	}

	public int getEnvelope(int generator) {
		return generatorsB[generator];
	}

	/**
	 * Applies the address generators and the overriding key and velocity to the sample header.
	 */
	public void update() {
		if (sampleHeader == null)
			return;
		int[] g = generatorsA;
		// Coarse offsets count in steps of 32768 points. Example: start 1000, g[0] 10 and g[4] 2
		// give 66546.
		startSample = sampleHeader.start + g[0] + 32768L * g[4];
		endSample = sampleHeader.end + g[1] + 32768L * g[12];
		PresetHeader2 loop = loopHeader != null ? loopHeader : sampleHeader;
		loopStart = loop.loopStart + g[2] + 32768L * g[45];
		loopEnd = loop.loopEnd + g[3] + 32768L * g[50];
		if (g[46] >= 0 && g[46] < 128)
			key = g[46];
		if (g[47] >= 0 && g[47] < 128)
			velocity = g[47];
		rootKey = g[58] >= 0 && g[58] < 128 ? g[58] : sampleHeader.flags;
		// The header's getLength serves as the sample rate here; 0 or less falls back to 44100.
		sampleRate = sampleHeader.getLength() > 0 ? sampleHeader.getLength() : 44100;
	}

	/** Prepares the voice to sound from its start. */
	public void start() {
		finish();
	}

	/** Reads the sample data and resets the envelope and position. */
	public void finish() {
		started = true;
		finished = false;
		released = false;
		held = false;
		played = false;
		synced = false;
		position = 0;
		frame = 0;
		if (missing || owner == null || sampleHeader == null || startOffset < 0)
			return;
		// Reads up to the farther of end and loop end, so a loop past endSample has data. Example:
		// start 100, end 199 and loop end 250 give 151 points, or 302 bytes.
		long last = Math.max(endSample, loopEnd);
		int count = (int)Math.max(0, last - startSample + 1);
		data = new int[count];
		byte[] bytes = new byte[count * 2];
		byte[] low = endOffset >= 0 ? new byte[count] : null;
		try {
			// Locking owner keeps the seek and read pairs of different voices from interleaving on
			// the shared reader.
			synchronized (owner) {
				owner.seek(startOffset + 2 * startSample);
				int n = Math.max(0, owner.read(bytes, 0, bytes.length));
				if (low != null) {
					owner.seek(endOffset + startSample);
					owner.read(low, 0, low.length);
				}
				// Only points actually read are filled; the rest stay 0. Example: bytes 0x34 and
				// 0x12 with low byte 0x56 give 0x12345600.
				for (int i = 0; i < n / 2; i++)
					data[i] = ((bytes[2 * i] & 0xFF) | (bytes[2 * i + 1] << 8)) << 16
						| (low != null ? (low[i] & 0xFF) << 8 : 0);
			}
		} catch (IOException e) {
			Logger.error("Note: " + e);
			// With empty data, the next render marks the voice finished.
			data = new int[0];
		}
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setLooping(boolean looping) {
		this.looping = looping;
	}

	/** Held: the voice is cut within a few milliseconds when it is released (exclusive class). */
	public void setHeld(boolean held) {
		this.held = held;
	}

	public void setReleased(boolean release) {
		if (release)
			release();
	}

	/** Enters the release stage of the volume envelope. */
	public void release() {
		if (!released) {
			// Release fades from the level reached at this frame. A repeated call keeps the first
			// level and frame.
			releaseLevel = format != null ? level(frame) : 0;
			releaseFrame = frame;
		}
		released = true;
	}

	/** The key that sounds this voice is let go. */
	public void play() {
		release();
	}

	private static double seconds(int timecents) {
		// Example: 1200 gives 2 s and 0 gives 1 s. A value of -12000 or less counts as zero time.
		return timecents <= -12000 ? 0 : Math.pow(2, timecents / 1200.0);
	}

	/** Volume envelope level (linear) before release, at an output frame. */
	private double level(long at) {
		double rate = format.getSampleRate();
		double t = at / rate;
		int[] g = generatorsA;
		double delay = seconds(g[33]), attack = seconds(g[34]), hold = seconds(g[35]);
		// Keys above 60 shorten hold and decay. Example: g[40] 100 at key 72 halves the decay.
		double decay = seconds(g[36]) * Math.pow(2, (60 - key) * g[40] / 1200.0);
		hold *= Math.pow(2, (60 - key) * g[39] / 1200.0);
		double sustain = Math.min(Math.max(g[37], 0), 1440);
		if (t < delay)
			return 0;
		t -= delay;
		if (t < attack)
			return t / attack;
		t -= attack;
		if (t < hold)
			return 1;
		t -= hold;
		// Decay falls 960 cB over the decay time and stops at sustain. Then 200 cB gives a level
		// of 0.1.
		double cb = decay <= 0 ? sustain : Math.min(sustain, 960 * t / decay);
		return Math.pow(10, -cb / 200);
	}

	/**
	 * Mixes the voice into buffer from value offset to count (interleaved by the format's
	 * channels). The voice releases itself once trackLength seconds have sounded. Returns false
	 * only when the voice can't render.
	 */
	public boolean render(int[] buffer, double time, double trackStart, double trackLength,
			int offset, int count) {
		if (missing || silenced || finished || format == null || !enabled) {
			// Only a missing or finished voice is marked played and synced. A silenced or disabled
			// voice just skips.
			if (missing || finished) {
				played = true;
				synced = true;
			}
			return true;
		}
		if (!started)
			start();
		if (data == null || data.length == 0) {
			finished = true;
			return true;
		}
		int channels = Math.max(1, format.getChannels());
		double rate = format.getSampleRate();
		int[] g = generatorsA;
		// Example: key 72 over root 60 with g[56] 100 is 1200 cents, which doubles the step.
		double cents = (key - rootKey) * g[56] + g[51] * 100 + g[52] + (byte)sampleHeader.mode;
		// Example: 1200 cents, sample rate 22050 and output 44100 give 1 point per frame.
		double step = Math.pow(2, cents / 1200) * sampleRate / rate * pitchFactor;
		double attenuation = Math.pow(10, -Math.max(g[48], 0) / 200.0);
		// Velocity is squared. Example: 64 gives about 0.254.
		double amp = attenuation * gain * volume * (velocity / 127.0) * (velocity / 127.0);
		// Pan -500 to 500 maps to 0 to pi/2. Pan 0 gives about 0.707 on each side; mono uses 1.
		double pan = (Math.min(Math.max(g[17], -500), 500) + 500) / 1000.0 * Math.PI / 2;
		double left = channels > 1 ? Math.cos(pan) : 1, right = Math.sin(pan);
		int mode = g[54];
		long length = endSample - startSample;
		long loopA = loopStart - startSample, loopB = loopEnd - startSample;
		// Loop points must lie inside data. Mode 1 always loops, and mode 3 loops only until
		// release.
		boolean loop = looping && loopB > loopA && loopA >= 0 && loopB < data.length
			&& (mode == 1 || (mode == 3 && !released));
		double releaseTime = held ? 0.005 : Math.max(seconds(g[38]), 0.005);
		// count is an end index, not a length. Example: offset 5 in stereo starts at 4.
		for (int i = offset - offset % channels; i + channels - 1 < count && i + channels - 1 < buffer.length; i += channels) {
			if (!released && trackLength > 0 && frame / rate >= trackLength)
				release();
			double env;
			if (released) {
				// The release falls 960 cB over releaseTime, which is at least 5 ms. At 960 the
				// voice ends without writing this frame.
				double cb = 960 * (frame - releaseFrame) / rate / releaseTime;
				env = releaseLevel * Math.pow(10, -cb / 200);
				if (cb >= 960) {
					finished = true;
					break;
				}
			} else
				env = level(frame);
			int p = (int)position;
			// p + 1 must exist for the interpolation below.
			if (p >= length || p + 1 >= data.length) {
				finished = true;
				break;
			}
			double frac = position - p;
			double s = data[p] + (data[p + 1] - data[p]) * frac;
			double v = s * env * amp;
			// Clamping saturates at the int range rather than wrapping.
			buffer[i] = clamp(buffer[i] + v * left);
			if (channels > 1)
				buffer[i + 1] = clamp(buffer[i + 1] + v * right);
			position += step;
			if (loop && position >= loopB)
				position -= loopB - loopA;
			frame++;
		}
		if (finished) {
			played = true;
			synced = true;
		}
		return true;
	}

	private static int clamp(double value) {
		return (int)Math.min(Math.max(value, Integer.MIN_VALUE), Integer.MAX_VALUE);
	}
}
