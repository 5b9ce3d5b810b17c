package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;

import org.junit.jupiter.api.Test;

/**
 * A MIDI clip's render to audio: with a SoundFont that gives no voices, the sequence is written as
 * silence of its length and the render reports the missing voices.
 */
class MidiRenderTest {

	@Test
	void rendersSilenceAndReportsMissingVoices() throws Exception {
		Sequence sequence = new Sequence(Sequence.PPQ, 480);
		sequence.createTrack();
		sequence.getTracks()[0].add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 60, 100), 0));
		sequence.getTracks()[0].add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, 60, 0), 960));
		File fontFile = Files.createTempFile("font", ".sf2").toFile();
		fontFile.deleteOnExit();
		Files.write(fontFile.toPath(), "RIFF\u0004\u0000\u0000\u0000sfbk".getBytes("ISO-8859-1"));
		File wav = Files.createTempFile("clip", ".wav").toFile();
		wav.deleteOnExit();
		RenderTask2 task = new RenderTask2(null);
		task.sequence = sequence;
		task.format = PcmFormats.DEFAULT_FORMAT;
		try (SoundFontReader font = new SoundFontReader(fontFile.getPath(), "r", false);
				AudioClip out = new AudioClip(wav.getPath(), "rw", true, PcmFormats.DEFAULT_FORMAT)) {
			task.synthesizer = font;
			task.output = out;
			task.progress = new ProgressDialog2(task, null);
			task.run();
		}
		assertEquals(-2, task.result);
		// One second (960 ticks at 120 bpm) of 16-bit stereo at 44.1 kHz, in whole blocks.
		long bytes = wav.length() - 44;
		assertTrue(bytes >= 176400 && bytes < 176400 + 4 * 1536, "bytes " + bytes);
	}
}
