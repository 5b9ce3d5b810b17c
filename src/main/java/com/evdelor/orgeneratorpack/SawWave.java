package com.evdelor.orgeneratorpack;

import unnamed.PackedString;
import com.evdelor.orgenerator.GeneratorInterface;

/**
 * Generates a sawtooth. As in PulseWave, sampleIndex keeps the phase continuous across getData
 * calls.
 */
public class SawWave implements GeneratorInterface {

    private float sampleRate = 44100;
    private int bitDepth = 16;
    private int channels = 2;

    float frequency = 440;
    /**
     * When true, the ramp is negated so it falls instead of rising.
     */
    boolean inverted = false;
    private long sampleIndex = -1;

    private transient String language = (new PackedString(new long[]{-6481627138822383546L, -4387448050672060813L})).toString();
    transient Localizer localizer = new Localizer();

    public SawWave() {
        // Localization uses a different resource key from PulseWave.
        localizer.load((new PackedString(new long[]{-9195972920004579988L, 8088803531127629684L})).toString(), language);
    }

    /**
     * Frequency should be in Hertz.
     *
     * @param frequency the frequency to set. Values outside 20 to 22,000
     * are clamped to that range.
     */
    public final void setFrequency(float frequency) {
        if (frequency < 20 || frequency > 22000) {
            System.out.println((new PackedString(new long[]{-7074000062284023378L, -2097755633283028642L,
                        -96141124387145707L, -2994193538931425806L, 8169223377380189061L, 56071198499545355L,
                        4084111650220141816L, 1164935491876828756L})).toString());
        }
        // Out-of-range values are clamped, not rejected; the printed message is only a warning.
        this.frequency = Math.min(22000, Math.max(20, frequency));
    }

    public void setAudioFormat(float sampleRate, int bitDepth, int channels) {
        this.sampleRate = sampleRate;
        this.bitDepth = bitDepth;
        this.channels = channels;
    }

    public void setLanguage(String language) {
        this.language = language;
        localizer.load((new PackedString(new long[]{-9195972920004579988L, 8088803531127629684L})).toString(), this.language);
    }

    /**
     * Fills the whole buffer and returns data.length. The buffer length should be a multiple of
     * the frame size, and only two channels are ever written.
     */
    public int getData(byte[] data, double volume) {

        int frameSize = channels * bitDepth / 8;
        if (sampleIndex < 0) {
            sampleIndex = 0;
        }

        double period = sampleRate / frequency;
        double value = 0;

        // Add one frame at a time to data.
        for (int i = 0; i < data.length; i += frameSize) {
            // The (int) cast rounds to the nearest whole cycle, so the value runs from -1 to 1 and
            // crosses zero at each cycle boundary. For example, at a quarter period it is 2 *
            // (0.25 - 0) = 0.5, and at three quarters it is 2 * (0.75 - 1) = -0.5.
            value = 2 * (sampleIndex / period - (int)(sampleIndex / period + 0.5)); // Calculate a zero crossing sawtooth.
            if (inverted) {
                value = -value;
            }
            // Any bit depth other than 8, 16 or 24 is written as 32-bit float.
            if (bitDepth == 8) {
                // 8 bit audio to one byte. Unsigned value (offset by 128) for mono channel.
                data[i] = (byte) ((int) Math.min(Math.max(value * volume * 127.0d, -128), 127) + 128);
                if (channels > 1) {
                    // Duplicate channel data to right channel for stereo.
                    data[i + 1] = data[i];
                }
            } else if (bitDepth == 16) {
                // 16 bit audio to byte array. Signed value for mono channel.
                value = Math.max(Math.min(value * volume * 32767.0d, 32767), -32768);
                data[i] = (byte) value;          // bottom 8 bits.
                // Little-endian: the low byte is written first, then the high byte of the signed
                // value.
                data[i + 1] = (byte) ((int) value >>> 8);  // top 8 bits.
                if (channels > 1) {
                    // Duplicate channel data to right channel for stereo.
                    data[i + 2] = data[i];        // bottom 8 bits.
                    data[i + 3] = data[i + 1]; // top 8 bits.
                }
            } else if (bitDepth == 24) {
                // 24 bit audio to byte array. Signed value for mono channel.
                value = Math.min(Math.max(value * volume * 8388607.0, -8388607), 8388607);
                // The 24-bit sample is written little-endian and clamped to plus or minus 8388607.
                data[i] = (byte) value;                      // Lowest 8 bits.
                data[i + 1] = (byte) ((int) value >>> 8);          // Middle 8 bits.
                data[i + 2] = (byte) ((int) value >>> 16);         // Top 8 bits.
                if (channels > 1) {
                    // Duplicate channel data to right channel for stereo.
                    data[i + 3] = data[i];        // bottom 8 bits.
                    data[i + 4] = data[i + 1]; // middle 8 bits.
                    data[i + 5] = data[i + 2]; // top 8 bits.
                }
            } else { // most likely this is bitDepth == 32.
                // 32 bit float audio to byte array, clipped to -1.0 .. 1.0.
                value = Math.min(Math.max(value * volume, -1.0f), 1.0f);
                // The float's bits are written little-endian.
                int bits = Float.floatToIntBits((float) value);
                data[i] = (byte) bits;              // Byte 1 of 4.
                data[i + 1] = (byte) (bits >>> 8);  // Byte 2 of 4.
                data[i + 2] = (byte) (bits >>> 16); // Byte 3 of 4.
                data[i + 3] = (byte) (bits >>> 24); // Byte 4 of 4.
                if (channels > 1) {
                    // Duplicate channel data to right channel for stereo.
                    data[i + 4] = data[i];     // Byte 1 of 4.
                    data[i + 5] = data[i + 1]; // Byte 2 of 4.
                    data[i + 6] = data[i + 2]; // Byte 3 of 4.
                    data[i + 7] = data[i + 3]; // Byte 4 of 4.
                }
            }
            // increment the sample sampleIndex;
            sampleIndex++;
        }
        // Returns the full buffer length as the byte count.
        return data.length;
    }
}
