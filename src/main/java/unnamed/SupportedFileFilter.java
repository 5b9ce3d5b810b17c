package unnamed;

import java.io.File;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import javax.swing.filechooser.FileFilter;

/**
 * Accepts directories and the files of the types other than wave that Java Sound can write
 * (AIFF, AU, ...), which the wave editor can save back in their own type.
 */
public class SupportedFileFilter extends FileFilter
{
	/**
	 * The extension match ignores case, and a file named only by an extension such as ".aiff" is
	 * also accepted.
	 */
	@Override
	public boolean accept(File f)
	{
		if (f.isDirectory())
			return true;
		String name = f.getName().toLowerCase();
		// The writable types are queried on each call, so the accepted set follows whatever
		// AudioSystem reports at that moment.
		for (AudioFileFormat.Type type : AudioSystem.getAudioFileTypes())
			if (type != AudioFileFormat.Type.WAVE && name.endsWith("." + type.getExtension().toLowerCase()))
				return true;
		return false;
	}

	@Override
	public String getDescription()
	{
		StringBuilder text = new StringBuilder();
		for (AudioFileFormat.Type type : AudioSystem.getAudioFileTypes())
			if (type != AudioFileFormat.Type.WAVE)
				text.append(text.length() > 0 ? ", " : "").append("*.").append(type.getExtension());
		return text.toString();
	}
}
