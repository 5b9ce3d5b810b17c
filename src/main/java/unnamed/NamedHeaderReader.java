/*
 * Reads a named header record from a SoundFontReader: a 20-character name, three 16-bit values for
 * sample size, channels and encoding, then three 64-bit values for frame count, data offset and
 * data length.
 */
package unnamed;

import java.io.IOException;

public final class NamedHeaderReader
{
	// Status variables.
	public String name       = "";
	public int    sampleSize = 0;
	public int    channels   = 0;
	int    encoding           = 0;
	private long   frameCount = 0;
	private long   dataOffset = 0;
	private long   dataLength = 0;
	
	public final boolean read(SoundFontReader arf) {
		// Read data.
		try {
			this.name   = arf.readString(20);
			// Cuts the name at its first NUL and then strips trailing spaces, so "Piano  "
			// followed by NULs becomes "Piano".
			if (this.name.indexOf(0) >= 0) this.name = this.name.substring(0, this.name.indexOf(0));
			while (this.name.length() > 0 && this.name.charAt(this.name.length() - 1) == ' ')
				this.name = this.name.substring(0, this.name.length() - 1);
			this.sampleSize   = arf.readShort();
			this.channels     = arf.readShort();
			this.encoding     = arf.readShort();
			this.frameCount   = arf.readLong();
			this.dataOffset   = arf.readLong();
			this.dataLength   = arf.readLong();
			return true;
		} catch (IOException e) {
			Logger.log(new PackedString(new long[] {3313430756632191713L, 3931638746312007362L, 8140277205895566621L, -2858640440190201742L, 1365238493740575841L, -4816206448163376878L}).toString() + e);
			// Fields read before a failing read keep their new values.
			return false;
		}
	}
}
