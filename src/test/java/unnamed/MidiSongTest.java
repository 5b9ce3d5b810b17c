package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Files;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;

import org.junit.jupiter.api.Test;

/**
 * The MIDI editor's song: reading a file or starting blank, the controller pairs it writes and
 * reads back, and the SoundFont marker that a saved file carries.
 */
class MidiSongTest {

	private static File write(Sequence sequence) throws Exception {
		File file = Files.createTempFile("song", ".mid").toFile();
		file.deleteOnExit();
		// Uses the first file type that MidiSystem can write for this sequence.
		MidiSystem.write(sequence, MidiSystem.getMidiFileTypes(sequence)[0], file);
		return file;
	}

	private static Sequence withTempo(int micros, String text) throws Exception {
		Sequence sequence = new Sequence(Sequence.PPQ, 480);
		sequence.createTrack();
		MetaMessage tempo = new MetaMessage();
		// The tempo in three big-endian bytes of microseconds per quarter.
		tempo.setMessage(0x51, new byte[] {(byte)(micros >> 16), (byte)(micros >> 8), (byte)micros}, 3);
		sequence.getTracks()[0].add(new MidiEvent(tempo, 0));
		if (text != null) {
			MetaMessage marker = new MetaMessage();
			// Meta type 1 is a text event. The length given is the char count, so it matches the
			// bytes for single-byte text only.
			marker.setMessage(1, text.getBytes(), text.length());
			sequence.getTracks()[0].add(new MidiEvent(marker, 10));
		}
		return sequence;
	}

	@Test
	void readsTheFileOrStartsBlank() throws Exception {
		File file = write(withTempo(600000, null));
		MidiSong read = new MidiSong(file, Settings.paramThree, false);
		assertEquals(480, read.getSequence().getResolution());
		// 600000 us / 480 ticks = 1250 us, or 0.00125 s per tick.
		assertEquals(600000 / 480e6, read.getSecondsPerTick(), 1e-12);
		// The blank branch ignores the file: 80 ticks a quarter at its own tempo of 750000 us.
		MidiSong blank = new MidiSong(file, Settings.paramThree, true);
		assertEquals(80, blank.getSequence().getResolution());
		// 750000 us / 80 ticks = 9375 us per tick.
		assertEquals(750000 / 80e6, blank.getSecondsPerTick(), 1e-12);
	}

	@Test
	void controllerPairsAreWrittenAndReadBack() throws Exception {
		MidiSong song = new MidiSong(null, Settings.paramThree, true);
		// Clears any earlier events for controllers 7 and 39, so the read sees only the pair added
		// here.
		song.removeEventsWithStatusAndData(0xB3, 7);
		song.removeEventsWithStatusAndData(0xB3, 39);
		// Coarse controller 7 with fine controller 39. 0x1234 splits into coarse 0x24 and fine
		// 0x34, 7 bits each.
		song.addContinuousController(0xB3, 7, 39, 0x1234, 0);
		assertEquals(0x1234, song.getControllerValue(0xB3, 7, 39));
		// Values above 0x3f80 lose their fine part.
		song.removeEventsWithStatusAndData(0xB3, 7);
		// Cleared again before the second value is written.
		song.removeEventsWithStatusAndData(0xB3, 39);
		song.addContinuousController(0xB3, 7, 39, 0x3fff, 0);
		assertEquals(0x3f80, song.getControllerValue(0xB3, 7, 39));
		// Without bank select events the bank is 0, and 128 (drums) on channel 10.
		assertEquals(0, song.getControllerValue(0xB0, 0, 0x20));
		// Status 0xB9 is a control change on channel index 9, MIDI channel 10.
		assertEquals(0x80, song.getControllerValue(0xB9, 0, 0x20));
		song.addShortMessage(0xC3, 42, 0, 0);
		assertEquals(42, song.getDataByte(0xC3));
	}

	@Test
	void markerNamesTheSoundFontOfASavedFile() throws Exception {
		// A marker that starts with markerPrefix; the rest of it is the SoundFont path.
		File file = write(withTempo(500000, MidiSong.markerPrefix + "/fonts/piano.sf2"));
		Sequence read = MidiSystem.getSequence(file);
		assertEquals("/fonts/piano.sf2", MidiSong.getMarkerText(read));
		assertNull(MidiSong.getMarkerText(withTempo(500000, "other text")));
	}
}
