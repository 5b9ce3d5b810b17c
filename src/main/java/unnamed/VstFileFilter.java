/*
 * File chooser filter that accepts every directory, so the user can move through folders. It
 * accepts a file only when its lower-cased extension equals one fixed string. getDescription
 * returns another fixed string.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import sound.vst.VSTDialog;

public final class VstFileFilter extends FileFilter {
    private VSTDialog dialog;

    private VstFileFilter(VSTDialog dialog) {
        this.dialog = dialog;
    }

    public boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        }
        String extension = null;
        String name = file.getName();
        int i = name.lastIndexOf('.');
        // An extension exists only when the last dot is neither the first nor the last character.
        // A name such as ".hidden" or "name." therefore has none and is rejected.
        if ((i > 0) && (i < name.length() - 1)) {
            extension = name.substring(i + 1).toLowerCase();
        }
        if (extension != null) {
            return extension.equals(new PackedString(
                    new long[] { -3364304477071721430L, -1673880140204251878L }).
                    toString());
        }
        return false;
    }

    public String getDescription() {
        return new PackedString(
                new long[] { 8129371176924776512L, -1635701069343830540L,
                        6711671743900424824L, -1065846165094485646L }).
                toString();
    }

    /**
     * The byte argument is unused. This public constructor only delegates to the private one.
     */
    public VstFileFilter(VSTDialog dialog, byte marker) {
        this(dialog);
    }
}
