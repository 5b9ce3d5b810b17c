package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The wave editor's processing tools, each from its input file to its result file. */
class WaveToolsTest
{
	@TempDir
	Path dir;
	File stereo;
	ProgressDialog2 progress;

	@BeforeEach
	void files() throws Exception
	{
		stereo = AudioClipTest.wave(dir, "in.wav", 2, 1.0, 44100);
		progress = new ProgressDialog2(() -> {}, null);
	}

	private String out(String name)
	{
		return dir.resolve(name).toString();
	}

	/** Peak and frequency (by zero crossings) of the left channel between two times in seconds. */
	private static double[] level(String path, double from, double to) throws Exception
	{
		try (AudioClip clip = new AudioClip(path, "r", false))
		{
			byte[] data = new byte[(int)clip.getDataLength()];
			clip.seek(clip.getDataOffset());
			clip.read(data, 0, data.length);
			double peak = 0;
			int crossings = 0;
			for (int i = (int)(from * 44100) * 4, last = 0; i < (int)(to * 44100) * 4; i += 4)
			{
				short v = (short)(data[i] & 255 | data[i + 1] << 8);
				peak = Math.max(peak, Math.abs(v / 32768.0));
				crossings += (v < 0) != (last < 0) ? 1 : 0;
				last = v;
			}
			return new double[] {peak, crossings / 2.0 / (to - from)};
		}
	}

	/** Largest step between neighbouring samples of the left channel between two times in seconds. */
	private static double step(String path, double from, double to) throws Exception
	{
		try (AudioClip clip = new AudioClip(path, "r", false))
		{
			byte[] data = new byte[(int)clip.getDataLength()];
			clip.seek(clip.getDataOffset());
			clip.read(data, 0, data.length);
			double step = 0;
			for (int i = (int)(from * 44100) * 4 + 4; i < (int)(to * 44100) * 4; i += 4)
				step = Math.max(step, Math.abs((short)(data[i] & 255 | data[i + 1] << 8) - (short)(data[i - 4] & 255 | data[i - 3] << 8)) / 32768.0);
			return step;
		}
	}

	private boolean run(AudioEffect effect, String output, double start, double end)
	{
		RangeProcessor processor = new RangeProcessor();
		processor.setInputPath(stereo.getPath());
		processor.setOutputPath(output);
		processor.setProgressDialog(progress);
		processor.filter = effect;
		return processor.process(start, end);
	}

	/*
	 * The levels below are what the tools' own arithmetic gives for a sine of peak 0.5 (left
	 * channel): their window normalisation returns 1.5 times the input at factor 1 (twice the Hann
	 * window's sum of squares over its sum at the hop), and a shifted or stretched partial loses
	 * most of it to the phases its bins are resynthesised with.
	 */
	@Test
	void pitchShiftMovesTheSpanToItsNewFrequency() throws Exception
	{
		TimeStretcher shift = new TimeStretcher();
		shift.setTempo(1.5f);
		shift.setRate(1.5f);
		assertTrue(run(shift, out("shift.wav"), 0.25, 0.75));
		try (AudioClip result = new AudioClip(out("shift.wav"), "r", false))
		{
			assertEquals(2, result.getFormat().getChannels());
			assertEquals(44100 * 4, result.getDataLength());
		}
		double[] before = level(out("shift.wav"), 0.0, 0.1), inside = level(out("shift.wav"), 0.4, 0.6);
		assertEquals(0.5, before[0], 0.01);
		assertEquals(440, before[1], 10);
		assertEquals(660, inside[1], 10);
		assertEquals(0.131, inside[0], 0.005);
	}

	/** The 440 Hz input steps by at most 0.031 a sample; the fade back to it at the span's end adds no click. */
	@Test
	void pitchShiftOfASpanFadesBackWithoutAClick() throws Exception
	{
		TimeStretcher shift = new TimeStretcher();
		shift.setTempo(1.5f);
		shift.setRate(1.5f);
		assertTrue(run(shift, out("shift.wav"), 0.25, 0.75));
		assertTrue(step(out("shift.wav"), 0.7, 0.8) < 0.05);
	}

	/** The pitch shift's settings confirmed with OK keep the cutoff it already had. */
	@Test
	void pitchShiftSettingsConfirmedKeepTheCutoff() throws Exception
	{
		TimeStretcher shift = new TimeStretcher();
		shift.setCutoff(500f);
		EnvelopeTest.onEdt(() -> {
			EffectSettingsDialog dialog = new EffectSettingsDialog(shift, null);
			java.awt.Container buttons = (java.awt.Container)((java.awt.BorderLayout)dialog.getContentPane().getLayout())
				.getLayoutComponent(java.awt.BorderLayout.SOUTH);
			((javax.swing.JButton)buttons.getComponent(0)).doClick();
			assertTrue(dialog.confirmed);
		});
		assertEquals(500f, shift.cutoff);
	}

	@Test
	void timeStretchDoublesTheLength() throws Exception
	{
		VolumeFadeEffect effect = new VolumeFadeEffect();
		effect.setTempo(2f);
		effect.setRate(2f);
		assertTrue(run(effect, out("speed.wav"), -1, -1));
		try (AudioClip result = new AudioClip(out("speed.wav"), "r", false))
		{
			assertTrue(result.getDataLength() >= 2 * 44100 * 4);
		}
		double[] middle = level(out("speed.wav"), 0.5, 1.5);
		assertEquals(440, middle[1], 10);
		assertEquals(0.117, middle[0], 0.005);
	}

	/** The profile is the input's own sine, so the cleanup removes it. */
	@Test
	void noiseReductionLearnsTheProfileThenRemovesItFromTheWholeFile() throws Exception
	{
		assertTrue(reduceNoise(-1, -1));
		try (AudioClip result = new AudioClip(out("clean.wav"), "r", false))
		{
			assertEquals(44100 * 4, result.getDataLength());
		}
		assertTrue(level(out("clean.wav"), 0.3, 0.7)[0] < 0.01);
	}

	@Test
	void noiseReductionOfASpanFadesBackWithoutAClick() throws Exception
	{
		assertTrue(reduceNoise(0.25, 0.75));
		assertTrue(step(out("clean.wav"), 0.7, 0.8) < 0.05);
	}

	/** Learns the profile from a 0.5 sine, then cleans the stereo input between from and to into clean.wav. */
	private boolean reduceNoise(double from, double to) throws Exception
	{
		MetadataProcessor processor = new MetadataProcessor();
		processor.setInputPath(stereo.getPath());
		processor.setOutputPath(out("clean.wav"));
		processor.setProgressDialog(progress);
		processor.phaseVocoder = new PhaseVocoder();
		processor.title = AudioClipTest.wave(dir, "noise.wav", 2, 0.5, 44100).getPath();
		assertTrue(processor.prepare());
		return processor.process(from, to);
	}

	/** A mu-law file is converted to PCM; PCM to PCM needs the hidden wave extension key and ends false. */
	@Test
	void formatConversionOfALawFile() throws Exception
	{
		File law = dir.resolve("law.wav").toFile();
		AudioSystem.write(AudioSystem.getAudioInputStream(AudioFormat.Encoding.ULAW, AudioSystem.getAudioInputStream(stereo)),
			javax.sound.sampled.AudioFileFormat.Type.WAVE, law);
		assertTrue(AudioConverter.convert(law, new File(out("pcm.wav")), null));
		AudioFormat written = AudioSystem.getAudioFileFormat(new File(out("pcm.wav"))).getFormat();
		assertEquals(AudioFormat.Encoding.PCM_SIGNED, written.getEncoding());
		assertEquals(2, written.getChannels());
		assertFalse(AudioConverter.convert(stereo, new File(out("conv.wav")), new AudioFormat(22050, 16, 1, true, false)));
	}

	@Test
	void copyIntoANewFileConvertsTo44100() throws Exception
	{
		File slow = AudioClipTest.wave(dir, "slow.wav", 1, 0.5, 22050);
		try (AudioClip source = new AudioClip(slow.getPath(), "r", false);
			AudioClip copy = new AudioClip(out("copy.wav"), "w", true))
		{
			assertTrue(copy.copyFrom(source, 0.0, source.getDuration()));
		}
		try (AudioClip result = new AudioClip(out("copy.wav"), "r", false))
		{
			assertEquals(44100, result.getFormat().getSampleRate());
			assertEquals(0.5, result.getDuration(), 0.01);
		}
	}

	/** Reverse, channel extraction and pitch correction look up their chunk by a hidden key: they end false. */
	@Test
	void hiddenChunkKeyJobsEndWithoutResult()
	{
		ReverseTask reverse = new ReverseTask();
		reverse.setInputPath(stereo.getPath());
		reverse.setOutputPath(out("rev.wav"));
		reverse.setProgressDialog(progress);
		assertFalse(reverse.reverse());
		ChannelExtractor extractor = new ChannelExtractor();
		extractor.setInputPath(stereo.getPath());
		extractor.setOutputPath(out("left.wav"));
		extractor.setProgressDialog(progress);
		assertFalse(extractor.extract());
		AudioFileProcessor processor = new AudioFileProcessor();
		processor.setInputPath(stereo.getPath());
		processor.setOutputPath(out("pitch.wav"));
		processor.setProgressDialog(progress);
		processor.converter = new PitchCorrector();
		assertFalse(processor.process(-1, -1));
	}

	/**
	 * Fade from the wave editor on an opened file: undo shows the file again, and Save writes a
	 * second fade into it.
	 */
	@Test
	void fadeOfAnOpenedFileIsUndoneThenSaved() throws Exception
	{
		CommandHandler handler = EnvelopeTest.start().altTimeline;
		EnvelopeTest.onEdt(() -> handler.openFile(stereo));
		fade(handler);
		EnvelopeTest.onEdt(() -> handler.toolbar.undoItem.doClick());
		assertEquals(stereo.getPath(), handler.timeline.clip.getAudioData().getPath());
		assertEquals(1, handler.session.getChannel(0).channels.size());
		fade(handler);
		AtomicReference<Boolean> saved = new AtomicReference<>();
		SwingUtilities.invokeLater(() -> saved.set(handler.timeline.saveFile()));
		// The code's message that the old working copy stays (its name ends in a hidden key).
		for (int i = 0; i < 100 && saved.get() == null; i++)
		{
			Thread.sleep(100);
			for (Window window : Window.getWindows())
				if (window instanceof JDialog && window.isShowing())
					SwingUtilities.invokeLater(window::dispose);
		}
		assertTrue(saved.get());
		try (AudioClip result = new AudioClip(stereo.getPath(), "r", false))
		{
			byte[] data = new byte[(int)result.getDataLength()];
			result.seek(result.getDataOffset());
			result.read(data, 0, data.length);
			assertEquals(44100 * 4, data.length);
			double first = 0, last = 0;
			for (int i = 0; i < 441 * 4; i += 2)
			{
				first = Math.max(first, Math.abs((short)(data[i] & 255 | data[i + 1] << 8)));
				last = Math.max(last, Math.abs((short)(data[data.length - 2 - i] & 255 | data[data.length - 1 - i] << 8)));
			}
			assertTrue(first < 400 && last > 15000, first + " " + last);
		}
	}

	private void fade(CommandHandler handler) throws Exception
	{
		FadeTask task = new FadeTask(handler.timeline);
		task.dialog = progress;
		task.run();
		EnvelopeTest.onEdt(() -> {});
		assertEquals(task.outputPath, handler.timeline.clip.getAudioData().getPath());
	}
}
