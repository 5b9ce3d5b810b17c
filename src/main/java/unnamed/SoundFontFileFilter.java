/*
 * Filters Swing file-chooser entries: every directory passes, and a file passes only if its
 * lowercased extension equals a fixed packed string.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Dateifilter, der Verzeichnisse und eine Dateiendung zulässt.
 */
public final class SoundFontFileFilter extends FileFilter{
	@Override
	public final boolean accept(File f){
		if (f.isDirectory())
			return true;
		String ext = null;
		int i;
		String s = f.getName();
		// A dot at index 0 or at the very end gives no extension, so names like ".x" or "x." are
		// rejected.
		if ((i = s.lastIndexOf('.'))>0
		&& i<s.length()-1)
			ext = s.substring(i+1).toLowerCase();
		if (ext!=null)
			return ext.equals(new PackedString(new long[]{8188680824054666213L,
			-1582321037667071968L}).toString());
		return false;
	} // end method
	@Override
	public final String getDescription(){
		return new PackedString(new long[]{-6502451790130843889L, 9088046599040758931L,
		-4870936165140085755L, -1295233567391561167L}).toString();
	} // end method
} // end class
