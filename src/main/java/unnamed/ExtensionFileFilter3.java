/*
 * Swing file-chooser filter that shows every directory and only those files whose lowercased
 * extension equals one fixed string built by PackedString. getDescription returns another
 * PackedString text for the chooser's filter list.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public final class ExtensionFileFilter3 extends FileFilter
{
    public ExtensionFileFilter3()
    {
    }

    public final boolean accept(File f)
    {
        if(f.isDirectory())
            return true;
        String extension = null;
        String name = f.getName();
        int i = name.lastIndexOf('.');
        // The extension is the text after the last dot. i > 0 rejects a name like ".cfg", whose
        // only dot comes first, and i < length - 1 rejects a name ending in a dot, like "a.", so
        // neither gets an extension.
        if(i > 0 && i < name.length() - 1)
            extension = name.substring(i + 1).toLowerCase();
        if(extension != null)
            return extension.equals((new PackedString(
                    new long[] {
                            769195037224655977L, 2837592695193643038L,
                            7670894766148942285L
                    })
            ).toString());
        else
            return false;
    }

    public final String getDescription()
    {
        return (new PackedString(
                new long[] {
                        -203231861343675715L, 3168487063041617347L,
                        7445142419942914399L, 5690966980198333783L,
                        -6377396075118789581L, -2379247349970773669L
                })
        ).toString();
    }
}
