/*
 * Plain gain without dry or wet mix: each sample is multiplied by 10^(dB/20), so -6 dB gives about
 * 0.5 and 20 dB gives 10.
 */
package com.evdelor.oreffectpack;

/**
 * Gain in decibels, with its automation.
 */
public class Gain2 extends PackEffect {
    public Gain2() {
        super(1, false);
        param(0, "Gain", "dB", -60f, 20f, 0f, 1);
    }

    public void setGain(float gain, boolean undo) {
        // setValue clamps the gain to -60..20 dB.
        setValue(0, gain, undo);
    }

    @Override
    void reset() {
    }

    @Override
    void process(double[] in, double[] out) {
        double g = Math.pow(10.0, p(0) / 20.0);
        for (int c = 0; c < in.length; c++)
            out[c] = in[c] * g;
    }
}
