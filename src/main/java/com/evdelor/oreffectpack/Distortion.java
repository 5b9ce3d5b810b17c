/*
 * Soft clipper: each sample is boosted by Drive in decibels and passed through a tanh scaled by
 * the threshold, so the wet output stays within plus or minus the threshold.
 */
package com.evdelor.oreffectpack;

/**
 * Overdrive: the input is amplified and softly clipped at a threshold.
 */
public class Distortion extends PackEffect {
    public Distortion() {
        super(2, true);
        param(0, "Drive", "dB", 0f, 40f, 20f, 1);
        param(1, "Threshold", "", 0.01f, 1f, 0.5f, 2);
        // Redefines the base's dry mix at index 2 so that it starts at 0.
        param(2, "Dry mix", "", 0f, 2f, 0f, 2);
    }

    @Override
    void reset() {
    }

    @Override
    void process(double[] in, double[] out) {
        double g = Math.pow(10.0, p(0) / 20.0), t = p(1);
        for (int c = 0; c < in.length; c++)
            out[c] = t * Math.tanh(in[c] * g / t);
    }
}
