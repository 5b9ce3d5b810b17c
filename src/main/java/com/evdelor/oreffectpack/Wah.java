/*
 * Runs a wah per frame as a state-variable filter per channel, and its band-pass output is the
 * result. A shared phase moves by 2π·p(0)/rate per call. Each channel's position blends p(5) with
 * a sine sweep, weighted by p(1), and is mapped between p(2) and p(3) on a log scale. reset must
 * size the state before process.
 */
package com.evdelor.oreffectpack;

/**
 * Wah: a resonant band-pass filter whose frequency follows a pedal position and a slow wave.
 */
public class Wah extends PackEffect {
    private double[] low = {};
    private double[] band = {};
    private double phase;

    public Wah() {
        super(8, true);
        param(0, "Rate", "Hz", 0f, 10f, 1.5f, 2);
        param(1, "Depth", "", 0f, 1f, 1f, 2);
        param(2, "Minimum frequency", "Hz", 100f, 1000f, 300f, 0);
        param(3, "Maximum frequency", "Hz", 500f, 5000f, 2000f, 0);
        param(4, "Resonance", "", 0.5f, 20f, 5f, 1);
        param(5, "Pedal", "", 0f, 1f, 0.5f, 2);
        param(6, "Stereo phase", "deg", 0f, 180f, 0f, 0);
        param(7, "Gain", "dB", -20f, 20f, 0f, 1);
    }

    @Override
    void reset() {
        low = new double[channels];
        band = new double[channels];
        phase = 0;
    }

    @Override
    void process(double[] in, double[] out) {
        phase += 2 * Math.PI * p(0) / rate;
        double lo = p(2), hi = Math.max(lo, p(3)), depth = p(1), q = p(4);
        double g = Math.pow(10, p(7) / 20);
        for (int c = 0; c < in.length; c++) {
            double sweep = (1 + Math.sin(phase + c * Math.toRadians(p(6)))) / 2;
            double pos = (1 - depth) * p(5) + depth * sweep;
            // Example: 300 and 2000 at pos 0.5 give 300·√(2000/300) ≈ 775 Hz. The cap at rate / 6
            // bounds f by 2·sin(π/6) = 1.
            double f = 2 * Math.sin(Math.PI * Math.min(lo * Math.pow(hi / lo, pos), rate / 6.0) / rate);
            double high = in[c] - low[c] - band[c] / q;
            band[c] += f * high;
            low[c] += f * band[c];
            out[c] = g * band[c];
        }
    }
}
