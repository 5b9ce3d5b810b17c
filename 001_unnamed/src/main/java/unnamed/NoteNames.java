package unnamed;

/**
 * Names of the 128 MIDI notes (note 60 is C4) and labels of the 16 MIDI channels.
 */
public final class NoteNames {
	public static final String[] names = new String[128];
	public static final String[] labels = new String[16];

	static {
		String[] pitch = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};
		for (int n = 0; n < names.length; n++)
			names[n] = pitch[n % 12] + (n / 12 - 1);
		for (int n = 0; n < labels.length; n++)
			labels[n] = "Channel " + (n + 1);
	}

	private NoteNames() {
	}
}
