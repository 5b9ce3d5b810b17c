package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * SoundFont voices: a file that doesn't parse leaves silent voices that keep the key, and a voice
 * plays its sample through the envelope until it has been released.
 */
class SoundFontVoiceTest {

	/** A RIFF file of form sfbk whose data chunk holds the given 16-bit samples from byte 20. */
	private static File font(short[] samples) throws Exception {
		// RIFF's size field counts all bytes after its own 8, so for n samples it is 20 + 2n - 8 =
		// 12 + 2n.
		ByteBuffer data = ByteBuffer.allocate(20 + 2 * samples.length).order(ByteOrder.LITTLE_ENDIAN);
		data.put("RIFF".getBytes()).putInt(12 + 2 * samples.length).put("sfbk".getBytes());
		// The smpl header ends at byte 20 (four ids and two sizes of 4 bytes each), which is where
		// the samples start and why the voice below uses startOffset 20.
		data.put("smpl".getBytes()).putInt(2 * samples.length);
		for (short s : samples)
			data.putShort(s);
		File file = Files.createTempFile("font", ".sf2").toFile();
		file.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(data.array());
		}
		return file;
	}

	@Test
	void unparsedFontGivesSilentVoicesThatKeepTheKey() throws Exception {
		try (SoundFontReader reader = new SoundFontReader(font(new short[4]).getPath(), "r", false)) {
			// The chunk ids are compared with hidden keys, so no SoundFont parses.
			assertFalse(reader.parse());
			assertEquals("RIFF sfbk", reader.getErrorMessage());
			AudioTrack note = new AudioTrack(0.01);
			assertFalse(reader.collectVoices(note, 0, 64, 100, 0, 1.0f));
			// Even with no parse, the track holds one voice and keeps the 64 and 100 that were
			// passed in.
			assertEquals(1, note.size());
			assertEquals(64, note.getSampleRate());
			assertEquals(100, note.getBitDepth());
			int[] buffer = new int[256];
			assertEquals(1, note.renderSamples(buffer, 0.0, 0.01, 1, 1, false));
			for (int value : buffer)
				assertEquals(0, value);
		}
	}

	@Test
	void voicePlaysItsSampleAndEndsAfterRelease() throws Exception {
		short[] samples = new short[4000];
		for (int i = 0; i < samples.length; i++)
			samples[i] = (short)(i % 2 == 0 ? 10000 : -10000);
		try (SoundFontReader reader = new SoundFontReader(font(samples).getPath(), "r", false)) {
			Note voice = new Note();
			PresetHeader2 header = new PresetHeader2();
			header.end = samples.length;
			header.length = 44100;
			header.flags = 60;
			voice.owner = reader;
			voice.sampleHeader = header;
			voice.startOffset = 20;
			voice.key = 60;
			voice.velocity = 127;
			voice.setGeneratorA(-12000, 38);
			voice.update();
			voice.format = PcmFormats.DEFAULT_FORMAT;
			voice.start();
			int[] buffer = new int[512];
			assertTrue(voice.render(buffer, 0, 0, 10, 0, buffer.length));
			// Centre pan gives each side cos(pi/4) of the sample.
			assertEquals((10000 << 16) * Math.cos(Math.PI / 4), buffer[0], 1 << 16);
			assertEquals(buffer[0], buffer[1]);
			// The samples alternate between +10000 and -10000, so the next left value (index 2) is
			// the negative of the first, within one unit after the 16-bit shift.
			assertEquals(-buffer[2], buffer[0], 1 << 16);
			assertFalse(voice.played);
			voice.release();
			// After release, render still returns true, and the voice is then marked as played and
			// synced.
			assertTrue(voice.render(new int[512], 0, 0, 10, 0, 512));
			assertTrue(voice.played);
			assertTrue(voice.synced);
		}
	}
}
