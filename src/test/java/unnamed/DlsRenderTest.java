/*
 * Builds a minimal DLS bank in memory from little-endian RIFF chunks, with one instrument over one
 * square-wave sample, writes it to a temporary file, and renders short sequences through a
 * Verifier into a WAV AudioClip. The rendered bytes are read back raw after a 44-byte header, and
 * loud 16-bit samples are counted in time windows to check that the note sounds and when it
 * starts. A third test hands the Verifier a RIFF file that is not DLS, and a null path.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;

import org.junit.jupiter.api.Test;

/**
 * The other MIDI render path: a DLS bank's instrument plays the notes of a sequence, and a file
 * that is no DLS bank is refused.
 */
class DlsRenderTest {

	/**
	 * Lays out one RIFF chunk: four id bytes, the body length as a little-endian int, the body,
	 * and one zero pad byte when the length is odd. For example, a 5-byte body gives a 14-byte
	 * array whose size field still says 5.
	 */
	private static byte[] chunk(String id, byte[] body) {
		ByteBuffer b = ByteBuffer.allocate(8 + body.length + (body.length & 1)).order(ByteOrder.LITTLE_ENDIAN);
		b.put(id.getBytes()).putInt(body.length).put(body);
		return b.array();
	}

	private static byte[] list(String form, byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(form.getBytes());
		for (byte[] p : parts)
			out.writeBytes(p);
		return chunk("LIST", out.toByteArray());
	}

	/** One instrument (bank 0, program 0, all keys) over one wave of 16-bit mono square wave. */
	private static File bank() throws Exception {
		ByteBuffer insh = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).putInt(1).putInt(0).putInt(0);
		// Key range 0 to 127 and velocity range 0 to 127, then two zero fields.
		ByteBuffer rgnh = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN)
			.putShort((short)0).putShort((short)127).putShort((short)0).putShort((short)127).putShort((short)0).putShort((short)0);
		// Two zero fields, channel mask 1, and pool-table index 0, which points at the only cue in
		// ptbl.
		ByteBuffer wlnk = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).putShort((short)0).putShort((short)0).putInt(1).putInt(0);
		// Structure size 20, unity note 60 (the key the tests play), fine tune 0, then zero gain,
		// options and loop count.
		ByteBuffer wsmp = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN).putInt(20).putShort((short)60).putShort((short)0)
			.putInt(0).putInt(0).putInt(0);
		// PCM, mono, 22050 Hz, 44100 bytes a second (22050 × 2), block align 2, 16 bits.
		ByteBuffer fmt = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN).putShort((short)1).putShort((short)1)
			.putInt(22050).putInt(44100).putShort((short)2).putShort((short)16);
		ByteBuffer samples = ByteBuffer.allocate(2 * 22050).order(ByteOrder.LITTLE_ENDIAN);
		// The sign flips every 50 samples, giving a 100-sample period (220.5 Hz at 22050 Hz) at
		// ±12000, well above the 1000 threshold the tests count against.
		for (int i = 0; i < 22050; i++)
			samples.putShort((short)(i / 50 % 2 == 0 ? 12000 : -12000));
		byte[] wave = list("wave", chunk("fmt ", fmt.array()), chunk("data", samples.array()));
		// Header size 8 and one cue at offset 0, which is the start of the wvpl list's body, where
		// the single wave sits.
		ByteBuffer ptbl = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).putInt(8).putInt(1).putInt(0);
		byte[] body = list("lins", list("ins ", chunk("insh", insh.array()),
			list("lrgn", list("rgn ", chunk("rgnh", rgnh.array()), chunk("wsmp", wsmp.array()), chunk("wlnk", wlnk.array())))));
		ByteArrayOutputStream riff = new ByteArrayOutputStream();
		riff.writeBytes("DLS ".getBytes());
		riff.writeBytes(chunk("colh", ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(1).array()));
		riff.writeBytes(body);
		riff.writeBytes(chunk("ptbl", ptbl.array()));
		riff.writeBytes(list("wvpl", wave));
		File file = Files.createTempFile("bank", ".dls").toFile();
		file.deleteOnExit();
		Files.write(file.toPath(), chunk("RIFF", riff.toByteArray()));
		return file;
	}

	@Test
	void bankInstrumentPlaysTheNotes() throws Exception {
		// With no tempo event the default of 120 bpm applies, so 480 ticks are half a second.
		Sequence sequence = new Sequence(Sequence.PPQ, 480);
		sequence.createTrack();
		sequence.getTracks()[0].add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 60, 127), 0));
		sequence.getTracks()[0].add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, 60, 0), 480));
		File wav = Files.createTempFile("render", ".wav").toFile();
		wav.deleteOnExit();
		try (Verifier verifier = new Verifier(bank().getPath(), "r", false);
				AudioClip out = new AudioClip(wav.getPath(), "rw", true, PcmFormats.DEFAULT_FORMAT)) {
			assertTrue(verifier.parse());
			assertEquals(verifier.getPath(), verifier.getError());
			assertEquals(0, SequenceRenderer.render(sequence, out, PcmFormats.DEFAULT_FORMAT, verifier, null));
			// A MIDI clip loads the render while its writer is still open.
			try (AudioClip render = new AudioClip(wav.getPath(), "r", false)) {
				assertEquals(out.getDataLength(), render.getDataLength());
				assertTrue(render.getDuration() >= 0.5);
			}
		}
		byte[] written = Files.readAllBytes(wav.toPath());
		// Half a second of stereo 16-bit sound, and not silence.
		assertTrue(written.length - 44 >= 88200, "bytes " + written.length);
		int loud = 0;
		// Each step joins a little-endian pair, masking the low byte to 0–255 and sign-extending
		// the high byte through the shift; that gives 44100 samples, more than 10000 of which must
		// exceed 1000.
		for (int i = 44; i + 1 < 44 + 88200; i += 2)
			if (Math.abs((short)((written[i] & 0xFF) | written[i + 1] << 8)) > 1000)
				loud++;
		assertTrue(loud > 10000, "loud samples " + loud);
	}

	@Test
	void aNoteAfterATempoChangeStartsAtItsTime() throws Exception {
		// a quarter at 120 bpm, then 240 bpm: the note at tick 960 starts at 0.75 s, not at 2/3 s
		Sequence sequence = new Sequence(Sequence.PPQ, 480);
		sequence.createTrack();
		// 0x03D090 is 250000 µs per quarter, which is 240 bpm.
		sequence.getTracks()[0].add(new MidiEvent(new MetaMessage(0x51, new byte[] {0x03, (byte)0xD0, (byte)0x90}, 3), 480));
		sequence.getTracks()[0].add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 60, 127), 960));
		sequence.getTracks()[0].add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, 60, 0), 1440));
		File wav = Files.createTempFile("render", ".wav").toFile();
		wav.deleteOnExit();
		try (Verifier verifier = new Verifier(bank().getPath(), "r", false);
				AudioClip out = new AudioClip(wav.getPath(), "rw", true, PcmFormats.DEFAULT_FORMAT)) {
			assertTrue(verifier.parse());
			assertEquals(0, SequenceRenderer.render(sequence, out, PcmFormats.DEFAULT_FORMAT, verifier, null));
		}
		byte[] written = Files.readAllBytes(wav.toPath());
		int early = 0, late = 0;
		// Frames 30000 to 32600 cover about 0.680 to 0.739 s, just before the 0.75 s start at
		// frame 33075; each frame is four bytes.
		for (int i = 44 + 4 * 30000; i < 44 + 4 * 32600; i += 2)
			early += Math.abs((short)((written[i] & 0xFF) | written[i + 1] << 8)) > 1000 ? 1 : 0;
		// Frames 33600 to 38000 cover about 0.762 to 0.862 s, inside the note that runs to 1.0 s;
		// of these 8800 samples, more than 4000 must be loud.
		for (int i = 44 + 4 * 33600; i < 44 + 4 * 38000; i += 2)
			late += Math.abs((short)((written[i] & 0xFF) | written[i + 1] << 8)) > 1000 ? 1 : 0;
		assertEquals(0, early);
		assertTrue(late > 4000, "loud samples " + late);
	}

	@Test
	void fileThatIsNoBankIsRefused() throws Exception {
		File other = Files.createTempFile("other", ".sf2").toFile();
		other.deleteOnExit();
		// A RIFF chunk whose only content is the form type sfbk, not DLS.
		Files.write(other.toPath(), chunk("RIFF", "sfbk".getBytes()));
		try (Verifier verifier = new Verifier(other.getPath(), "r", false)) {
			assertFalse(verifier.isValid());
			assertFalse(verifier.parse());
			assertNull(verifier.getError());
		}
		try (Verifier none = new Verifier(null, "r", false)) {
			assertFalse(none.isValid());
		}
	}
}
