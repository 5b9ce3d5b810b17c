package unnamed;

import java.io.IOException;

/**
 * Eintrag mit Namen, Index des ersten Bereichs und zugeordnetem Instrument.
 */
public final class PresetHeader{
	private String name = "";
	int bagIndex = 0;
	private boolean bit14 = false;
	int instrumentIndex = -1;
	private int preset = 0;
	private int library = 0;

	public final boolean read(SoundFontReader data){
		try{
			// The 20-byte name is cut at the first NUL character; names without one keep all 20
			// characters.
			name = data.readString(20);
			if (name.indexOf(0)>=0)
				name = name.substring(0, name.indexOf(0));
			// Only the name and bagIndex are read; instrumentIndex keeps -1 until the reader
			// assigns it.
			bagIndex = data.readWord();
			return true;
		} catch (IOException e){
			Logger.error(new PackedString(new long[]{5948699300312784898L, 1431475036686936312L,
			6833028823268361977L, 3371487385192816457L,
			-909227709355629950L, 7162214923960687555L}).toString()+e);
			return false;
		} // end catch
	} // end of read
} // end class
