package com.evdelor.oreffect;

import java.util.EventListener;

/**
 * Told when an automation is switched on or off.
 */
public interface AutomationListener extends EventListener {

    /**
     * Called after the active flag has changed. The new state is read from the event's source.
     */
    void automationActivated(AutomationEvent event);
}
