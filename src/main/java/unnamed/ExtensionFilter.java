package unnamed;

import java.io.File;
import java.io.FilenameFilter;

//a regualr filename filter
final class ExtensionFilter implements FilenameFilter {
	
	@Override
	public final boolean accept(File d, String filename) {
		//check the filename's ending, ignoring case
		return filename.toLowerCase().endsWith(new PackedString(new long[]{5691371242620946250L, -4942615373014123410L}).toString());
	}
}
