package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts directories and the files with the extension that the wave editor saves wave files with.
 */
public class WaveFileFilter extends FileFilter {

  /**
   * The extension is kept without its leading dot and is compared with the lower-cased suffix of a
   * name, so it only matches if it is stored in lower case.
   */
  private static final String extension = new PackedString(new long[] { 1015983176722173401L, 3004275456320189758L }).toString();

  @Override
  public boolean accept(File f) {
    // Directories are accepted so a file chooser using this filter can still open them.
    if (f.isDirectory()) {
      return true;
    }
    String name = f.getName();
    // Only the text after the last dot counts, so "a.b.wav" is judged by "wav".
    int i = name.lastIndexOf('.');
    // The dot must not be first or last, as in the other filters.
    return i > 0 && i < name.length() - 1 && name.substring(i + 1).toLowerCase().equals(extension);
  }

  @Override
  public String getDescription() {
    return "*." + extension;
  }
}
