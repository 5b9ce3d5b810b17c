package com.evdelor.oreffectpack;

/**
 * Two-voice chorus: each voice is the input delayed by a time that a slow wave sweeps.
 */
public class Chorus extends PackEffect {
    private Line[] lines = {};
    private final double[] phase = new double[2];

    public Chorus() {
        this(0);
    }

    /** For a chorus with more parameters: theirs come after the chorus's ten. */
    Chorus(int more) {
        super(10 + more, true);
        param(0, "Voice 1 delay", "ms", 1f, 50f, 15f, 1);
        param(1, "Voice 1 depth", "ms", 0f, 20f, 3f, 1);
        param(2, "Voice 1 rate", "Hz", 0.05f, 5f, 0.8f, 2);
        param(3, "Voice 1 level", "", 0f, 1f, 0.7f, 2);
        param(4, "Voice 2 delay", "ms", 1f, 50f, 25f, 1);
        param(5, "Voice 2 depth", "ms", 0f, 20f, 4f, 1);
        param(6, "Voice 2 rate", "Hz", 0.05f, 5f, 0.5f, 2);
        param(7, "Voice 2 level", "", 0f, 1f, 0.5f, 2);
        param(8, "Feedback", "", 0f, 0.9f, 0.2f, 2);
        param(9, "Stereo phase", "deg", 0f, 180f, 90f, 0);
    }

    @Override
    void reset() {
        // 72 ms covers the longest read, 50 ms delay plus 20 ms depth.
        lines = delayLines(72);
        phase[0] = phase[1] = 0;
    }

    @Override
    int tail() {
        return (int) frames(72);
    }

    @Override
    void process(double[] in, double[] out) {
        double spread = Math.toRadians(p(9));
        for (int v = 0; v < 2; v++)
            phase[v] += 2 * Math.PI * p(4 * v + 2) / rate;
        for (int c = 0; c < in.length; c++) {
            double y = 0;
            for (int v = 0; v < 2; v++) {
                // sweep runs 0..1; each channel's phase is offset by spread, a quarter cycle at 90
                // deg.
                double sweep = (1 + Math.sin(phase[v] + c * spread)) / 2;
                y += p(4 * v + 3) * lines[c].get(frames(p(4 * v) + p(4 * v + 1) * sweep));
            }
            out[c] = y;
            // Feedback takes the summed voices; voiceInput lets a subclass filter what enters the
            // line.
            lines[c].put(voiceInput(c, in[c]) + p(8) * y);
        }
    }

    /** What the voices are fed from the input of channel c. */
    double voiceInput(int c, double x) {
        return x;
    }
}
