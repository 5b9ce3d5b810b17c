/*
 * Limits a Swing file chooser to directories and to names ending in .tmp whose inner extension,
 * the one before .tmp, lowercased, equals the same packed constant used by MidiFileFilter.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public final class TempMidiFileFilter extends FileFilter
{
  //Accept all directories and all temporary midi files
  @Override
  public final boolean accept(File file)
  {
    if (file.isDirectory())
    {
      return true;
    }
    String extension = null;
    String fName = null;
    if (!((fName = file.getName()).endsWith(".tmp")))
    {
      return false;
    }
    int i = fName.lastIndexOf('.');
    if (i > 0 && i < fName.length() - 1)
    {
      extension = fName.substring(i + 1).toLowerCase();
    }
    // Strips .tmp and looks for an inner extension: "a.b.tmp" yields "b", while "take.tmp" has
    // none and keeps "tmp" from the step above. A bare ".tmp" leaves extension null and is
    // rejected.
    String realFileName = fName.substring(0, i);
    i = realFileName.lastIndexOf('.');
    if (i > 0 && i < realFileName.length() - 1)
    {
      extension = realFileName.substring(i + 1).toLowerCase();
    }
    if (extension != null)
    {
      if (extension.equals(new PackedString(new long[]{4063676129529875066L,-6890688494157435099L}).toString()))
      {
        return true;
      } else
      {
        return false;
      }
    }
    return false;
  }
  //The description of this filter
  @Override
  public final String getDescription()
  {
    return new PackedString(new long[]{-886009193663705076L,514815361899501820L,-1322693634429065738L,-5600472547645372003L,-7873219778649471677L}).toString();
  }
}
