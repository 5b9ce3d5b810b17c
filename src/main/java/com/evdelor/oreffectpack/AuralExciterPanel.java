/*
 * Panel for an AuralExciter, built by handing the effect to the shared PackPanel.
 */
package com.evdelor.oreffectpack;

import javax.sound.sampled.AudioFormat;

/**
 * The panel of AuralExciter.
 */
public class AuralExciterPanel extends PackPanel {
    public AuralExciterPanel(AuralExciter effect, AudioFormat format) {
        super(effect);
    }
}
