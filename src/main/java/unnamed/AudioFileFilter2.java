/*
 * Swing file-chooser filter built from the file types the Java sound system reports. The
 * constructor collects each type's lowercased extension into a list and appends it to the
 * description. accept then matches a file's extension against that list. Directories always pass
 * so the user can still navigate.
 */
package unnamed;

import java.io.File;
import java.util.Vector;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import javax.swing.filechooser.FileFilter;

// Accepts all files whose extension is supported by the Java audio system.
public class AudioFileFilter2 extends FileFilter
{
	// Status variables.
	private Vector extensions;
	/**
	 * Built once in the constructor: a fixed prefix, then each extension with its own prefix,
	 * separators between entries only, then a closing suffix.
	 */
	private String description;
	// Constructor.
	public AudioFileFilter2() {
		extensions = new Vector(0);
		description = new PackedString(new long[] {-2721076486324248309L, 7515382262002305441L, -3158377013737751463L}).toString();
		// Add all extensions from Java audio module.
		AudioFileFormat.Type[] types = AudioSystem.getAudioFileTypes();
		for (int i=0; i<types.length; i++) {
			String currExt = types[i].getExtension().toLowerCase();
			extensions.add(currExt);
			description += new PackedString(new long[] {-432026362497489544L, -2295257152651308199L}).toString();
			description += currExt;
			if (i < types.length - 1) description += new PackedString(new long[] {9036236977928408496L, -8329079545214177335L}).toString();
		}
		description += new PackedString(new long[] {-5662235878678388402L, 1816663897907711424L}).toString();
	}
	// Check for acceptable files.
	@Override public boolean accept(File f) {
		if (f.isDirectory()) return true;
		String currExt = null;
		String fName = f.getName();
		int idxExt = fName.lastIndexOf('.');
		// The extension is the text after the last dot, lowercased; e.g. "Song.WAV" gives "wav".
		// ".wav" and "song." give none and are rejected.
		if ((idxExt > 0) && (idxExt < fName.length() - 1)) currExt = fName.substring(idxExt + 1).toLowerCase();
		// Check file extension.
		if (currExt != null) {
			// Linear search over the list; the same extension listed by several types still
			// matches once.
			for (int i=0; i<extensions.size(); i++)
				if (currExt.equals(extensions.get(i))) return true;
			return false;
		} else
			return false;
	}
	// Return description.
	@Override public String getDescription() {
		return this.description;
	}
} // Class end!
