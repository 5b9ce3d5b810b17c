package com.evdelor.oreffectpack;

/**
 * Chorus for bass: only what lies above the crossover is chorused, so the low end stays firm.
 */
public class BassChorus extends Chorus {
    private double[] low = {};

    public BassChorus() {
        // Crossover is parameter 10, after Chorus's ten; the mixes follow at 11 and 12.
        super(1);
        param(10, "Crossover", "Hz", 50f, 1000f, 200f, 0);
    }

    @Override
    void reset() {
        super.reset();
        low = new double[channels];
    }

    @Override
    double voiceInput(int c, double x) {
        // Lows below the crossover bypass the voices and reach the output only through the dry
        // mix.
        double a = Math.exp(-2.0 * Math.PI * p(10) / rate);
        low[c] = (1 - a) * x + a * low[c];
        return x - low[c];
    }
}
