package com.evdelor.oreffect;

import java.util.EventListener;

/**
 * Told by an effect before it changes, so that its state can be stored for undo.
 */
public interface UndoListener extends EventListener {

    /**
     * Called before the change, so the stored state is the old one.
     */
    void undoStorageRequired(UndoEvent event);
}
