/*
 * File-chooser filter for preset saves. Directories are accepted so they stay navigable, and so
 * are files whose name ends with the effect's lowercased canonical class name. The description
 * comes from StringDecoder.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

final class ExtensionFileFilter2 extends FileFilter {
    private EffectDialog owner;

    ExtensionFileFilter2(final EffectDialog owner) {
        super();
        this.owner = owner;
    }

    public final boolean accept(final File f) {
        String extension = this.owner.effect.getEffect().getClass().getCanonicalName().toLowerCase();

        if (f.isDirectory()) {
            return true;
        }

        return (f.getName().endsWith(extension));
    }

    public final String getDescription() {
        return StringDecoder.decode(new PackedString(new long[]{1513841518285437618L, 5298307318725011713L, 5772965611612477071L}).toString());
    }
}
