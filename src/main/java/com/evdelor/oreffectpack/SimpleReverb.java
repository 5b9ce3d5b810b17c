/*
 * Runs a lighter reverb per frame. After a pre-delay line, each channel feeds four parallel damped
 * combs, averages them, and passes the result through two all-passes in series whose gain is p(4).
 * Three more taps on the pre-delay line add early reflections scaled by p(3). reset sizes all
 * lines for the channel count and rate, and it must run before process.
 */
package com.evdelor.oreffectpack;

/**
 * Simple reverb: a few early reflections, then four comb filters tuned to a reverb time and two
 * all-pass filters.
 */
public class SimpleReverb extends PackEffect {
    private static final double[] COMBS = {29.7, 37.1, 41.1, 43.7};
    private static final double[] PASSES = {5.0, 1.7};
    private static final double[] TAPS = {7.0, 13.0, 19.0};

    private Line[] pre = {};
    private Line[][] combs = {};
    private Line[][] passes = {};
    private double[][] damp = {};

    public SimpleReverb() {
        super(5, true);
        param(0, "Reverb time", "s", 0.1f, 10f, 2f, 1);
        param(1, "Damping", "", 0f, 1f, 0.3f, 2);
        param(2, "Pre-delay", "ms", 0f, 200f, 10f, 0);
        param(3, "Early reflections", "", 0f, 1f, 0.5f, 2);
        param(4, "Diffusion", "", 0f, 0.9f, 0.6f, 2);
    }

    @Override
    void reset() {
        pre = new Line[channels];
        combs = new Line[channels][COMBS.length];
        passes = new Line[channels][PASSES.length];
        damp = new double[channels][COMBS.length];
        for (int c = 0; c < channels; c++) {
            pre[c] = new Line((int) frames(221));
            for (int k = 0; k < COMBS.length; k++)
                combs[c][k] = new Line((int) frames(COMBS[k] * (1 + 0.03 * c)));
            for (int k = 0; k < PASSES.length; k++)
                passes[c][k] = new Line((int) frames(PASSES[k]));
        }
    }

    @Override
    int tail() {
        return (int) (rate * 10.3);
    }

    @Override
    void process(double[] in, double[] out) {
        double time = p(0), d = p(1) * 0.5, predelay = p(2), early = p(3), g = p(4);
        for (int c = 0; c < in.length; c++) {
            pre[c].put(in[c]);
            double x = pre[c].get(frames(predelay) + 1), y = 0, e = 0;
            for (int k = 0; k < TAPS.length; k++)
                e += pre[c].get(frames(predelay + TAPS[k]) + 1) / (k + 2);
            for (int k = 0; k < COMBS.length; k++) {
                Line l = combs[c][k];
                double o = l.data[(l.pos + 1) % l.data.length];
                // The comb loses 60 dB over the reverb time.
                double gain = Math.pow(10, -3 * l.data.length / (time * rate));
                // Example for the gain above: a 1425-frame comb at 48000 Hz with time 2 gets
                // 10^(−3·1425/96000) ≈ 0.90, and about 67 loops of that make 10^−3.
                damp[c][k] = o * (1 - d) + damp[c][k] * d;
                l.put(x + damp[c][k] * gain);
                // Dividing by four keeps the comb sum at the scale of one comb.
                y += o / COMBS.length;
            }
            for (Line l : passes[c]) {
                double o = l.data[(l.pos + 1) % l.data.length];
                l.put(y + g * o);
                y = o - g * y;
            }
            out[c] = y + early * e;
        }
    }
}
