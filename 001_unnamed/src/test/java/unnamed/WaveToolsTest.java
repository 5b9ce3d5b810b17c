package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Path;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;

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

	private static double peak(String path) throws Exception
	{
		try (AudioClip clip = new AudioClip(path, "r", false))
		{
			byte[] data = new byte[(int)clip.getDataLength()];
			clip.seek(clip.getDataOffset());
			clip.read(data, 0, data.length);
			double peak = 0;
			for (int i = 0; i + 1 < data.length; i += 2)
				peak = Math.max(peak, Math.abs((short)(data[i] & 255 | data[i + 1] << 8) / 32768.0));
			return peak;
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

	@Test
	void pitchShiftKeepsLengthAndChannels() throws Exception
	{
		assertTrue(run(new TimeStretcher(), out("shift.wav"), 0.25, 0.75));
		try (AudioClip result = new AudioClip(out("shift.wav"), "r", false))
		{
			assertEquals(2, result.getFormat().getChannels());
			assertEquals(44100 * 4, result.getDataLength());
		}
		assertTrue(peak(out("shift.wav")) > 0.1);
	}

	@Test
	void speedRampChangesTheLength() throws Exception
	{
		VolumeFadeEffect effect = new VolumeFadeEffect();
		effect.setTempo(0.5f);
		effect.setRate(0.5f);
		assertTrue(run(effect, out("speed.wav"), -1, -1));
		try (AudioClip result = new AudioClip(out("speed.wav"), "r", false))
		{
			assertNotEquals(44100 * 4, result.getDataLength());
			assertTrue(peak(out("speed.wav")) > 0.1);
		}
	}

	@Test
	void noiseReductionLearnsTheProfileThenWritesTheWholeFile() throws Exception
	{
		MetadataProcessor processor = new MetadataProcessor();
		processor.setInputPath(stereo.getPath());
		processor.setOutputPath(out("clean.wav"));
		processor.setProgressDialog(progress);
		processor.phaseVocoder = new PhaseVocoder();
		processor.title = AudioClipTest.wave(dir, "noise.wav", 2, 0.5, 44100).getPath();
		assertTrue(processor.prepare());
		assertTrue(processor.process(-1, -1));
		try (AudioClip result = new AudioClip(out("clean.wav"), "r", false))
		{
			assertEquals(44100 * 4, result.getDataLength());
		}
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

	/** Fade from the wave editor: the task runs on the editor's clip and the editor then shows the faded file. */
	@Test
	void fadeInOfTheEditorsClip() throws Exception
	{
		CommandHandler handler = EnvelopeTest.start().altTimeline;
		EnvelopeTest.onEdt(() -> handler.openFile(stereo));
		for (int i = 0; i < 100 && handler.timeline.clip == null; i++)
			Thread.sleep(100);
		FadeTask task = new FadeTask(handler.timeline);
		task.dialog = progress;
		task.run();
		EnvelopeTest.onEdt(() -> {});
		assertEquals(task.outputPath, handler.timeline.clip.getAudioData().getPath());
		try (AudioClip result = new AudioClip(task.outputPath, "r", false))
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
}
