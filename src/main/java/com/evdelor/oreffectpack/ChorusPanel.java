/*
 * Panel for a Chorus, built by handing the effect to the shared PackPanel.
 */
package com.evdelor.oreffectpack;

import javax.sound.sampled.AudioFormat;

/**
 * The panel of Chorus.
 */
public class ChorusPanel extends PackPanel {
    public ChorusPanel(Chorus effect, AudioFormat format) {
        super(effect);
    }
}
