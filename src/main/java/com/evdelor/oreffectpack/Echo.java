/*
 * Modulated echo: one shared sine sweeps every channel's delay between Delay and Delay plus depth,
 * and a one-pole low-pass on the line's output is what feeds back, so each repeat is darker than
 * the last.
 */
package com.evdelor.oreffectpack;

/**
 * Tape echo: repeats that lose their highs and waver with a slow modulation.
 */
public class Echo extends PackEffect {
    private Line[] lines = {};
    private double[] low = {};
    private double phase;

    public Echo() {
        super(5, true);
        param(0, "Delay", "ms", 10f, 2000f, 400f, 0);
        param(1, "Feedback", "", 0f, 0.95f, 0.5f, 2);
        param(2, "Damping", "Hz", 500f, 20000f, 5000f, 0);
        param(3, "Modulation rate", "Hz", 0f, 5f, 0.5f, 2);
        param(4, "Modulation depth", "ms", 0f, 10f, 1f, 1);
    }

    @Override
    void reset() {
        // 2012 ms leaves room for the 2000 ms delay plus the 10 ms depth.
        lines = delayLines(2012);
        low = new double[channels];
        phase = 0;
    }

    @Override
    int tail() {
        return (int) frames(2012);
    }

    @Override
    void process(double[] in, double[] out) {
        phase += 2 * Math.PI * p(3) / rate;
        double d = frames(p(0) + p(4) * (1 + Math.sin(phase)) / 2), fb = p(1);
        // The cutoff is capped at rate/2.1, so at 22050 Hz any Damping above 10500 Hz sounds the
        // same.
        double a = Math.exp(-2.0 * Math.PI * Math.min(p(2), rate / 2.1) / rate);
        for (int c = 0; c < in.length; c++) {
            low[c] = (1 - a) * lines[c].get(d) + a * low[c];
            out[c] = low[c];
            lines[c].put(in[c] + fb * out[c]);
        }
    }
}
