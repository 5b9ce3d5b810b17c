package unnamed;

import java.io.IOException;

/**
 * Reads a 16-bit count and then a 32-bit offset, in that order, from the stream.
 */
public final class ChunkPairReader
{
	// Status variables.
	int count  = 0;
	int offset = 0;
	
	// Constructor.
	public ChunkPairReader() {
		// Do nothing.
	}
	
	// Read from stream.
	public final boolean read(SoundFontReader arf) {
		// Read data.
		try {
			this.count  = arf.readShort();
			this.offset = arf.readInt();
			return true;
		} catch (IOException e) {
			// Print warning.
			Logger.log(new PackedString(new long[] {8774396540909290004L, 3287035600291128314L, -4677865589774749134L, 5220257932561010424L, -7373439565612436314L, -318528337357759503L, -4459880532932180682L}).toString() + e);
			// Abort load.
			return false;
		}
	}
}
