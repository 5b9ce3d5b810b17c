package unnamed;

/**
 * Labels of the 128 keys in drum mode (the General MIDI percussion names from key 35 to 81, the
 * pitch name, such as C4 for key 60, elsewhere) and of the 16 MIDI channels.
 */
public final class NoteNames {
	public static final String[] names = new String[128];
	public static final String[] labels = new String[16];

	static {
		String[] pitch = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};
		for (int n = 0; n < names.length; n++)
			names[n] = pitch[n % 12] + (n / 12 - 1);
		String[] drums = {"Acoustic Bass Drum", "Bass Drum 1", "Side Stick", "Acoustic Snare",
			"Hand Clap", "Electric Snare", "Low Floor Tom", "Closed Hi-Hat", "High Floor Tom",
			"Pedal Hi-Hat", "Low Tom", "Open Hi-Hat", "Low-Mid Tom", "Hi-Mid Tom", "Crash Cymbal 1",
			"High Tom", "Ride Cymbal 1", "Chinese Cymbal", "Ride Bell", "Tambourine", "Splash Cymbal",
			"Cowbell", "Crash Cymbal 2", "Vibraslap", "Ride Cymbal 2", "Hi Bongo", "Low Bongo",
			"Mute Hi Conga", "Open Hi Conga", "Low Conga", "High Timbale", "Low Timbale", "High Agogo",
			"Low Agogo", "Cabasa", "Maracas", "Short Whistle", "Long Whistle", "Short Guiro",
			"Long Guiro", "Claves", "Hi Wood Block", "Low Wood Block", "Mute Cuica", "Open Cuica",
			"Mute Triangle", "Open Triangle"};
		// 47 names overwrite keys 35 to 81. Adding or removing one shifts every later drum name
		// onto a different key.
		System.arraycopy(drums, 0, names, 35, drums.length);
		for (int n = 0; n < labels.length; n++)
			labels[n] = "Channel " + (n + 1);
	}

	private NoteNames() {
	}
}
