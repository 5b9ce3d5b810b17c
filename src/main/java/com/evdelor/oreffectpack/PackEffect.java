package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationOwnerInterface;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.UndoEvent;
import com.evdelor.oreffect.UndoListener;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * What the pack's effects share: parameters, each with its automation (dry and wet mix come last),
 * undo events, storage, and the loop over the host's interleaved block. An effect works on samples
 * scaled to -1..1, one frame at a time.
 */
abstract class PackEffect implements EffectInterface, AutomationOwnerInterface, Undo {
    /**
     * 2^31: an int sample divided by it falls in -1..1, and the int minimum maps to exactly -1.
     */
    static final double SCALE = 2147483648.0;

    final float[] values;
    final float[] minimum;
    final float[] maximum;
    final Automation[] automations;
    /** Index of the dry mix (the wet mix follows it), or -1 for an effect without mix. */
    private final int dry;
    private final Vector<UndoListener> listeners = new Vector<UndoListener>();
    String language = "";
    /** The panel that shows the effect, refreshed when the effect is read back (undo, presets). */
    EffectPanelInterface panel;
    /**
     * apply compares the host's block against these and calls reset when either differs.
     */
    float rate = 44100f;
    int channels = 2;
    /** Time of the frame being processed, in seconds. */
    double now;
    /** Frames since the input or the output was last heard; the tail is over after tail() of them. */
    private long quiet = Long.MAX_VALUE / 2;

    /**
     * The effect's count parameters come first; with mix, dry and wet follow at count and count +
     * 1.
     */
    PackEffect(int count, boolean mix) {
        int n = count + (mix ? 2 : 0);
        values = new float[n];
        minimum = new float[n];
        maximum = new float[n];
        automations = new Automation[n];
        dry = mix ? count : -1;
        if (mix) {
            param(count, "Dry mix", "", 0f, 2f, 1f, 2);
            param(count + 1, "Wet mix", "", 0f, 2f, 1f, 2);
        }
    }

    /** Defines parameter i; its automation starts flat at the initial value. */
    final void param(int i, String title, String unit, float min, float max, float initial, int decimals) {
        values[i] = initial;
        minimum[i] = min;
        maximum[i] = max;
        Automation a = new Automation();
        a.setTitle(title);
        a.setMinimum(min);
        a.setMaximum(max);
        a.setDisplayLabel(unit);
        a.setDisplayDecimals(decimals);
        // The automation's y runs -1..1 across min..max: 3000 in 1000..10000 gives y = -0.556.
        float y = (initial - (min + max) / 2f) / ((max - min) / 2f);
        for (int p = 0; p < a.size(); p++)
            a.get(p).setY(y);
        automations[i] = a;
    }

    /** Clears the effect's state for the current rate and channel count. */
    abstract void reset();

    /** Computes the wet output of one frame from its input, both scaled to -1..1. */
    abstract void process(double[] in, double[] out);

    /** Frames that the effect may still sound after its input stops. */
    int tail() {
        return 0;
    }

    /** The value of parameter i at the current frame: its automation when active. */
    final float p(int i) {
        Automation a = automations[i];
        // While an automation is active, setValue changes nothing that process hears.
        return a.getIsActive() ? a.getValueAt(now) : values[i];
    }

    public final String getTitle(int i) {
        return automations[i].getTitle();
    }

    public final float getValue(int i) {
        return values[i];
    }

    /** Sets parameter i within its range; with undo, the listeners store the old state first. */
    public final void setValue(int i, float value, boolean undo) {
        // Listeners are told before the value changes, so they store the old state; the copy lets
        // a listener remove itself while being told.
        if (undo) {
            UndoEvent event = new UndoEvent(this, automations[i].getTitle());
            for (UndoListener l : new Vector<UndoListener>(listeners))
                l.undoStorageRequired(event);
        }
        // Out-of-range values are clamped, not refused; the event is sent even when nothing
        // changes.
        values[i] = Math.max(minimum[i], Math.min(maximum[i], value));
    }

    public final void setDryMix(float mix, boolean undo) {
        setValue(dry, mix, undo);
    }

    public final void setWetMix(float mix, boolean undo) {
        setValue(dry + 1, mix, undo);
    }

    @Override
    public final int getNumAutomations() {
        return automations.length;
    }

    @Override
    public final Automation getAutomation(int index) {
        // An index out of range gives null, not an exception.
        return index >= 0 && index < automations.length ? automations[index] : null;
    }

    @Override
    public final void addUndoListener(UndoListener listener) {
        listeners.add(listener);
    }

    @Override
    public final void removeUndoListener(UndoListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean apply(int[] buffer, int[] sideChain, int numChannels, int channel, float sampleRate,
            double time, double start, double end) {
        // A non-positive channel count or rate fails the block without touching it.
        if (numChannels <= 0 || sampleRate <= 0f)
            return false;
        // A change of layout or rate rebuilds all state, dropping delay lines and pending tails.
        if (numChannels != channels || sampleRate != rate) {
            channels = numChannels;
            rate = sampleRate;
            reset();
        }
        double[] in = new double[numChannels];
        double[] out = new double[numChannels];
        // A trailing partial frame, when buffer.length is not a multiple of numChannels, is left
        // as is.
        for (int i = 0; i + numChannels <= buffer.length; i += numChannels) {
            // Frame 441 of a block at 2.0 s and 44100 Hz is at 2.01 s.
            now = time + (i / numChannels) / (double) sampleRate;
            // Frames outside the range pass unchanged; the effect's state does not advance over
            // them and quiet does not count them.
            if ((start >= 0 && now < start) || (end >= 0 && now > end))
                continue;
            boolean heard = false;
            for (int c = 0; c < numChannels; c++) {
                in[c] = buffer[i + c] / SCALE;
                // Any nonzero input sample counts as heard.
                heard |= buffer[i + c] != 0;
            }
            process(in, out);
            // Effects without mix output the wet signal alone: dry 0, wet 1.
            double d = dry >= 0 ? p(dry) : 0, w = dry >= 0 ? p(dry + 1) : 1;
            for (int c = 0; c < numChannels; c++) {
                // An output of at least one integer step also counts as heard.
                heard |= Math.abs(out[c]) * SCALE >= 1;
                // Process ran for every channel, but only the selected one is written; channel 0
                // writes all.
                if (channel == 0 || channel == c + 1)
                    buffer[i + c] = (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, (d * in[c] + w * out[c]) * SCALE));
            }
            // quiet counts the silent frames since the last heard one.
            quiet = heard ? 0 : quiet + 1;
        }
        return true;
    }

    @Override
    public boolean allowsSideChaining() {
        return false;
    }

    @Override
    public boolean hasData() {
        // Before anything is heard quiet is huge, so no tail is reported; a tail of 0 never
        // reports data.
        return quiet < tail();
    }

    @Override
    public boolean startPlay() {
        // Half of Long.MAX_VALUE counts as long silent and leaves room to count up without
        // overflow.
        quiet = Long.MAX_VALUE / 2;
        reset();
        return true;
    }

    @Override
    public void stopPlay() {
    }

    @Override
    public boolean readObject(ReadInterface reader) {
        try {
            // Data stored for another parameter count is refused before anything is overwritten.
            if (reader.readInt() != values.length)
                return false;
            // Values first, then automations: the order writeObject uses.
            for (int i = 0; i < values.length; i++)
                values[i] = reader.readFloat();
            for (Automation a : automations)
                if (!a.read(reader))
                    return false;
            // Swing components are updated on the event thread, so the refresh is queued there.
            if (panel != null)
                SwingUtilities.invokeLater(panel::updateData);
            return true;
        } catch (IOException ex) {
            return false;
        }
    }

    @Override
    public boolean writeObject(WriteInterface writer) {
        try {
            // Layout: the parameter count, each value as a float, then each automation.
            writer.writeInt(values.length);
            for (float v : values)
                writer.writeFloat(v);
            for (Automation a : automations)
                if (!a.save(writer))
                    return false;
            return true;
        } catch (IOException ex) {
            return false;
        }
    }

    @Override
    public void setLanguage(String language) {
        this.language = language;
    }

    /** A delay line per channel, read at a fractional delay in frames. */
    static final class Line {
        final double[] data;
        int pos;

        Line(int length) {
            // At least two slots, so get always has two samples to interpolate between.
            data = new double[Math.max(2, length)];
        }

        void put(double x) {
            // Advance, then write: pos always holds the newest sample.
            pos = (pos + 1) % data.length;
            data[pos] = x;
        }

        /** The sample put d frames ago (1 = the last one), d clamped to the line. */
        double get(double d) {
            // d = 2.5 reads halfway between the samples put 2 and 3 frames ago; d is kept to
            // 1..length-1.
            d = Math.max(1, Math.min(data.length - 1, d)) - 1;
            int k = (int) d;
            double f = d - k;
            // Adding data.length keeps the index non-negative before the modulo.
            double a = data[(pos - k + data.length) % data.length];
            double b = data[(pos - k - 1 + 2 * data.length) % data.length];
            return a + f * (b - a);
        }
    }

    /** Frames in ms milliseconds at the current rate. */
    final double frames(double ms) {
        // 250 ms at 44100 Hz gives 11025 frames; the result may be fractional.
        return ms * rate / 1000.0;
    }

    /** One delay line of ms milliseconds for each channel. */
    final Line[] delayLines(double ms) {
        Line[] lines = new Line[channels];
        for (int c = 0; c < channels; c++)
            lines[c] = new Line((int) frames(ms));
        return lines;
    }
}
