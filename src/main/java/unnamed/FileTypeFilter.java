/*
 * Public chooser filter that always lets directories through and otherwise matches a file's
 * extension against one fixed packed string. The comparison ignores case, because the extension is
 * lower-cased first.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public final class FileTypeFilter extends FileFilter {
    
    private Envelope mainWindow;
    
    public FileTypeFilter(Envelope parent) {
        mainWindow = parent;
    }
    
    public final boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        }
        String extension = null;
        String name;
        int i;
        // No extension is taken from a leading dot, as in ".cfg", or from a trailing dot, as in
        // "song.", so such names fail the filter.
        if (((i = (name = file.getName()).lastIndexOf('.')) > 0) &&
            (i < (name.length() - 1)))
            extension = name.substring(i + 1).toLowerCase();
        
        if (extension != null)
            return extension.equals(new PackedString(new long[]{2564851657373739603L, 2069378909792753001L}).toString());
        return false;
    }
    
    public final String getDescription() {
        return new PackedString(new long[]{-2774999375217107541L, -6601440357832805317L, -5527638712463095283L, -3776877274533387767L}).toString();
    }
}
