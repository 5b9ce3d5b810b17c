package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts directories and MPEG audio files (.mp3, .mp2, .mp1), which the wave editor decodes into
 * a wave file before opening them.
 */
public class EncodedFileFilter extends FileFilter
{
	@Override
	public boolean accept(File f)
	{
		// Directories pass so the chooser can still browse into them.
		if (f.isDirectory())
			return true;
		// Lower-casing lets .MP3 and .Mp3 match too.
		String name = f.getName().toLowerCase();
		return name.endsWith(".mp3") || name.endsWith(".mp2") || name.endsWith(".mp1");
	}

	@Override
	public String getDescription()
	{
		return "MPEG audio (*.mp3, *.mp2, *.mp1)";
	}
}
