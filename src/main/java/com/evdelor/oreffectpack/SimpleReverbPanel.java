/*
 * Shows a SimpleReverb through PackPanel's shared slider rows, one row per automation.
 */
package com.evdelor.oreffectpack;

import javax.sound.sampled.AudioFormat;

/**
 * The panel of SimpleReverb.
 */
public class SimpleReverbPanel extends PackPanel {
    public SimpleReverbPanel(SimpleReverb effect, AudioFormat format) {
        super(effect);
    }
}
