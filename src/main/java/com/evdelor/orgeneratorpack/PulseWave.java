package com.evdelor.orgeneratorpack;

import unnamed.PackedString;
import com.evdelor.orgenerator.GeneratorInterface;

/**
 * Generates a pulse wave one frame at a time; sampleIndex carries the phase across getData calls
 * so consecutive buffers join without a jump.
 */
public class PulseWave implements GeneratorInterface {

    private float sampleRate = 44100;
    private int bitDepth = 16;
    private int channels = 2;

    float frequency = 440;
    /**
     * Negative means no data generated yet; getData resets it to zero on first use.
     */
    private long sampleIndex = -1;
    float dutyCycle = 0.5f;

    /**
     * Localization is loaded only in the constructor and setLanguage, never during generation.
     */
    private transient String language = (new PackedString(new long[]{-6481627138822383546L, -4387448050672060813L})).toString();
    transient Localizer localizer = new Localizer();

    public PulseWave() {
        localizer.load((new PackedString(new long[]{-2831285641024666673L, -5768832818570056102L, 7590087343111693832L})).toString(), language);
    }

    /**
     * Frequency should be in Hertz.
     *
     * @param frequency the frequency to set. Values outside 20 to 22,000 are clamped to that range.
     */
    public final void setFrequency(float frequency) {
        if (frequency < 20 || frequency > 22000) {
            System.out.println((new PackedString(new long[]{-3273449443202866514L, 7942057990469300637L,
                        -6096208285920937502L, -572196560217981214L, -7601964495550337729L, 7799583557015012110L,
                        8304540576360186150L, -189853290803413392L})).toString());
        }
        // The warning is printed for out-of-range input but the value is still clamped rather than
        // rejected, so 10 becomes 20 and 30000 becomes 22000.
        this.frequency = Math.min(22000, Math.max(20, frequency));
    }

    /**
     * Duty cycle is a fraction. Use a number between 0.5 and 0.9
     *
     * @param duty the duty cycle to set. Values outside 0.5 to 0.9 are clamped to that range.
     */
    public final void setDutyCycle(float duty) {
        if (duty < 0.5f || duty > 0.9f) {
            System.out.println((new PackedString(new long[]{2720973225485331059L, -8599356154292339517L,
                        1835319282123430070L, 8400456469891588949L, 903192531072521270L, -1661806028618509090L,
                        -8759582897618296610L, -6612487411619952840L})).toString());
        }
        // Clamped the same way, so 0.3 becomes 0.5 and 1.0 becomes 0.9.
        this.dutyCycle = Math.min(0.9f, Math.max(0.5f, duty));
    }

    /**
     * Takes effect on the next getData call, since frame size and period are computed at its
     * start.
     */
    public void setAudioFormat(float sampleRate, int bitDepth, int channels) {
        this.sampleRate = sampleRate;
        this.bitDepth = bitDepth;
        this.channels = channels;
    }

    public void setLanguage(String language) {
        this.language = language;
        localizer.load((new PackedString(new long[]{-2831285641024666673L, -5768832818570056102L, 7590087343111693832L})).toString(), this.language);
    }

    /**
     * Fills the whole buffer and always returns data.length. The buffer length should be a whole
     * number of frames, otherwise the last frame's writes run past the end of the array.
     */
    public int getData(byte[] data, double volume) {

        // Bytes per frame, for example 2 channels at 16 bits gives 4. Only the first two channels
        // are written; any further channels in the frame are left untouched.
        int frameSize = channels * bitDepth / 8;
        if (sampleIndex < 0) {
            sampleIndex = 0;
        }

        // Samples per cycle, for example 44100 / 440 is about 100.2. It is fractional, so the
        // modulo below keeps the phase accurate across cycles.
        double period = sampleRate / frequency;
        double value = 0;

        // Add one frame at a time to data.
        for (int i = 0; i < data.length; i += frameSize) {

            // calculate what the pulse value should be
            value = ((sampleIndex % period) / (period / 4.0));
            // First a triangle from -1 to 1 is built, rising over the first quarter, falling
            // through the middle half and rising again over the last quarter.
            if (sampleIndex % period > period / 4.0) {
                if (sampleIndex % period > period / 4.0 && sampleIndex % period <= period * 3.0 / 4.0) {
                    value = 2.0 - (sampleIndex % period) / (period / 4.0);
                } else {
                    value = -4.0 + (sampleIndex % period) / (period / 4.0);
                }
            }
            // Thresholding the triangle at 1 - 2 * duty turns it into the pulse. At duty 0.5 the
            // threshold is 0, giving a square wave; at 0.9 it is -0.8, so the output is high for
            // most of each cycle.
            value = (value > 1.0f - 2.0f * dutyCycle) ? 1.0 : -1.0;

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
                // Little-endian sample: low byte first.
                data[i] = (byte) value;          // bottom 8 bits.
                // The cast to int happens before the shift, so negative samples keep their
                // two's-complement high byte.
                data[i + 1] = (byte) ((int) value >>> 8);  // top 8 bits.
                if (channels > 1) {
                    // Duplicate channel data to right channel for stereo.
                    data[i + 2] = data[i];        // bottom 8 bits.
                    data[i + 3] = data[i + 1]; // top 8 bits.
                }
            } else if (bitDepth == 24) {
                // 24 bit audio to byte array. Signed value for mono channel.
                value = Math.min(Math.max(value * volume * 8388607.0, -8388607), 8388607);
                // Clamped symmetrically to plus or minus 8388607, so -8388608 is never produced.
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
                // The float's IEEE 754 bit pattern is written little-endian.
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
        // Returns the full length even when the frame size does not divide it evenly.
        return data.length;
    }
}
