package com.evdelor.oreffect;

/**
 * Something that holds automations, such as an effect or a track.
 */
public interface AutomationOwnerInterface {

    int getNumAutomations();

    Automation getAutomation(int index);
}
