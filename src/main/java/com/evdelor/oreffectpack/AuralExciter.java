package com.evdelor.oreffectpack;

/**
 * Exciter: the highs above a frequency are saturated and the harmonics they make are mixed in.
 */
public class AuralExciter extends PackEffect {
    private double[] low = new double[2];

    public AuralExciter() {
        super(2, true);
        param(0, "Frequency", "Hz", 1000f, 10000f, 3000f, 0);
        param(1, "Drive", "", 1f, 20f, 5f, 1);
    }

    @Override
    void reset() {
        low = new double[channels];
    }

    @Override
    void process(double[] in, double[] out) {
        // One-pole low-pass coefficient: 3000 Hz at 44100 Hz gives a = 0.652.
        double a = Math.exp(-2.0 * Math.PI * p(0) / rate), drive = p(1);
        for (int c = 0; c < in.length; c++) {
            // The input minus its low-pass leaves the highs; dividing by sqrt(drive) offsets part
            // of the drive's gain.
            low[c] = (1 - a) * in[c] + a * low[c];
            out[c] = Math.tanh(drive * (in[c] - low[c])) / Math.sqrt(drive);
        }
    }
}
