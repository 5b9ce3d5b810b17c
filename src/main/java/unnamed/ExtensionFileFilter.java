/*
 * File chooser filter that shows every directory so the user can browse into it. Other files pass
 * only when their lower-cased extension equals one fixed packed string, and the chooser's
 * description text also comes from a packed string.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

final class ExtensionFileFilter extends FileFilter {
    
    private Envelope mainWindow;
    
    private ExtensionFileFilter(Envelope parent) {
        mainWindow = parent;
    }
    
    public final boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        }
        String extension = null;
        String name;
        int i;
        // An extension exists only when the last dot is neither the first nor the last character.
        // For example, "a.X" yields "x", while ".hidden" and "name." yield none and are rejected.
        if (((i = (name = file.getName()).lastIndexOf('.')) > 0) &&
            (i < (name.length() - 1)))
            extension = name.substring(i + 1).toLowerCase();
        
        if (extension != null)
            return extension.equals(new PackedString(new long[]{-7505276318849735596L, 2186853486805364568L}).toString());
        return false;
    }
    
    public final String getDescription() {
        return new PackedString(new long[]{-2129430862276047949L, 3866630092320476815L, -3038085911255442425L, 4682106704369521187L}).toString();
    }
    
    ExtensionFileFilter(Envelope parent, byte marker) {
        this(parent);
    }
}
