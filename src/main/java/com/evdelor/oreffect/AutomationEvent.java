package com.evdelor.oreffect;

import java.util.EventObject;

/**
 * An event whose source is the Automation that changed.
 */
public class AutomationEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    /**
     * getSource returns this automation typed as Object, so listeners cast it back.
     */
    public AutomationEvent(Automation source) {
        super(source);
    }
}
