package unnamed;

import java.awt.Color;

/**
 * Tables and current selections of the chords and scales dialog. Pitch classes run 0..11 from A,
 * since the players sound pitch class 0 as MIDI note 57. Instruments: index 1 is the keyboard,
 * the others are fretted, with their strings' pitch classes listed from the top row down.
 */
public final class ChordData {
	private static final String[] SHARPS = {"A", "A#", "B", "C", "C#", "D", "D#", "E", "F", "F#", "G", "G#"};
	private static final String[] FLATS = {"A", "Bb", "B", "C", "Db", "D", "Eb", "E", "F", "Gb", "G", "Ab"};

	/**
	 * A separate copy, so refresh can overwrite the spelling in place without changing SHARPS.
	 */
	public static final String[] noteNames = SHARPS.clone();
	/**
	 * Same array object as noteNames, so it follows every respelling done by refresh.
	 */
	public static final String[] rootNames = noteNames;

	/** Step sizes of each scale; a mode starts the walk at its own step. */
	public static final short[][] intervals = {
		{2, 2, 1, 2, 2, 2, 1},
		{2, 1, 2, 2, 1, 3, 1},
		{2, 1, 2, 2, 2, 2, 1},
		{2, 2, 3, 2, 3},
		{3, 2, 1, 1, 3, 2},
		{2, 2, 2, 2, 2, 2},
		{2, 1, 2, 1, 2, 1, 2, 1}};
	/**
	 * scaleIntervals and patterns share the array with intervals, so a change through any one name
	 * shows through all three.
	 */
	public static final short[][] scaleIntervals = intervals;
	public static final short[][] patterns = intervals;

	/** Names of each scale's modes; a mode without names is not listed. */
	public static final String[][][] scaleNames = {
		{{"Major", "Ionian"}, {"Dorian"}, {"Phrygian"}, {"Lydian"}, {"Mixolydian"},
			{"Natural minor", "Aeolian"}, {"Locrian"}},
		{{"Harmonic minor"}, {"Locrian #6"}, {"Ionian #5"}, {"Dorian #4"}, {"Phrygian dominant"},
			{"Lydian #2"}, {"Superlocrian bb7"}},
		{{"Melodic minor"}, {"Dorian b2"}, {"Lydian augmented"}, {"Lydian dominant"},
			{"Mixolydian b6"}, {"Locrian #2"}, {"Altered"}},
		{{"Major pentatonic"}, {}, {}, {}, {"Minor pentatonic"}},
		{{"Blues"}, {}, {}, {}, {}, {}},
		{{"Whole tone"}, {}, {}, {}, {}, {}},
		{{"Diminished whole-half"}, {"Diminished half-whole"}, {}, {}, {}, {}, {}, {}}};
	/**
	 * chordNames and voicings are the same object as scaleNames.
	 */
	public static final String[][][] chordNames = scaleNames;
	public static final String[][][] voicings = scaleNames;
	/** Per scale and mode: the interval set and its start step used for the chord list; none set. */
	public static final short[][][] chordScales = new short[intervals.length][0][];

	/** Chord suffixes and their notes in semitones above the root (0..11). */
	public static final String[] qualityNames = {"", "m", "dim", "aug", "sus2", "sus4", "6", "m6",
		"7", "maj7", "m7", "m(maj7)", "m7b5", "dim7", "7sus4", "add9"};
	public static final String[] chordSuffixes = qualityNames;
	/**
	 * Row j pairs with qualityNames[j], and every value is below 12. add9 lists its 2 last, so
	 * root 3 gives 3, 7, 10, 5.
	 */
	public static final short[][] qualityIntervals = {{4, 7}, {3, 7}, {3, 6}, {4, 8}, {2, 7},
		{5, 7}, {4, 7, 9}, {3, 7, 9}, {4, 7, 10}, {4, 7, 11}, {3, 7, 10}, {3, 7, 11}, {3, 6, 10},
		{3, 6, 9}, {5, 7, 10}, {4, 7, 2}};
	public static final short[][] chordIntervals = qualityIntervals;

	public static final String[] typeNames = {"Guitar", "Keyboard", "Bass", "Ukulele", "Mandolin",
		"Banjo"};
	public static final String[] tuningNames = typeNames;
	/** 0 where a fret position does not apply. */
	public static final short[] typeFlags = {1, 0, 1, 1, 1, 1};
	public static final short[] tuningHasPositions = typeFlags;
	/**
	 * Rows pair with typeNames by index. The keyboard row holds a single 0. Fretted rows list the
	 * strings from the top row down.
	 */
	public static final short[][] tunings = {{7, 2, 10, 5, 0, 7}, {0}, {10, 5, 0, 7}, {0, 7, 3, 10},
		{7, 0, 5, 10}, {5, 2, 10, 5, 10}};
	/**
	 * These three arrays are parallel to typeNames and are indexed by instrument.
	 */
	public static final int[] fretCounts = {5, 5, 5, 5, 5, 5};
	public static final int[] instrumentPrograms = {24, 0, 33, 24, 25, 105};
	public static final int[] instrumentOctaves = {-1, 0, -2, 0, 0, 0};

	// Scale tab.
	public static short rootNote = 0;
	public static short scaleIndex = 0;
	public static short modeIndex = 0;
	public static short chordVariant = 0;
	public static short instrument = 0;
	public static short fretOffset = 0;
	public static short[] scaleNotes = new short[0];
	public static boolean useChordScale = false;
	// Chord tab.
	public static short selectedRoot = 0;
	public static short selectedQuality = 0;
	public static short selectedTuning = 0;
	public static short selectedPosition = 0;
	public static short[] selectedNotes = new short[0];
	// Options.
	public static boolean mirrorOption = false;
	public static boolean labelsOption = true;
	public static boolean leftToRight = true;
	public static float zoomFactor = 1.0f;
	public static float noteDuration = 0.4f;

	public static Color whiteKeyColor = Color.white;
	public static Color blackKeyColor = Color.black;
	public static Color noteColor = new Color(40, 90, 200);
	public static Color noteTextColor = Color.white;
	public static Color rootColor = Color.red;
	public static Color perfectFifthColor = new Color(0, 150, 0);
	public static Color otherFifthColor = Color.orange;
	public static Color fretNumberColor = Color.darkGray;
	public static Color neckColor = new Color(150, 100, 50);
	public static Color fretColor = Color.lightGray;
	public static Color nutColor = Color.white;
	public static Color stringColor = Color.gray;

	/**
	 * Static holder; never instantiated.
	 */
	private ChordData() {
	}

	/**
	 * Spells the note names with flats when mirrorOption is set, else with sharps, and rebuilds the
	 * notes of the selected scale and chord.
	 */
	public static void refresh() {
		// Copies into the existing final array instead of reassigning, so rootNames and any holder
		// of noteNames see the new spelling.
		System.arraycopy(mirrorOption ? FLATS : SHARPS, 0, noteNames, 0, noteNames.length);
		// modeIndex must be below the scale's step count. Every row sums to 12, so the walk closes
		// on the root. Scale 0, mode 1, root 0 uses steps 2,1,2,2,2,1,2 and gives 0,2,3,5,7,9,10.
		short[] steps = intervals[scaleIndex];
		short[] notes = new short[steps.length];
		int note = rootNote;
		for (int i = 0; i < steps.length; i++) {
			notes[i] = (short)note;
			// The step after the last stored note is added but not stored.
			note = (note + steps[(modeIndex + i) % steps.length]) % 12;
		}
		scaleNotes = notes;
		short[] chord = qualityIntervals[selectedQuality];
		// The root comes first, then each interval added to it mod 12. Root 10 with "7" gives
		// 10,2,5,8.
		notes = new short[chord.length + 1];
		notes[0] = selectedRoot;
		for (int i = 0; i < chord.length; i++)
			notes[i + 1] = (short)((selectedRoot + chord[i]) % 12);
		selectedNotes = notes;
	}
}
