/*
 * Stereo feedback delay: for each frame and channel the line is read at that channel's delay, then
 * fed the input plus feedback times what was read.
 */
package com.evdelor.oreffectpack;

/**
 * Delay with its own time and feedback for the left and the right channel.
 */
public class Delay extends PackEffect {
    private Line[] lines = {};

    public Delay() {
        super(4, true);
        param(0, "Left delay", "ms", 1f, 2000f, 250f, 0);
        param(1, "Right delay", "ms", 1f, 2000f, 375f, 0);
        param(2, "Left feedback", "", 0f, 0.95f, 0.4f, 2);
        param(3, "Right feedback", "", 0f, 0.95f, 0.4f, 2);
    }

    @Override
    void reset() {
        lines = delayLines(2001);
    }

    @Override
    int tail() {
        return (int) frames(2001);
    }

    @Override
    void process(double[] in, double[] out) {
        for (int c = 0; c < in.length; c++) {
            // Channel 0 takes the left parameters; every other channel takes the right ones.
            int r = c == 0 ? 0 : 1;
            out[c] = lines[c].get(frames(p(r)));
            // With feedback 0.4 an impulse comes back at 1, then 0.4, then 0.16 of its level.
            lines[c].put(in[c] + p(2 + r) * out[c]);
        }
    }
}
