package com.evdelor.oreffectpack;

/**
 * Gain in decibels. Kept for old files: loading one replaces it with Gain2.
 */
public class Gain extends PackEffect {
    public Gain() {
        super(1, false);
        param(0, "Gain", "dB", -60f, 20f, 0f, 1);
    }

    /**
     * Returns the stored value in dB, not the automated value at the current time.
     */
    public float getGain() {
        return values[0];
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
