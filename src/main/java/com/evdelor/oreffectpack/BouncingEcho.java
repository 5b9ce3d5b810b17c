package com.evdelor.oreffectpack;

/**
 * Ping-pong echo: each repeat bounces from one side to the other.
 */
public class BouncingEcho extends PackEffect {
    private Line[] lines = {};

    public BouncingEcho() {
        super(2, true);
        param(0, "Delay", "ms", 10f, 2000f, 300f, 0);
        param(1, "Feedback", "", 0f, 0.95f, 0.5f, 2);
    }

    @Override
    void reset() {
        lines = delayLines(2001);
    }

    @Override
    int tail() {
        // Twice one line's length, as a repeat passes through one line and then the next.
        return (int) frames(2001) * 2;
    }

    @Override
    void process(double[] in, double[] out) {
        double d = frames(p(0)), fb = p(1), sum = 0;
        for (int c = 0; c < in.length; c++) {
            // Read before any put, so a repeat counts from the previous frame's writes.
            out[c] = lines[c].get(d);
            sum += in[c];
        }
        // Channel c is fed by the one before it; the first takes the input and the last one's repeat.
        for (int c = 0; c < in.length; c++)
            lines[c].put(c == 0 ? sum / in.length + fb * out[in.length - 1] : fb * out[c - 1]);
    }
}
