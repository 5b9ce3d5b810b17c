package com.evdelor.oreffect;

import java.util.EventObject;

/**
 * An event whose source is the object about to change, with the name of the change.
 */
public class UndoEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    /**
     * Name of the change; PackEffect gives the changed parameter's title.
     */
    private final String undoMessage;

    public UndoEvent(Object source, String undoMessage) {
        super(source);
        this.undoMessage = undoMessage;
    }

    public String getUndoMessage() {
        return undoMessage;
    }
}
