package unnamed;

import java.util.Vector;

/**
 * The list of open dialogs, shared with MidiSupport.openDialogs.
 */
final class DialogRegistry
{
    /**
     * Stays null until something assigns it, because nothing in this class creates it.
     */
    static Vector openDialogs;
}
