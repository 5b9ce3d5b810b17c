/*
 * Reads two 16-bit values, a range start and end, from a SoundFontReader; an IOException is logged
 * and yields false.
 */
package unnamed;

import java.io.IOException;

public final class RangeReader
{
	// Status variables.
	int start = 0;
	private int end   = 0;
	
	public final boolean read(SoundFontReader arf) {
		try {
			this.start = arf.readShort();
			this.end   = arf.readShort();
			return true;
		} catch (IOException e) {
			Logger.log(new PackedString(new long[] {5903941823798107813L, -1564539327132657046L, -4898046498999091118L, -5468907240894116909L, 2388469411498706327L, -5551903916614502388L}).toString() + e);
			return false;
		}
	}
}
