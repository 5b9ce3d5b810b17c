package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts directories and the loop view's scratch documents, named in the working folder with the
 * scratch name and the scratch suffix.
 */
public final class BookFileFilter extends FileFilter
{
    @Override
    public final boolean accept(File file)
    {
        if (file.isDirectory())
            return true;

        String name = file.getName();
        // The prefix checked here is the same packed string that getDescription localizes.
        return name.startsWith(new PackedString(new long[]{7512680283475888038L, -1767878039077730495L, -3391769796229832836L}).toString())
            && name.endsWith(new PackedString(new long[]{2569721796894553055L, -5550783628098510940L}).toString());
    }

    @Override
    public final String getDescription()
    {
        return StringDecoder.localize(new PackedString(new long[]{7512680283475888038L, -1767878039077730495L, -3391769796229832836L}).toString());
    }
}
