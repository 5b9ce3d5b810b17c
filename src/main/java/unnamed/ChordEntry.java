/*
 * Holds one chord's root and type indexes, tied to its creating panel.
 */
package unnamed;

public final class ChordEntry {
    public short root, type;
    private ChordPanel owner;

    public ChordEntry(ChordPanel panel) {
	owner = panel;
    }
}
