/*
 * Panel for a Gain, built by handing the effect to the shared PackPanel.
 */
package com.evdelor.oreffectpack;

import javax.sound.sampled.AudioFormat;

/**
 * The panel of Gain.
 */
public class GainPanel extends PackPanel {
    public GainPanel(Gain effect, AudioFormat format) {
        super(effect);
    }
}
