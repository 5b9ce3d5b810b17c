/*
 * Reads a 16-bit count followed by a 32-bit offset from a SoundFontReader. If either read throws,
 * it logs the error and returns false.
 */
package unnamed;

import java.io.IOException;

public final class PairReader
{
	// Status variables.
	int count  = 0;
	int offset = 0;
	
	// Read from stream.
	public final boolean read(SoundFontReader arf) {
		// Read data.
		try {
			this.count  = arf.readShort();
			this.offset = arf.readInt();
		} catch (IOException e) { 
			// Print warning.
			Logger.log(new PackedString(new long[] {-2416529203540350452L, -3196834709465935570L, 656496686886562865L, -609810122222508992L, 6480942183374134693L, 4804648191142131798L, 5962266384305619054L}).toString() + e);
			// Abort load.
			return false;
		}
		// Reached once both reads complete.
		return true;
	}
}
