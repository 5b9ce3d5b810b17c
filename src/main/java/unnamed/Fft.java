/*
 * In-place complex fast Fourier transform on an array of interleaved real and imaginary floats. It
 * first applies a bit-reversal permutation and then runs butterfly stages of doubling span.
 */
package unnamed;

public final class Fft {
    /**
     * nn is the number of complex points, so data needs at least 2*nn floats. isign sets the sign
     * of the sine term and so picks the transform direction. The stage count is log2(nn), which
     * assumes nn is a power of two.
     */
    public static void fft(float[] data, long nn, long isign) {
        for (int i = 2; i < 2L * nn - 2L; i += 2) {
            int j = 0;
            // Builds j as the bit-reversed pair index of i. With nn = 4, i = 2 (point 1) gives j =
            // 4 (point 2).
            for (int m = 2; m < 2L * nn; m <<= 1) {
                if ((i & m) != 0) {
                    j++;
                }
                j <<= 1;
            }
            // Swapping only when i < j exchanges each pair once. Both the real and the imaginary
            // float are moved.
            if (i < j) {
                int m = i;
                int k = j;
                float t = data[m];
                data[(m++)] = data[k];
                data[(k++)] = t;
                t = data[m];
                data[m] = data[k];
                data[k] = t;
            }
        }
        int n = 2;
        // One pass per doubling of the butterfly span. The first pass has n = 4, m = 2 and theta =
        // pi, and nn = 8 gives three passes.
        for (int i = 0; i < (long) (Math.log(nn) / Math.log(2.0D)); ++i) {
            int m = (n <<= 1) >> 1;
            float wr = 1.0F;
            float wi = 0.0F;
            float theta = (float) (3.141592653589793D / (m >> 1));
            float wpr = (float) Math.cos(theta);
            float wpi = (float) (isign * Math.sin(theta));
            for (int k = 0; k < m; k += 2) {
                int i0 = k;
                int i1 = k + 1;
                int i2 = i0 + m;
                int i3 = i2 + 1;
                for (int j = k; j < 2L * nn; j += n) {
                    float t_r = wr * data[i2] - wi * data[i3];
                    float t_i = wr * data[i3] + wi * data[i2];
                    data[i2] = (data[i0] - t_r);
                    data[i3] = (data[i1] - t_i);
                    data[i0] += t_r;
                    data[i1] += t_i;
                    i0 += n;
                    i1 += n;
                    i2 += n;
                    i3 += n;
                }
                float wtr = wr;
                // Rotates the twiddle factor by theta using the precomputed cosine and sine, so no
                // trig call is made per butterfly.
                wr = wr * wpr - wi * wpi;
                wi = wi * wpr + wtr * wpi;
            }
        }
    }
}
