/*
 * Panel for a Delay, built by handing the effect to the shared PackPanel.
 */
package com.evdelor.oreffectpack;

import javax.sound.sampled.AudioFormat;

/**
 * The panel of Delay.
 */
public class DelayPanel extends PackPanel {
    public DelayPanel(Delay effect, AudioFormat format) {
        super(effect);
    }
}
