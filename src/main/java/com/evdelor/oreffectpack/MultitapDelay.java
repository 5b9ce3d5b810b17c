/*
 * Three-tap delay: each frame reads three points of one line per channel, sums them by their
 * levels, then writes the input plus feedback times tap 3 alone.
 */
package com.evdelor.oreffectpack;

/**
 * Three taps on one delay line, each with its time and level; the last tap feeds back.
 */
public class MultitapDelay extends PackEffect {
    private Line[] lines = {};

    public MultitapDelay() {
        super(7, true);
        param(0, "Tap 1 delay", "ms", 1f, 2000f, 150f, 0);
        param(1, "Tap 2 delay", "ms", 1f, 2000f, 300f, 0);
        param(2, "Tap 3 delay", "ms", 1f, 2000f, 450f, 0);
        param(3, "Tap 1 level", "", 0f, 1f, 0.7f, 2);
        param(4, "Tap 2 level", "", 0f, 1f, 0.5f, 2);
        param(5, "Tap 3 level", "", 0f, 1f, 0.3f, 2);
        param(6, "Feedback", "", 0f, 0.95f, 0.3f, 2);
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
            Line l = lines[c];
            // Tap 3 is read once and serves both the output and the feedback.
            double last = l.get(frames(p(2)));
            // At 44100 Hz the default taps of 150, 300 and 450 ms sit 6615, 13230 and 19845 frames
            // back.
            out[c] = p(3) * l.get(frames(p(0))) + p(4) * l.get(frames(p(1))) + p(5) * last;
            l.put(in[c] + p(6) * last);
        }
    }
}
