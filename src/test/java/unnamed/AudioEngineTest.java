package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Path;
import java.util.Vector;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Play, loop, fast forward, record, device choice and mixdown through the engine, on the WAV file
 * sound device of stubs/device (its output file is wavdevice.out, its input file wavdevice.in).
 */
class AudioEngineTest
{
	/**
	 * Static so every test shares one folder; each test therefore writes files under names of its
	 * own.
	 */
	@TempDir
	static Path dir;

	/**
	 * Keeps only what the engine last set, so a test can read the title and level back.
	 */
	private static final ProgressSink SINK = new ProgressSink()
	{
		private String title;
		private int level;
		public void setTitle(String title) { this.title = title; }
		public String getTitle() { return title; }
		public void setLevel(int level) { this.level = level; }
		public int getLevel() { return level; }
	};

	@BeforeAll
	static void settings()
	{
		// Set once, before any engine in this class is built.
		AudioEngine.entries = new Vector<>();
		AudioEngine.skipWarning = true;
	}

	/** A 440 Hz stereo 16-bit sine at 44.1 kHz, amplitude 8000. */
	static File sine(String name, double seconds) throws Exception
	{
		return sine(name, seconds, 440);
	}

	/** Sample i of a sine of the given frequency at 44.1 kHz, amplitude 8000. */
	static short wave(double hz, int i)
	{
		// The cast truncates toward zero. For example, i = 25 at 440 Hz gives an angle of about
		// 1.567 rad and a sample of 7999.
		return (short) (8000 * Math.sin(2 * Math.PI * hz * i / 44100.0));
	}

	/** A stereo 16-bit WAV at 44.1 kHz: a 440 Hz sine on the left, a sine of rightHz on the right. */
	static File sine(String name, double seconds, double rightHz) throws Exception
	{
		// Four bytes per frame: two channels of two bytes each. One second is 44100 frames, or
		// 176400 bytes.
		int frames = (int) (seconds * 44100);
		byte[] data = new byte[frames * 4];
		for (int i = 0; i < frames; i++)
		{
			short v = wave(440, i), w = wave(rightHz, i);
			// The low byte comes first, to match the little-endian format below.
			data[4 * i] = (byte) v;
			data[4 * i + 1] = (byte) (v >> 8);
			data[4 * i + 2] = (byte) w;
			data[4 * i + 3] = (byte) (w >> 8);
		}
		File file = dir.resolve(name).toFile();
		AudioFormat format = new AudioFormat(44100f, 16, 2, true, false);
		// The frame count stops the stream exactly at the end of the data.
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(data), format, frames), AudioFileFormat.Type.WAVE, file);
		return file;
	}

	/** Frames of a 16-bit WAV file and the mean absolute value of its samples. */
	static double[] measure(File wav) throws Exception
	{
		try (AudioInputStream in = AudioSystem.getAudioInputStream(wav))
		{
			byte[] b = in.readAllBytes();
			long sum = 0;
			// The i + 1 bound drops a trailing odd byte.
			for (int i = 0; i + 1 < b.length; i += 2)
			{
				// The shift sign-extends the high byte, so the value is a signed sample. Math.abs
				// works on the int, so -32768 gives 32768 without overflow.
				sum += Math.abs((short) ((b[i] & 0xff) | (b[i + 1] << 8)));
			}
			// With no samples the mean is 0, not NaN.
			return new double[] { in.getFrameLength(), b.length < 2 ? 0 : sum / (b.length / 2.0) };
		}
	}

	/** An engine as the windows make it, playing into the given file. */
	static AudioEngine engine(int tracks, String output)
	{
		// Set before the engine is built, so each test names its own output file.
		System.setProperty("wavdevice.out", dir.resolve(output).toString());
		AudioEngine engine = new AudioEngine(tracks, SINK, false);
		engine.initBuffers(4, 3072, 3072);
		return engine;
	}

	static AudioEngine withClip(String output, double seconds) throws Exception
	{
		AudioEngine engine = engine(1, output);
		engine.setInput(new AudioClip(sine("clip-" + output, seconds).getPath(), "r", false), 0);
		return engine;
	}

	/** Waits for the play thread to end and the device line to close. */
	static long waitStopped(AudioEngine engine, long timeoutMillis) throws Exception
	{
		long start = System.currentTimeMillis();
		// Polls every 20 ms. The returned time covers only this loop, which the fast forward test
		// relies on.
		while (engine.playing && System.currentTimeMillis() - start < timeoutMillis)
		{
			Thread.sleep(20);
		}
		long took = System.currentTimeMillis() - start;
		// The pause for the line to close is left out of the returned time.
		Thread.sleep(300);
		return took;
	}

	@Test
	void playWritesTheClipToTheDevice() throws Exception
	{
		AudioEngine engine = withClip("play.wav", 1.0);
		assertTrue(engine.startPlayback(engine.getLongestLength(), true, false, false, 0));
		waitStopped(engine, 10000);

		double[] out = measure(dir.resolve("play.wav").toFile());
		// At least one second of output, as the clip is one second long.
		assertTrue(out[0] >= 44100, "frames " + out[0]);
		// a sine of amplitude 8000 has a mean absolute value of about 5100
		assertTrue(out[1] > 3000, "level " + out[1]);
	}

	@Test
	void loopPlaysTheSelectionUntilStopped() throws Exception
	{
		AudioEngine engine = withClip("loop.wav", 2.0);
		// The selection runs from 0.5 s to 1.0 s, which is 22050 frames per pass.
		engine.setStartTime(0.5);
		assertTrue(engine.startPlayback(1.0, true, true, false, 0));
		Thread.sleep(2500);
		assertTrue(engine.playing, "a loop plays on");
		engine.stop2();
		waitStopped(engine, 5000);

		double[] out = measure(dir.resolve("loop.wav").toFile());
		// 2.5 s of looping must give more than two passes of the selection.
		assertTrue(out[0] > 2 * 22050, "more than the half-second selection: " + out[0]);
		assertTrue(out[1] > 3000, "level " + out[1]);
	}

	@Test
	void fastForwardEndsTheClipSooner() throws Exception
	{
		AudioEngine engine = withClip("ff.wav", 4.0);
		assertTrue(engine.startPlayback(engine.getLongestLength(), true, false, false, 0));
		engine.setFastForward(true);
		long took = waitStopped(engine, 10000);
		// A 4-second clip must end in under 2.5 s once fast forward is on.
		assertTrue(took < 2500, "took " + took);
	}

	@Test
	void recordWritesTheInputIntoTheArmedTracksClip() throws Exception
	{
		System.setProperty("wavdevice.in", sine("input.wav", 3.0).getPath());
		AudioEngine engine = engine(1, "record-monitor.wav");
		File target = dir.resolve("take.wav").toFile();
		AudioClip take = new AudioClip(target.getPath(), "rw", true, engine.format);
		take.startRecording();
		engine.getChannel(0).mainParams.copyFrom(engine.outputDevices[0]);
		engine.setChannelOutput(take, 0);
		engine.inputsEnabled = true;
		assertTrue(engine.startPlayback(0, false, false, false, 0));
		Thread.sleep(1500);
		engine.stop2();
		waitStopped(engine, 5000);
		assertTrue(take.finishRecording());
		take.close();

		// The flag is cleared when playback stops.
		assertTrue(!engine.inputsEnabled, "the next play does not record");
		double[] rec = measure(target);
		// 1.5 s of recording must leave more than half a second of frames.
		assertTrue(rec[0] > 22050, "frames " + rec[0]);
		assertTrue(rec[1] > 3000, "level " + rec[1]);
	}

	@Test
	void chosenAsioDriverPlaysEachChannelOnItsSideFromTheFirstFrame() throws Exception
	{
		AudioEngine engine = engine(1, "asio.wav");
		engine.setInput(new AudioClip(sine("clip-asio.wav", 1.2, 1000).getPath(), "r", false), 0);
		// The last device in the input list.
		int asio = engine.getInputDeviceCount() - 1;
		// what the device dialog does when confirmed
		engine.inputDevice.copyFrom(engine.getInputDevice(asio));
		engine.inputDevice.setIndex(asio);
		assertTrue(engine.startPlayback(engine.getLongestLength(), true, false, false, 0));
		waitStopped(engine, 10000);
		Thread.sleep(500);

		// the stand-in driver plays through Java Sound's default line, the WAV file device: the clip's
		// first second frame by frame, left on the left and right on the right
		try (AudioInputStream in = AudioSystem.getAudioInputStream(dir.resolve("asio.wav").toFile()))
		{
			byte[] b = in.readAllBytes();
			assertTrue(b.length >= 44100 * 4, "frames " + b.length / 4);
			for (int i = 0; i < 44100; i++)
			{
				// Each sample may differ from the source by up to 2.
				assertEquals(wave(440, i), (short) ((b[4 * i] & 0xff) | (b[4 * i + 1] << 8)), 2, "left, frame " + i);
				assertEquals(wave(1000, i), (short) ((b[4 * i + 2] & 0xff) | (b[4 * i + 3] << 8)), 2, "right, frame " + i);
			}
		}
	}

	@Test
	void mixdownWritesTheSessionToAFile() throws Exception
	{
		AudioEngine engine = withClip("unused.wav", 1.5);
		assertTrue(engine.exportMix(dir.resolve("mix.wav").toString(), true, false, false, 0, false, null, true, null));

		double[] out = measure(new File(engine.outputFile.getPath()));
		// The length may be off by up to one buffer of 3072 frames.
		assertEquals(1.5 * 44100, out[0], 3072);
		assertTrue(out[1] > 3000, "level " + out[1]);
	}
}
