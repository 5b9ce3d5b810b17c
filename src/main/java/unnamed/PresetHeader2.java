/*
 * Reads one fixed-layout record from a SoundFontReader into its fields: a 20-character name, five
 * dwords, a signed byte, an unsigned byte and two words. On an IOException, read logs the error
 * and returns false. Fields read before the failure keep their new values, and the rest keep their
 * old ones.
 */
package unnamed;

import java.io.IOException;

public final class PresetHeader2 {
    public String name = "";
    long start = 0;
    long end = 0;
    long loopStart = 0;
    long loopEnd = 0;
    public long length = 0;
    byte flags = 0;
    int mode = 0;
    private int extra = 0;
    public int rate = 0;

    public boolean read(SoundFontReader stream) {
        try {
            this.name = stream.readString(20);
            // Cuts the name at the first NUL character so the padding after it is dropped. A name
            // with no NUL is kept as readString returned it.
            int nameEnd = this.name.indexOf(0);
            if (nameEnd >= 0) {
                this.name = this.name.substring(0, nameEnd);
            }
            // The fields are read in stream order, so reordering these calls would shift every
            // later value.
            this.start = stream.readDword();
            this.end = stream.readDword();
            this.loopStart = stream.readDword();
            this.loopEnd = stream.readDword();
            this.length = stream.readDword();
            this.flags = stream.readByte();
            this.mode = stream.readUnsignedByte();
            this.extra = stream.readWord();
            this.rate = stream.readWord();
            return true;
        } catch (IOException e) {
            Logger.log(new PackedString(
                            new long[] { -4676704414594410227L, -6499359593537581130L, 7313941400906963061L, 3341343058981731701L,
                                    -274214335724011292L, 7224669025787209182L }).
                    toString() + e);
            return false;
        }
    }

    public long getLength() {
        return this.length;
    }

    public int getRate() {
        return this.rate;
    }
}
