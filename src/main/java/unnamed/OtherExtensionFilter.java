package unnamed;

import java.io.File;
import java.io.FilenameFilter;

//other extensions
final class OtherExtensionFilter implements FilenameFilter {
	
	@Override
	public final boolean accept(File d, String filename) {
		//check the filename's ending, ignoring case
		return filename.toLowerCase().endsWith(new PackedString(new long[]{-304020268062423464L, 7416293214909735729L}).toString());
	}
}
