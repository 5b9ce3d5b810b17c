/*
 * Panel for an Echo, built by handing the effect to the shared PackPanel.
 */
package com.evdelor.oreffectpack;

import javax.sound.sampled.AudioFormat;

/**
 * The panel of Echo.
 */
public class EchoPanel extends PackPanel {
    public EchoPanel(Echo effect, AudioFormat format) {
        super(effect);
    }
}
