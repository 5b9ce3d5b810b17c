/*
 * Reads five consecutive 16-bit values from a SoundFontReader into private fields: type, size,
 * flags, unk5 and a count.
 */
package unnamed;

import java.io.IOException;

public final class HeaderQuintetReader
{
	private int type   = 0;
	private int size   = 0;
	private int flags  = 0;
	private int unk5   = 0;
	private int count  = 0;
	
	/**
	 * Fields are filled in read order, so after an IOException the earlier ones keep their new
	 * values. The error is logged and false returned.
	 */
	public final boolean read(SoundFontReader arf) {
		try {
			this.type   = arf.readShort();
			this.size   = arf.readShort();
			this.flags  = arf.readShort();
			this.unk5   = arf.readShort();
			this.count  = arf.readShort();
			return true;
		} catch (IOException e) {
			Logger.log(new PackedString(new long[] {-5464561957554430513L, 4305413145421025733L, -7696007991700897479L, 5853735661712612361L, -6223270805687122078L, 5947243769248931996L, -593219617143509475L}).toString() + e);
			return false;
		}
	}
}
