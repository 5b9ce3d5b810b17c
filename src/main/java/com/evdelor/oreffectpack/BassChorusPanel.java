/*
 * Panel for a BassChorus, built by handing the effect to the shared PackPanel.
 */
package com.evdelor.oreffectpack;

import javax.sound.sampled.AudioFormat;

/**
 * The panel of BassChorus.
 */
public class BassChorusPanel extends PackPanel {
    public BassChorusPanel(BassChorus effect, AudioFormat format) {
        super(effect);
    }
}
