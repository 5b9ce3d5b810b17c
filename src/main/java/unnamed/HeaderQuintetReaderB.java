/*
 * Reads five consecutive 16-bit values (type, size, flags, unk5, count) from a SoundFontReader
 * into private fields.
 */
package unnamed;

import java.io.IOException;

public final class HeaderQuintetReaderB
{
	private int type   = 0;
	private int size   = 0;
	private int flags  = 0;
	private int unk5   = 0;
	private int count  = 0;
	
	public HeaderQuintetReaderB() {
		// Nothing to do.
	}
	
	/**
	 * Reads in field order, so a failure partway leaves the earlier fields updated; the
	 * IOException is logged with its own message and false returned.
	 */
	public final boolean read(SoundFontReader arf) {
		// Read data.
		try {
			this.type   = arf.readShort();
			this.size   = arf.readShort();
			this.flags  = arf.readShort();
			this.unk5   = arf.readShort();
			this.count  = arf.readShort();
			return true;
		} catch (IOException e) {
			Logger.log(new PackedString(new long[] {-4537163748790859038L, -1040651888685237L, -4121409059813044991L, 1824959445123025136L, 1367490651738753672L, -2405325675928657165L, -7338323456419581539L}).toString() + e);
			return false;
		}
	}
}
