package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The chords and scales dialog (needs a display): the chords that fit a scale, and the scales that
 * hold a chord.
 */
class ChordDialogTest {

	@Test
	void listsTheChordsOfAScaleAndTheScalesOfAChord() throws Exception {
		// Built and read on the event thread. invokeAndWait passes an assertion failure back to
		// the test thread.
		SwingUtilities.invokeAndWait(() -> {
			MainDialog dialog = new MainDialog(null);
			ChordPanel scales = dialog.chordPanel;
			// Pitch classes count from A, so 3 is C; the list entry "Major" is scale 0, mode 0.
			scales.rootBox.setSelectedIndex(3);
			scales.chordBox.setSelectedIndex(scales.rootNames.indexOf("Major"));
			boolean cMajor = false, dMinor = false, cSharp = false;
			for (Object o : scales.chordEntries) {
				ChordEntry entry = (ChordEntry)o;
				// With C at 3, D is 5. C sharp (4) is not in C major, so no chord may be rooted on
				// it.
				cMajor |= entry.root == 3 && entry.type == 0;
				dMinor |= entry.root == 5 && entry.type == 1;
				cSharp |= entry.root == 4;
			}
			assertTrue(cMajor);
			assertTrue(dMinor);
			assertFalse(cSharp);
			ChordSelectorPanel chords = dialog.practicePanel;
			// Root 3 is C again, with quality 0.
			chords.rootCombo.setSelectedIndex(3);
			chords.qualityCombo.setSelectedIndex(0);
			boolean inCMajor = false;
			for (Object o : chords.entries) {
				ChordSelection entry = (ChordSelection)o;
				inCMajor |= entry.root == 3 && entry.quality == 0 && entry.inversion == 0;
			}
			assertTrue(inCMajor);
			dialog.dispose();
		});
	}
}
