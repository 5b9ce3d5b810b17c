/*
 * Limits a Swing file chooser to directories and to files whose extension, taken after the last
 * dot and lowercased, equals one packed constant. A name whose only dot is its first character, or
 * whose name ends in a dot, has no extension and is rejected.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class MidiFileFilter extends FileFilter {
  //Accept all directories and all midi files
  @Override
  public boolean accept(File f) {
    if(f.isDirectory()) {
      return true;
    }
    String extension = null;
    String fName;
    int i = 0;
    if((i = (fName = f.getName()).lastIndexOf('.')) > 0 && i < fName.length()-1)
    {
      extension=fName.substring(i+1).toLowerCase();
    }
    if(extension != null) {
      if(extension.equals(new PackedString(new long[]{4063676129529875066L,-6890688494157435099L}).toString()))
      {
	return true;
      }
      else
      {
	return false;
      }
    }
    return false;
  }
  //The description of this filter
  @Override
  public String getDescription()
  {
    return new PackedString(new long[]{4214742205787363609L,4653553703715525298L,-9214567795611854949L,-4992588585928214755L}).toString();
  }
}
