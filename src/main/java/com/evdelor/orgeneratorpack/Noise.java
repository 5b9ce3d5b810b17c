package com.evdelor.orgeneratorpack;

import java.util.Random;

import unnamed.PackedString;
import com.evdelor.orgenerator.GeneratorInterface;

/**
 * Generates white noise through the filter that FrequencyResponsePanel draws: order / 2 sections of
 * the type filterType (0 low shelf, 1 high shelf, 2 gain at the band around frequency1 with the
 * width frequency2, 3 gain outside that band), gainDb in all, each section taken from its analog
 * form to the sample rate by the bilinear transform, exact at frequency1.
 */
public class Noise implements GeneratorInterface {

    private float sampleRate = 44100;
    private int bitDepth = 16;
    private int channels = 2;

    int filterType = 0;
    int order = 4;
    float frequency1 = 1000;
    float frequency2 = 1000;
    float gainDb = 0;

    /**
     * Negative means no data generated yet; getData then designs the filter for the current
     * settings and sample rate.
     */
    private long sampleIndex = -1;
    /**
     * Per section: numerator b and denominator a in powers of 1/z, both divided by a[s][0]; state
     * holds one delay per power above zero.
     */
    private double[][] b;
    private double[][] a;
    private double[][] state;
    private final Random random = new Random();

    private transient String language = (new PackedString(new long[]{-6481627138822383546L, -4387448050672060813L})).toString();
    transient Localizer localizer = new Localizer();

    public Noise() {
        localizer.load(Noise.class.getName(), language);
    }

    public void setAudioFormat(float sampleRate, int bitDepth, int channels) {
        this.sampleRate = sampleRate;
        this.bitDepth = bitDepth;
        this.channels = channels;
    }

    public void setLanguage(String language) {
        this.language = language;
        localizer.load(Noise.class.getName(), this.language);
    }

    /**
     * Fills the whole buffer and returns data.length, like the other generators: only the first two
     * channels are written, the second as a copy of the first.
     */
    public int getData(byte[] data, double volume) {
        int frameSize = channels * bitDepth / 8;
        // The filter is designed only on the first call. Later calls keep the coefficients and the
        // state, so the filter's memory runs on across buffers.
        if (sampleIndex < 0) {
            design();
            sampleIndex = 0;
        }
        for (int i = 0; i < data.length; i += frameSize) {
            // Uniform white noise in [-1, 1). With gainDb 0 the numerator and denominator coincide
            // in every type, so the cascade passes it through.
            double value = random.nextDouble() * 2.0 - 1.0;
            // Sections run in series and the result is not scaled back, so a boost can push values
            // past 1, where write clamps them.
            for (int s = 0; s < b.length; s++) {
                value = filter(s, value);
            }
            write(data, i, value * volume);
            sampleIndex++;
        }
        return data.length;
    }

    private double filter(int s, double x) {
        double[] z = state[s];
        int n = z.length;
        // Transposed direct form II: y uses the old first delay and must be computed before the
        // delays are overwritten, since each update needs y.
        double y = b[s][0] * x + z[0];
        for (int i = 0; i < n - 1; i++) {
            z[i] = b[s][i + 1] * x - a[s][i + 1] * y + z[i + 1];
        }
        // The last delay has no later one to add.
        z[n - 1] = b[s][n] * x - a[s][n] * y;
        return y;
    }

    /**
     * Writes one value, clamped, little-endian: 8 bits unsigned, 16 and 24 bits signed, any other
     * depth 32-bit float.
     */
    private void write(byte[] data, int i, double value) {
        int bytes = bitDepth == 8 || bitDepth == 16 || bitDepth == 24 ? bitDepth / 8 : 4;
        int bits;
        if (bytes == 4) {
            bits = Float.floatToIntBits((float) Math.min(Math.max(value, -1.0), 1.0));
        } else {
            // For 16 bits full is 32767 and the clamp is -32768 to 32767. For 8 bits it is -128 to
            // 127, and adding 128 gives unsigned 0 to 255.
            double full = (1 << (bitDepth - 1)) - 1;
            bits = (int) Math.min(Math.max(value * full, -full - 1), full);
            if (bitDepth == 8) {
                bits += 128;
            }
        }
        for (int k = 0; k < bytes; k++) {
            // Little-endian. A second channel starts right after the first, at i + bytes.
            data[i + k] = (byte) (bits >>> (8 * k));
            if (channels > 1) {
                data[i + bytes + k] = data[i + k];
            }
        }
    }

    /**
     * Designs the sections from the settings, as FrequencyResponsePanel does for its plot.
     */
    private void design() {
        int sections = order / 2;
        b = new double[sections][];
        a = new double[sections][];
        state = new double[sections][];
        // g is the total gain's order-th root. 12 dB at order 4 is 3.98 in all, so g is about
        // 1.41, and each of the 2 sections supplies g squared, about 2.0.
        double g = Math.pow(Math.pow(10.0, gainDb / 20.0), 1.0 / order);
        // Kept below half the sample rate so the tan below stays finite and positive: at 44100 Hz
        // the cap is 19845 Hz.
        double f1 = Math.min(frequency1, 0.45 * sampleRate);
        double w1 = 2.0 * Math.PI * f1;
        double bw = 2.0 * Math.PI * frequency2;
        // Prewarping: with s = k (1 - 1/z) / (1 + 1/z), this k makes the digital response at f1
        // match the analog one at w1.
        double k = w1 / Math.tan(Math.PI * f1 / sampleRate);
        for (int s = 0; s < sections; s++) {
            // Damping of each Butterworth pole pair. For order 4, section 0 gets cos(0.375 pi),
            // about 0.383, and section 1 gets cos(0.125 pi), about 0.924.
            double c = Math.cos((0.5 - (2.0 * (s + 1) - 1.0) / (2.0 * order)) * Math.PI);
            double[] num;
            double[] den;
            if (filterType == 0) {
                // Lowest power of s first. The ratio is g squared at DC and 1 at high frequencies,
                // so the boost or cut sits below frequency1.
                num = new double[]{g * g * w1 * w1, 2.0 * g * c * w1, 1.0};
                den = new double[]{w1 * w1, 2.0 * c * w1, 1.0};
            } else if (filterType == 1) {
                // Here DC gives 1 and high frequencies give g squared.
                num = new double[]{g * g * w1 * w1, g * g * 2.0 * c * w1, g * g};
                den = new double[]{g * g * w1 * w1, 2.0 * g * c * w1, 1.0};
            } else if (filterType == 2) {
                // At w1 the (s^2 + w1^2) terms vanish, leaving (g bw)^2 / bw^2 = g squared; far
                // from the band the ratio tends to 1.
                num = band(w1, g * bw, c, 1.0);
                den = band(w1, bw, c, 1.0);
            } else {
                // The reverse: 1 at w1 and g squared far from it.
                num = band(w1, bw, c, g * g);
                den = band(w1, g * bw, c, 1.0);
            }
            b[s] = bilinear(num, k);
            a[s] = bilinear(den, k);
            // filter assumes a[s][0] is 1 and never divides by it.
            double a0 = a[s][0];
            for (int i = 0; i < a[s].length; i++) {
                b[s][i] /= a0;
                a[s][i] /= a0;
            }
            // One delay per coefficient past the first: 2 for the shelves, 4 for the band types.
            state[s] = new double[a[s].length - 1];
        }
    }

    /**
     * The band form (s^2 + w1^2)^2 + 2 c width s (s^2 + w1^2) + width^2 s^2 times scale, lowest power
     * first.
     */
    private static double[] band(double w1, double width, double c, double scale) {
        return new double[]{scale * w1 * w1 * w1 * w1, scale * 2.0 * c * width * w1 * w1,
            scale * (2.0 * w1 * w1 + width * width), scale * 2.0 * c * width, scale};
    }

    /**
     * Puts s = k (1 - 1/z) / (1 + 1/z) into a polynomial in s (lowest power first) and returns the
     * polynomial in 1/z, lowest power first, after multiplying by (1 + 1/z)^degree.
     */
    private static double[] bilinear(double[] poly, double k) {
        int n = poly.length - 1;
        double[] out = new double[n + 1];
        double kj = 1.0;
        // Term j: after the multiplication, s^j becomes k^j (1 - 1/z)^j (1 + 1/z)^(n - j), built
        // up in p.
        for (int j = 0; j <= n; j++) {
            double[] p = {1.0};
            for (int m = 0; m < n; m++) {
                // The first j factors are (1 - 1/z) and the rest (1 + 1/z). For n = 2 and j = 1, p
                // is 1 - 1/z^2, that is {1, 0, -1}.
                double sign = m < j ? -1.0 : 1.0;
                double[] q = new double[p.length + 1];
                for (int i = 0; i < p.length; i++) {
                    q[i] += p[i];
                    q[i + 1] += sign * p[i];
                }
                p = q;
            }
            for (int i = 0; i <= n; i++) {
                out[i] += poly[j] * kj * p[i];
            }
            kj *= k;
        }
        return out;
    }
}
