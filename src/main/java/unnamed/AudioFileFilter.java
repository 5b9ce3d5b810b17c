package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts directories and loop documents, the files whose name ends with the document extension
 * that the loop view adds when it saves.
 */
public final class AudioFileFilter extends FileFilter
{
    @Override
    public final boolean accept(File file)
    {
        // Directories pass so the chooser can still open them.
        if (file.isDirectory())
            return true;

        // Lowercasing the name first makes the suffix match ignore case in the file name.
        return file.getName().toLowerCase().endsWith(
            new PackedString(new long[]{3731609823123539339L, 7584120922652099442L}).toString());
    }

    @Override
    public final String getDescription()
    {
        return StringDecoder.localize(new PackedString(new long[]{3731609823123539339L, 7584120922652099442L}).toString());
    }
}
