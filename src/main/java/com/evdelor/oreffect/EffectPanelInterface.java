package com.evdelor.oreffect;

/**
 * The panel of an effect (a JPanel); it shows its effect's settings.
 */
public interface EffectPanelInterface {

    /**
     * Refreshes the controls from the effect.
     */
    void updateData();
}
