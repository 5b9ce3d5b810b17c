package com.evdelor.oreffectpack;

import javax.sound.sampled.AudioFormat;

/**
 * The panel of Reverb.
 */
public class ReverbPanel extends PackPanel {
    /**
     * Only the effect is handed on to PackPanel.
     */
    public ReverbPanel(Reverb effect, AudioFormat format) {
        super(effect);
    }
}
