/*
 * Shows a Wah through PackPanel's shared slider rows, one row per automation.
 */
package com.evdelor.oreffectpack;

import javax.sound.sampled.AudioFormat;

/**
 * The panel of Wah.
 */
public class WahPanel extends PackPanel {
    public WahPanel(Wah effect, AudioFormat format) {
        super(effect);
    }
}
