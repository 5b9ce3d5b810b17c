/*
 * Runs a phaser one frame at a time. A shared phase advances by 2π·p(0)/rate per call, and each
 * channel reads it with its own offset. That phase picks a position between p(2) and p(3) on a log
 * scale, blending a sine and a triangle wave. The position sets one coefficient for up to twelve
 * first-order all-pass stages in series, and the chain's last output is fed back into its input.
 * reset must run before process to size the state for the channel count.
 */
package com.evdelor.oreffectpack;

/**
 * Phaser: a chain of all-pass stages whose frequency a slow wave sweeps between two limits.
 */
public class Phaser extends PackEffect {
    private double[][] state = {};
    private double[] last = {};
    private double phase;

    public Phaser() {
        super(12, true);
        param(0, "Rate", "Hz", 0.05f, 10f, 0.5f, 2);
        param(1, "Depth", "", 0f, 1f, 1f, 2);
        param(2, "Minimum frequency", "Hz", 50f, 2000f, 200f, 0);
        param(3, "Maximum frequency", "Hz", 500f, 10000f, 2000f, 0);
        param(4, "Feedback", "", -0.95f, 0.95f, 0.5f, 2);
        param(5, "Stages", "", 2f, 12f, 6f, 0);
        param(6, "Stereo phase", "deg", 0f, 180f, 90f, 0);
        param(7, "Shape", "", 0f, 1f, 0f, 2);
        param(8, "Sweep offset", "", 0f, 1f, 0f, 2);
        param(9, "Input gain", "dB", -20f, 20f, 0f, 1);
        param(10, "Output gain", "dB", -20f, 20f, 0f, 1);
        param(11, "Invert", "", 0f, 1f, 0f, 0);
    }

    @Override
    void reset() {
        state = new double[channels][12];
        last = new double[channels];
        phase = 0;
    }

    @Override
    void process(double[] in, double[] out) {
        phase += 2 * Math.PI * p(0) / rate;
        int stages = Math.round(p(5));
        double lo = p(2), hi = Math.max(lo, p(3)), shape = p(7);
        double gin = Math.pow(10, p(9) / 20), gout = Math.pow(10, p(10) / 20) * (p(11) >= 0.5f ? -1 : 1);
        for (int c = 0; c < in.length; c++) {
            double ph = phase + 2 * Math.PI * p(8) + c * Math.toRadians(p(6));
            double sine = (1 + Math.sin(ph)) / 2;
            // A triangle from 1 at phase 0 to 0 at π and back; the double modulo keeps negative
            // phases within 0 to 2.
            double tri = Math.abs(((ph / Math.PI) % 2 + 2) % 2 - 1);
            double pos = 0.5 + p(1) * ((1 - shape) * sine + shape * tri - 0.5);
            // Example: 200 and 2000 at pos 0.5 give 200·√10 ≈ 632 Hz. The cap at rate / 2.1 keeps
            // the tan argument below π/2.
            double t = Math.tan(Math.PI * Math.min(lo * Math.pow(hi / lo, pos), rate / 2.1) / rate);
            double a = (t - 1) / (t + 1);
            double x = gin * in[c] + p(4) * last[c];
            for (int s = 0; s < stages; s++) {
                double y = a * x + state[c][s];
                state[c][s] = x - a * y;
                x = y;
            }
            last[c] = x;
            out[c] = gout * x;
        }
    }
}
