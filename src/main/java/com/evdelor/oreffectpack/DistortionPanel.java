/*
 * Panel for a Distortion, built by handing the effect to the shared PackPanel.
 */
package com.evdelor.oreffectpack;

import javax.sound.sampled.AudioFormat;

/**
 * The panel of Distortion.
 */
public class DistortionPanel extends PackPanel {
    public DistortionPanel(Distortion effect, AudioFormat format) {
        super(effect);
    }
}
