/*
 * Runs a reverb per frame with per-channel delay lines that reset builds for the current channel
 * count and rate, so reset comes before process. Each channel's input passes a pre-delay and is
 * scaled down. It then feeds eight parallel comb filters, each with a one-pole low-pass in its
 * loop, and then four all-passes in series. The wet results are finally blended toward their mean.
 */
package com.evdelor.oreffectpack;

/**
 * Room reverb: per channel eight damped comb filters and four all-pass filters after a pre-delay.
 */
public class Reverb extends PackEffect {
    private static final int[] COMBS = {1116, 1188, 1277, 1356, 1422, 1491, 1557, 1617};
    private static final int[] PASSES = {556, 441, 341, 225};
    private static final int SPREAD = 23;

    private Line[] pre = {};
    private Line[][] combs = {};
    private Line[][] passes = {};
    private double[][] damp = {};
    private double[] wet = {};

    public Reverb() {
        super(4, true);
        param(0, "Room size", "", 0f, 1f, 0.7f, 2);
        param(1, "Damping", "", 0f, 1f, 0.5f, 2);
        param(2, "Pre-delay", "ms", 0f, 200f, 20f, 0);
        param(3, "Width", "", 0f, 1f, 1f, 2);
    }

    /** A delay of n frames at 44100 Hz, at the current rate. */
    private int scaled(int n) {
        // Example: 1116 at 48000 Hz gives (int) 1214.69 = 1214; the floor of 1 keeps every line at
        // least one frame long.
        return Math.max(1, (int) (n * rate / 44100f));
    }

    @Override
    void reset() {
        pre = new Line[channels];
        combs = new Line[channels][COMBS.length];
        passes = new Line[channels][PASSES.length];
        damp = new double[channels][COMBS.length];
        wet = new double[channels];
        for (int c = 0; c < channels; c++) {
            pre[c] = new Line((int) frames(201));
            for (int k = 0; k < COMBS.length; k++)
                combs[c][k] = new Line(scaled(COMBS[k] + SPREAD * (c % 2)));
            for (int k = 0; k < PASSES.length; k++)
                passes[c][k] = new Line(scaled(PASSES[k] + SPREAD * (c % 2)));
        }
    }

    @Override
    int tail() {
        return (int) (rate * 10);
    }

    @Override
    void process(double[] in, double[] out) {
        // Feedback runs from 0.7 to 0.98 and damping from 0 to 0.4 as p(0) and p(1) go from 0 to
        // 1.
        double feedback = 0.7 + 0.28 * p(0), d = 0.4 * p(1), predelay = frames(p(2));
        for (int c = 0; c < in.length; c++) {
            pre[c].put(in[c]);
            // Below one frame of pre-delay the line is skipped and the input is used directly.
            double x = 0.015 * (predelay < 1 ? in[c] : pre[c].get(predelay)), y = 0;
            for (int k = 0; k < COMBS.length; k++) {
                Line l = combs[c][k];
                double o = l.data[(l.pos + 1) % l.data.length];
                damp[c][k] = o * (1 - d) + damp[c][k] * d;
                l.put(x + damp[c][k] * feedback);
                y += o;
            }
            for (Line l : passes[c]) {
                double o = l.data[(l.pos + 1) % l.data.length];
                l.put(y + 0.5 * o);
                y = o - y;
            }
            wet[c] = y;
        }
        // Width mixes each channel's tail with the others': 0 gives the same tail on every channel.
        double mean = 0;
        // Example: two channels with wet 1 and 0 give a mean of 0.5, so width 0.5 outputs 0.75 and
        // 0.25.
        for (double w : wet)
            mean += w / wet.length;
        double width = p(3);
        for (int c = 0; c < in.length; c++)
            out[c] = width * wet[c] + (1 - width) * mean;
    }
}
