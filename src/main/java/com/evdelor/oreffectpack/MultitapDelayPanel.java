/*
 * Panel for a MultitapDelay, built by handing the effect to the shared PackPanel.
 */
package com.evdelor.oreffectpack;

import javax.sound.sampled.AudioFormat;

/**
 * The panel of MultitapDelay.
 */
public class MultitapDelayPanel extends PackPanel {
    public MultitapDelayPanel(MultitapDelay effect, AudioFormat format) {
        super(effect);
    }
}
