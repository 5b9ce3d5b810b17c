package com.evdelor.oreffect;

/**
 * An object that asks its listeners to store its state before it changes.
 */
public interface Undo {

    /**
     * Listeners get an UndoEvent before each change that is meant to be undoable.
     */
    void addUndoListener(UndoListener listener);

    void removeUndoListener(UndoListener listener);
}
