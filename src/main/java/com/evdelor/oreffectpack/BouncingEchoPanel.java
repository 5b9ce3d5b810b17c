/*
 * Panel for a BouncingEcho, built by handing the effect to the shared PackPanel.
 */
package com.evdelor.oreffectpack;

import javax.sound.sampled.AudioFormat;

/**
 * The panel of BouncingEcho.
 */
public class BouncingEchoPanel extends PackPanel {
    public BouncingEchoPanel(BouncingEcho effect, AudioFormat format) {
        super(effect);
    }
}
