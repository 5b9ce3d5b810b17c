package unnamed;

import java.io.IOException;

/**
 * Bereichseintrag mit Generator- und Modulatorindex.
 */
public final class PresetZoneIndex{
	int generatorIndex = 0;
	private int modulatorIndex = 0;

	/**
	 * Reads two unsigned shorts, generator index first and modulator index second; an IOException
	 * is logged and yields false.
	 */
	public final boolean read(SoundFontReader data){
		try{
			generatorIndex = data.readWord();
			modulatorIndex = data.readWord();
			return true;
		} catch (IOException e){
			Logger.error(new PackedString(new long[]{-2431534321207412295L, -3430663901532001518L,
			-4952936834084330246L, 2533087111376635317L,
			8132466636175846683L, -931057794604455478L}).toString()+e);
			return false;
		} // end catch
	} // end of read
} // end class
