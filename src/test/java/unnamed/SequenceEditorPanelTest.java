package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import org.junit.jupiter.api.Test;

/**
 * The MIDI editor's note area: exporting its notes to a MIDI file (with and without a SoundFont)
 * and saving and reading its state.
 */
class SequenceEditorPanelTest {

	private static File temp(String suffix) throws Exception {
		File file = Files.createTempFile("midi", suffix).toFile();
		file.deleteOnExit();
		return file;
	}

	/** A note as the editor holds it: a panel whose track keeps key and velocity in its voice. */
	private static void addNote(SequenceEditorPanel area, int key, int channel, int program, long tick) {
		AudioTrack data = new AudioTrack(area.sequencer.getSecondsPerTick());
		Note voice = new Note();
		voice.key = key;
		voice.velocity = 90;
		voice.missing = true;
		data.add(voice);
		data.position = tick;
		data.length = 40;
		data.level = channel;
		data.priority = program;
		RoundedPanel panel = new RoundedPanel(null, null);
		panel.data = data;
		area.add(panel);
	}

	private static int count(Sequence sequence, int command, int channel, int data1, long tick) {
		int found = 0;
		for (Track track : sequence.getTracks())
			for (int i = 0; i < track.size(); i++) {
				MidiEvent event = track.get(i);
				if (event.getMessage() instanceof ShortMessage) {
					ShortMessage m = (ShortMessage)event.getMessage();
					if (m.getCommand() == command && m.getChannel() == channel && m.getData1() == data1
							&& (tick < 0 || event.getTick() == tick))
						found++;
				}
			}
		return found;
	}

	@Test
	void exportWritesNotesProgramsAndTheSoundFontMarker() throws Exception {
		SequenceEditorPanel area = new SequenceEditorPanel(new BarPanel((byte)3, false), null, null);
		addNote(area, 60, 2, 5, 80);
		addNote(area, 64, 2, 5, 160);
		File fontFile = temp(".sf2");
		Files.write(fontFile.toPath(), "RIFF\u0004\u0000\u0000\u0000sfbk".getBytes("ISO-8859-1"));
		File out = temp(".mid");
		try (SoundFontReader font = new SoundFontReader(fontFile.getPath(), "r", false)) {
			assertTrue(area.exportMidi(out, font));
			// A second export keeps a single marker and rewrites the notes.
			assertTrue(area.exportMidi(out, font));
		}
		Sequence read = MidiSystem.getSequence(out);
		assertEquals(1, count(read, ShortMessage.NOTE_ON, 2, 60, 80));
		assertEquals(1, count(read, ShortMessage.NOTE_OFF, 2, 60, 120));
		assertEquals(1, count(read, ShortMessage.NOTE_ON, 2, 64, 160));
		assertEquals(1, count(read, ShortMessage.PROGRAM_CHANGE, 2, 5, -1));
		assertEquals(fontFile.getPath(), MidiSong.getMarkerText(read));
	}

	@Test
	void exportWithoutSoundFontWritesNoMarker() throws Exception {
		SequenceEditorPanel area = new SequenceEditorPanel(new BarPanel((byte)3, false), null, null);
		addNote(area, 48, 0, 0, 0);
		File out = temp(".mid");
		assertTrue(area.exportMidi(out, null));
		Sequence read = MidiSystem.getSequence(out);
		assertEquals(1, count(read, ShortMessage.NOTE_ON, 0, 48, 0));
		assertNull(MidiSong.getMarkerText(read));
	}

	@Test
	void stateIsSavedAndReadBackAndATruncatedStateFails() throws Exception {
		BarPanel bar = new BarPanel((byte)3, false);
		bar.value = 2.5;
		File state = temp(".state");
		try (ObjectStringWriter out = new ObjectStringWriter(new FileOutputStream(state))) {
			assertTrue(new SequenceEditorPanel(bar, null, null).save(out));
		}
		BarPanel readBar = new BarPanel((byte)3, false);
		try (ObjectStringReader in = new ObjectStringReader(new FileInputStream(state))) {
			assertTrue(new SequenceEditorPanel(readBar, null, null).load(in));
		}
		assertEquals(2.5, readBar.value);
		try (ObjectStringWriter out = new ObjectStringWriter(new FileOutputStream(state))) {
			out.writeBoolean(false);
		}
		try (ObjectStringReader in = new ObjectStringReader(new FileInputStream(state))) {
			assertFalse(new SequenceEditorPanel(new BarPanel((byte)3, false), null, null).load(in));
		}
	}
}
