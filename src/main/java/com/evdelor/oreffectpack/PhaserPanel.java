/*
 * Shows a Phaser through PackPanel's shared slider rows, one row per automation.
 */
package com.evdelor.oreffectpack;

import javax.sound.sampled.AudioFormat;

/**
 * The panel of Phaser.
 */
public class PhaserPanel extends PackPanel {
    public PhaserPanel(Phaser effect, AudioFormat format) {
        super(effect);
    }
}
