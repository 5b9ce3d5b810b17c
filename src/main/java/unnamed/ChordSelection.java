package unnamed;

/** Holds the data for the selected chord
 *  @see unnamed.Launcher
 */
public final class ChordSelection {
	/**
	 * Plain mutable fields; nothing in this class checks their ranges.
	 */
	public short root;
	public short quality;
	public short inversion;
	/**
	 * Kept but not read within this class.
	 */
	private ChordSelectorPanel model;
	public ChordSelection(ChordSelectorPanel model) {
		this.model = model;
	}
}
