package unnamed;

import com.evdelor.oreffect.EffectInterface;

import java.util.Vector;

import javax.swing.JMenuItem;

/**
 * Records editing history for undo.
 * 
 */
public final class UndoHistory {
    /**
     * Entries stay in push order, so the newest entry is always last; undo, removal and menu
     * captions all depend on that order.
     */
    public static Vector entries;
    /**
     * Entries take turns writing into these streams, and each entry stores the index of the one it
     * used in its buffer field.
     */
    public static ChunkedStream[] buffers;

    public static Vector menuItems;
    public static Vector menuTypes;
    private static final int MAXENTRIES = 30;

    /**
     * Index into buffers of the stream now being written; it wraps to 0 past the last stream.
     */
    public static byte current;

    /**
     * Set once the stack first fills up; after that, moving on to a stream must drop every entry
     * still stored in it, because that stream is about to be overwritten.
     */
    public static boolean full;

    /**
     * Remove history items of the stated type
     * 
     * @param type  History item type
     */
    public static void removeByType(int type) {
        // Walks from the newest entry down, so removing index i never shifts an entry that is
        // still to be checked.
        for (int i = entries.size() - 1; i >= 0; i--) {
            HistoryEntry entry = (HistoryEntry)entries.get(i);

            // Test for type

            if (entry.type == type) {

                // if it were the last, backtrack position

                if (i == entries.size() - 1) {
                    entry = (HistoryEntry)entries.get(i);
                    // When the newest entry is removed, the write position moves back to its
                    // start, so the next push reuses its bytes.
                    if (entry.buffer == current) {
                        entry = (HistoryEntry)entries.get(i);
                        buffers[current].seek(entry.start, false);
                    }
                }

                // Remove from collection

                entries.remove(i);

                // Sort out current buffer

                if (entries.size() > 0) {
                    entry = (HistoryEntry)entries.get(entries.size() - 1);
                    // When the newest remaining entry lives in another stream, current is moved to
                    // it. This toggles between 0 and 1, so it only works out when there are two
                    // buffers.
                    if (entry.buffer != current) {
                        if (current == 0) {
                            current++;
                        } else {
                            current--;
                        }
                    }
                }
            }
        }
    }


    /**
     * Register a menu item with the class
     * @param menuItem  Menu item to register
     * @param type      Channel number of the menu item
     */
    public static void addMenuItem(JMenuItem menuItem, byte type) {
        menuItems.add(menuItem);
        menuTypes.add(Byte.valueOf(type));
    }


    /**
     * Push a new entry on to the top of the circular buffer stack containing the
     * effects history.
     * 
     * @param  args     The objects whose state is saved for later restoring
     * @param  text     Item text to use for display on the undo menu
     * @param  channel  The menu channel of the entry; negative for all channels
     * @param  type     The type of property altered
     * @param  result   Values returned by undo() for this entry
     * 
     * @return          True if the operation was executed successfully, otherwise false
     */
    public static boolean pushEntry(Object[] args, String text, byte channel, int type, int[] result) {
        // With no history set up, recording is skipped and counted as success, so callers go on as
        // normal.
        if (entries == null) {
            return true;
        }

        // If the circular buffer stack is full, re-cycle an old entry

        int inCurrent = 0;
        for (int i = 0; i < entries.size(); i++) {
            if (((HistoryEntry)entries.get(i)).buffer == current) {
                inCurrent++;
            }
        }
        if (inCurrent >= MAXENTRIES) {
            current++;
            if (current >= buffers.length) {
                current = 0;
            }
            if (full) {

                // Remove all entries for the current buffer

                for (int i = entries.size() - 1; i >= 0; i--) {
                    HistoryEntry entry = (HistoryEntry)entries.get(i);
                    if (entry.buffer == current) {
                        entries.remove(i);
                    }
                }
            }
            // Truncating drops the chunks after chunk 0, so memory does not grow across cycles.
            buffers[current].seek(0, true);
            full = true;

            // Otherwise, continue writing after the end of the last entry

        } else if (entries.size() > 0) {
            HistoryEntry entry = (HistoryEntry)entries.get(entries.size() - 1);
            // Appends right after the previous entry. Truncating here also drops bytes left over
            // from an entry that was undone.
            buffers[current].seek(entry.end, true);

            // Otherwise start writing at the beginning of the current buffer

        } else {
            buffers[current].seek(0, true);
        }

        // Start is taken before the writes and end after them, so the entry covers exactly the
        // bytes its arguments wrote.
        HistoryEntry entry = new HistoryEntry(args, buffers[current].getPosition(),
            current, text, channel, type, result);

        // Write the history item to the buffers

        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof Persistable) {
                Persistable object = (Persistable)args[i];
                // When a write fails, the function returns before the entry is added, so a
                // half-written entry never enters the history.
                if (!object.writeTo(buffers[current])) {
                    Dialogs.show(StringDecoder.decode(new PackedString(new long[] { -9220959448254468507L, -7739753264730347907L, 7101098900376106002L, 290783311462774662L, 7817582385206258629L, 3299093893572884153L, -1364147121518117084L }).toString()),
                    StringDecoder.decode(new PackedString(new long[] { -1150988570980115621L, 4459170881307571074L }).toString()), 0);
                    return false;
                }
            } else if (args[i] instanceof EffectInterface) {
                EffectInterface object = (EffectInterface)args[i];
                if (!object.writeObject(buffers[current])) {
                    Dialogs.show(StringDecoder.decode(new PackedString(new long[] { -9220959448254468507L, -7739753264730347907L, 7101098900376106002L, 290783311462774662L, 7817582385206258629L, 3299093893572884153L, -1364147121518117084L }).toString()),
                    StringDecoder.decode(new PackedString(new long[] { -1150988570980115621L, 4459170881307571074L }).toString()), 0);
                    return false;
                }
            } else {
                // Arguments of other types are only logged and write nothing, so undo skips them
                // too.
                Logger.log(new PackedString(new long[] { 7574757736531926747L, 8140805788219335111L, -188169827833420596L, -6862134366873365478L, 8712135701284690055L, 8051908078209218896L, 4101442124584530694L }).toString());
            }
        }
        long end = buffers[current].getPosition();
        entry.end = end;

        // Enter the new entry on to the stack

        entries.add(entry);

        // Enable the matching menu items and caption them with the newest entry

        if (entries.size() > 0) {
            for (int i = 0; i < menuItems.size(); i++) {
                // A negative channel means every registered menu item shows the new entry.
                if (((Byte)menuTypes.get(i)).byteValue() == channel || channel < 0) {
                    ((JMenuItem)menuItems.get(i)).setEnabled(true);
                    ((JMenuItem)menuItems.get(i)).setText(((HistoryEntry)entries
                        .get(entries.size() - 1)).text);
                }
            }
        }
        return true;
    }


    /**
     * Undo the most recent change of the given type.
     * 
     * @param type  The type of property to be reverted
     * 
     * @return      The result stored with the undone entry, or null if there is nothing to undo
     */
    public static int[] undo(int type) {

        // Check we have something to undo

        if (entries.size() <= 0) {
            return null;
        }

        // Find the newest entry of the given type or of type 0,
        // then seek its buffer to the entry's start

        int index = entries.size() - 1;
        HistoryEntry entry = (HistoryEntry)entries.get(index);
        boolean notFound = true;
        // Type 0 matches any requested type. The search takes the newest entry whose type is 0 or
        // equal to the request.
        while (notFound) {
            if (entry.type == 0) {
                notFound = false;
            } else if (entry.type == type) {
                notFound = false;
            }
            if (notFound) {
                if (--index >= 0) {
                    entry = (HistoryEntry)entries.get(index);
                } else {
                    notFound = false;
                }
            }
        }
        if (index < 0) { //no objects to undo
            return null;
        }

        byte buffer = entry.buffer;
        // Reads go back to the entry's own start, which can be in a stream other than current.
        buffers[buffer].seek(entry.start, false);

        try {

            // Call readObject on each parameter object to restore original settings

            for (int i = 0; i < entry.args.length; i++) {
                if (entry.args[i] instanceof Persistable) {
                    Persistable object = (Persistable)entry.args[i];
                    // Arguments are read back in the order they were written; the types tested
                    // must match those in pushEntry for the byte offsets to line up.
                    if (!object.readFrom(buffers[buffer])) {
                        Dialogs.show(StringDecoder.decode(new PackedString(new long[] { 5750378336584319443L, 3503029969616068424L, 5528907142462670263L, -2565296799159030067L, 2042379082462374874L, 7014333376165978819L, 5908157799329575724L }).toString()),
                        StringDecoder.decode(new PackedString(new long[] { 4774212654221347779L, -8558065833444348813L }).toString()), 0);
                        // When a read fails, the entry is kept in the history, but its result is
                        // still returned.
                        return entry.result;
                    }
                } else if (entry.args[i] instanceof EffectInterface) {
                    EffectInterface object = (EffectInterface)entry.args[i];
                    if (!object.readObject(buffers[buffer])) {
                        Dialogs.show(StringDecoder.decode(new PackedString(new long[] { 5750378336584319443L, 3503029969616068424L, 5528907142462670263L, -2565296799159030067L, 2042379082462374874L, 7014333376165978819L, 5908157799329575724L }).toString()),
                        StringDecoder.decode(new PackedString(new long[] { 4774212654221347779L, -8558065833444348813L }).toString()), 0);
                        return entry.result;
                    }
                }
            }
        } catch (ClassCastException e) {
            Logger.log(new PackedString(new long[] { -8484975163762540068L, -8420303281136428868L, -7220708229113825196L, 3310738273975843464L, -8046358846771326896L }).toString() + e);
            Dialogs.show(StringDecoder.decode(new PackedString(new long[] { 5063661451616296292L, -2265370441721806285L, -8516994054414118734L, -2034571853299324069L, -2872087141489077913L, -6943597819810198269L, -7467765331224140549L }).toString()),
            StringDecoder.decode(new PackedString(new long[] { 4774212654221347779L, -8558065833444348813L }).toString()), 0);
            return entry.result;
        }

        // Now take the stated entry object off the chain of undo items.

        int channel = entry.channel;

        // Release the entry and remove it from the history

        entry = (HistoryEntry)entries.get(index);
        entry.release();
        // Only the entry that was undone is removed; any newer entries of other types stay where
        // they are.
        entries.remove(index);

        // Update the menu captions from the remaining entries,
        // disabling menu items that have nothing left to undo

        if (channel >= 0) {
            // The channel's caption falls back to the newest remaining entry for this channel or
            // all channels, of the same type or type 0; if none is found, the item is disabled.
            HistoryEntry toFind = null;
            for (int i = entries.size() - 1; i >= 0; i--) {
                if (((HistoryEntry)entries.get(i)).channel == channel
                    || ((HistoryEntry)entries.get(i)).channel < 0) {
                    if (((HistoryEntry)entries.get(i)).type == type
                        || ((HistoryEntry)entries.get(i)).type == 0) {
                        toFind = (HistoryEntry)entries.get(i);
                        break;
                    }
                }
            }
            if (toFind == null) {
                ((JMenuItem)menuItems.get(channel)).setText(new PackedString(new long[] { 9220356887147993071L, -4020820625117858116L }).toString());
                ((JMenuItem)menuItems.get(channel)).setEnabled(false);
            } else {
                ((JMenuItem)menuItems.get(channel)).setText(toFind.text);
            }
        } else {
            HistoryEntry[] toFind = new HistoryEntry[menuTypes.size()];
            for (int i = 0; i < toFind.length; i++) {
                toFind[i] = null;
            }
            boolean found = false;
            for (int i = entries.size() - 1; i >= 0; i--) {
                // A channel -1 entry fills every slot that is still empty; because the scan runs
                // newest first, later matches never overwrite it.
                if (((HistoryEntry)entries.get(i)).channel == -1) {
                    int j = 0;
                    while (j < toFind.length) {
                        if (toFind[j] == null) {
                            toFind[j] = (HistoryEntry)entries.get(i);
                        }
                        j++;
                    }

                    // An entry of the given type fills the slot of its channel

                } else if (((HistoryEntry)entries.get(i)).type == type) {
                    // This overwrites a slot even if it is already filled, so an older entry of
                    // this type can replace a newer one.
                    toFind[((HistoryEntry)entries.get(i)).channel] = (HistoryEntry)entries
                        .get(i);
                }

                // Stop searching once every slot is filled

                found = true;
                for (int j = 0; j < toFind.length; j++) {
                    if (toFind[j] == null) {
                        found = false;
                        break;
                    }
                }
                if (found) {
                    break;
                }
            }

            // Update the menu item of each channel.

            for (int i = 0; i < toFind.length; i++) {
                if (toFind[i] == null) {
                    ((JMenuItem)menuItems.get(i)).setText(new PackedString(new long[] { 9220356887147993071L, -4020820625117858116L }).toString());
                    ((JMenuItem)menuItems.get(i)).setEnabled(false);
                } else {
                    ((JMenuItem)menuItems.get(i)).setText(toFind[i].text);
                }
            }
        }
        return entry.result;
    }


    /**
     * Release every history entry.
     * 
     * @return  Always true
     */
    public static boolean refreshAll() {
        // Entries are released but not removed, so the list and the streams keep their positions.
        for (int i = 0; i < entries.size(); i++) {
            HistoryEntry entry = (HistoryEntry)entries.get(i);
            entry.release();
        }
        return true;
    }
}
