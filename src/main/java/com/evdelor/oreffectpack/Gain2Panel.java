/*
 * Panel for a Gain2, built by handing the effect to the shared PackPanel.
 */
package com.evdelor.oreffectpack;

import javax.sound.sampled.AudioFormat;

/**
 * The panel of Gain2.
 */
public class Gain2Panel extends PackPanel {
    public Gain2Panel(Gain2 effect, AudioFormat format) {
        super(effect);
    }
}
