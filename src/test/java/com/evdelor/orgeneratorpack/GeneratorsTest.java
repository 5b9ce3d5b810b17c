/*
 * Finds each generator in GeneratorRegistry by title, builds it and its panel through the
 * descriptor's class loader, and renders it with run(), which writes 16-bit mono 44.1 kHz through
 * AudioClip and reads the file back as samples. The samples are then measured: rises counts upward
 * zero crossings for frequency, and power averages DFT energy over bins for the noise filter's
 * shape. Panel checks type into fields or press widgets, then read the generator's public fields.
 */
package com.evdelor.orgeneratorpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdelor.orgenerator.GeneratorInterface;
import com.evdelor.orgenerator.GeneratorPanelInterface;

import java.awt.event.FocusEvent;
import java.io.File;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.AudioClip;
import unnamed.GeneratorDescriptor;
import unnamed.GeneratorRegistry;
import unnamed.GeneratorSetting;

/**
 * Each generator is found through the registry and built as CommandHandler.generateEffect builds it,
 * then run through its write loop into a 16-bit mono wave file.
 */
class GeneratorsTest {

    @TempDir
    File dir;

    private static final float RATE = 44100;

    /**
     * Loads the registry on each call and throws AssertionError when no descriptor has the title.
     */
    private static GeneratorSetting open(String title) throws Exception {
        GeneratorRegistry.load();
        for (Object o : GeneratorRegistry.descriptors) {
            GeneratorDescriptor descriptor = (GeneratorDescriptor) o;
            if (descriptor.title.equals(title)) {
                // The class is loaded by name through the descriptor's loader, so the instance
                // comes from the pack's loader and not from the test's.
                Object generator = descriptor.loader.loadClass(descriptor.generatorClass.getName()).getConstructor().newInstance();
                ((GeneratorInterface) generator).setLanguage("en");
                // The panel's constructor takes the generator's own class, found by reflection.
                Object panel = descriptor.loader.loadClass(descriptor.panelClass.getName())
                        .getConstructor(generator.getClass()).newInstance(generator);
                GeneratorSetting settings = new GeneratorSetting((GeneratorInterface) generator, descriptor);
                settings.setPanel((GeneratorPanelInterface) panel);
                return settings;
            }
        }
        throw new AssertionError(title + " not registered");
    }

    /**
     * Writes the generator's output through generateEffect's loop into a wave file and reads the
     * file back: 16-bit mono at 44100 Hz, at least the duration long.
     */
    private short[] run(GeneratorInterface generator, double duration) throws Exception {
        File file = new File(dir, "generated.wav");
        // Signed PCM, 44100 Hz, 16 bits, 1 channel, 2-byte frames, 44100 frames a second,
        // little-endian.
        AudioFormat format = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, RATE, 16, 1, 2, RATE, false);
        try (AudioClip encoder = new AudioClip(file.getPath(), "rw", true, format)) {
            byte[] buf = new byte[6144];
            double seconds = 0;
            generator.setAudioFormat(format.getSampleRate(), format.getSampleSizeInBits(), format.getChannels());
            // Runs until the generator returns 0 or less, or until the written time reaches
            // duration; the test comes after getData, so the buffer read at that point is dropped.
            // If each call fills all 6144 bytes, one buffer is 6144 / 88200 = 0.0697 s, and 1 s
            // takes 15 buffers, 1.045 s.
            for (int length = generator.getData(buf, 1.0); length > 0; length = generator.getData(buf, 1.0)) {
                if (!(seconds < duration)) {
                    break;
                }
                assertTrue(encoder.writeBuffer(buf, length));
                // Bytes per second here are 16 / 8 * 1 * 44100 = 88200.
                seconds += (double) length / (format.getSampleSizeInBits() / 8 * format.getChannels() * format.getSampleRate());
            }
            encoder.finish();
        }
        try (AudioInputStream in = AudioSystem.getAudioInputStream(file)) {
            // The file must come back in exactly the written format, compared by its text form.
            assertEquals(format.toString(), in.getFormat().toString());
            byte[] bytes = in.readAllBytes();
            // At least duration * 88200 bytes, which holds whenever the loop stopped on duration.
            assertTrue(bytes.length >= duration * RATE * 2);
            short[] samples = new short[bytes.length / 2];
            for (int i = 0; i < samples.length; i++) {
                // Little-endian: low byte masked, high byte keeps the sign.
                samples[i] = (short) ((bytes[2 * i] & 0xFF) | (bytes[2 * i + 1] << 8));
            }
            return samples;
        }
    }

    /**
     * Counts steps from a negative sample to one of zero or more within from..to, one for each
     * cycle of a wave centred on zero.
     */
    private static int rises(short[] s, int from, int to) {
        int n = 0;
        for (int i = from + 1; i < to; i++) {
            if (s[i - 1] < 0 && s[i] >= 0) {
                n++;
            }
        }
        return n;
    }

    @Test
    void pulseHasItsFrequencyAndDutyCycle() throws Exception {
        PulseWave wave = (PulseWave) open("PulseWave").getGenerator();
        wave.setFrequency(1000);
        wave.setDutyCycle(0.75F);
        short[] s = run(wave, 1.0);
        int high = 0;
        // The first 44100 samples are 1 s: 75 percent of them must be above zero, and 1000 Hz
        // gives 1000 crossings, within 2.
        for (int i = 0; i < 44100; i++) {
            high += s[i] > 0 ? 1 : 0;
        }
        assertEquals(0.75, high / 44100.0, 0.01);
        assertEquals(1000, rises(s, 0, 44100), 2);
    }

    @Test
    void pulseDutyOfSeventyPercentKeepsItsValueWhenItsSliderIsLeft() throws Exception {
        GeneratorSetting settings = open("PulseWave");
        PulseWave wave = (PulseWave) settings.getGenerator();
        PulseWavePanel panel = (PulseWavePanel) settings.getPanel();
        wave.setDutyCycle(0.7F);
        // updateData puts the 0.7 into the panel; losing the slider's focus must then write back
        // the same 0.7 and not a rounded slider value.
        panel.updateData();
        panel.focusLost(new FocusEvent(panel.dutySlider, FocusEvent.FOCUS_LOST));
        assertEquals(0.7F, wave.dutyCycle, 1e-6F);
    }

    @Test
    void sawRampsAndCanBeInvertedFromItsPanel() throws Exception {
        GeneratorSetting settings = open("SawWave");
        SawWave wave = (SawWave) settings.getGenerator();
        // At 44100 Hz, 441 Hz is exactly 100 samples a cycle.
        wave.setFrequency(441);
        SawWavePanel panel = (SawWavePanel) settings.getPanel();
        panel.invertedBox.doClick();
        assertTrue(wave.inverted);
        short[] s = run(wave, 0.5);
        // a falling ramp of 100 samples a cycle: each step is -2/100 of full scale except at the jump
        int falling = 0;
        // A full-scale ramp of 2 over 100 samples steps by 0.02 * 32768, about 655.4, so each
        // falling step is -655 within 1. Of 22049 steps, about 220 are jumps, so near 21830 must
        // match.
        for (int i = 1; i < 22050; i++) {
            falling += Math.abs(s[i] - s[i - 1] + 655) <= 1 ? 1 : 0;
        }
        assertEquals(22050 - 22050 / 100, falling, 2);
    }

    @Test
    void noiseSpectrumFollowsTheFilterAndThePanelRefusesOutOfRange() throws Exception {
        GeneratorSetting settings = open("Noise");
        Noise noise = (Noise) settings.getGenerator();
        NoisePanel panel = (NoisePanel) settings.getPanel();
        // 40 and an empty field must be refused, then 12 accepted; apply reports acceptance.
        panel.gainField.setText("40");
        assertFalse(panel.apply(panel.gainField));
        panel.gainField.setText("");
        assertFalse(panel.apply(panel.gainField));
        panel.gainField.setText("12");
        assertTrue(panel.apply(panel.gainField));
        panel.typeBox.setSelectedIndex(0);   // low shelf
        panel.frequency1Field.setText("1000");
        assertTrue(panel.apply(panel.frequency1Field));
        assertEquals(12.0F, noise.gainDb);
        short[] s = run(noise, 2.0);
        // Bin k of a 1024-sample block at 44100 Hz is k * 43.07 Hz, so bins 230 to 250 are about
        // 9.9 to 10.8 kHz.
        double low = power(s, 2, 4);       // 86 to 172 Hz, under the shelf
        double high = power(s, 230, 250);  // about 10 kHz, above it
        // The low band must stand 12 dB above the high one, as the shelf's gain, within 1.5 dB.
        assertEquals(12.0, 10 * Math.log10(low / high), 1.5);
    }

    /** Mean power over DFT bins from..to of 1024-sample blocks. */
    private static double power(short[] s, int from, int to) {
        double sum = 0;
        int n = 0;
        // Only whole blocks count: 2 s of samples give at least 86 blocks.
        for (int start = 0; start + 1024 <= s.length; start += 1024) {
            for (int k = from; k <= to; k++) {
                double re = 0, im = 0;
                // A direct DFT of bin k with no window.
                for (int i = 0; i < 1024; i++) {
                    re += s[start + i] * Math.cos(2 * Math.PI * k * i / 1024);
                    im -= s[start + i] * Math.sin(2 * Math.PI * k * i / 1024);
                }
                sum += re * re + im * im;
                n++;
            }
        }
        // n is the number of bins times blocks; with fewer than 1024 samples it is zero and the
        // mean is NaN.
        return sum / n;
    }
}
