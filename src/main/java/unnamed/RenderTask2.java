/*
 * Renders a MIDI sequence offline into an audio clip, reporting progress and storing an outcome
 * code in result. The caller fills the public fields; run then hands everything to
 * SequenceRenderer.render when soundbank is set, or otherwise runs its own block loop with
 * synthesizer. That loop merges all tracks' events by tick to time them, then each block consumes,
 * track by track, the events due so far, updating per-channel state and starting or releasing
 * groups of voices. Live groups are rendered, gained, panned, summed, converted to the format's
 * sample size and written out until nothing remains.
 */
package unnamed;

import java.util.Vector;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.Sequence;
import javax.sound.sampled.AudioFormat;

public final class RenderTask2 implements Runnable
{
    public ProgressDialog2 progress;
    /**
     * On the synthesizer path: 0 on success, -2 when rendering completed but some note got a
     * failed collectVoices, -1 when cancelled through progress, 1 on any other error.
     */
    public int result;
    public Sequence sequence;
    public AudioClip output;
    public AudioFormat format;
    public Verifier soundbank;
    public SoundFontReader synthesizer;
    private MidiClip owner;
    
    public RenderTask2(final MidiClip owner) {
        this.owner = owner;
        this.sequence = null;
        this.output = null;
        this.format = null;
        this.soundbank = null;
        this.synthesizer = null;
    }
    
    @Override
    public final void run() {
        int result;
        // Every break render jumps straight to storing result and disposing the progress dialog.
        render: {
            // With a soundbank set, the whole render and its result come from
            // SequenceRenderer.render, and synthesizer is not used.
            if (this.soundbank != null) {
                result = SequenceRenderer.render(this.sequence, this.output, this.format, this.soundbank, this.progress);
            }
            else {
                final Sequence sequence = this.sequence;
                final AudioClip output = this.output;
                final AudioFormat format = this.format;
                final SoundFontReader synthesizer = this.synthesizer;
                final ProgressDialog2 progress = this.progress;
                boolean voiceFailed = false;
                // An output that is not ready at the start gives result 1 without rendering
                // anything.
                if (output.isReady()) {
                    // Sequence length in seconds, used as the denominator for progress
                    // percentages.
                    final double lengthSeconds = sequence.getMicrosecondLength() / 1E06;
                    if (progress != null) {
                        progress.setRange(0, 100);
                    }
                    // Cancelling before any setup gives -1.
                    if (progress != null && progress.cancelled) {
                        result = -1;
                        break render;
                    }
                    // Live voice groups: one AudioTrack per started note, matched later by the key
                    // and channel of its first Note.
                    final Vector vector = new Vector<>(0);
                    // The per-channel arrays below hold state for the 16 MIDI channels, indexed by
                    // the status byte's low four bits, and start at neutral values.
                    final int[] programs = new int[16];
                    for (int i = 0; i < 16; ++i) {
                        programs[i] = 0;
                    }
                    final int[] banks = new int[16];
                    for (int i = 0; i < 16; ++i) {
                        banks[i] = 0;
                    }
                    final float[] channelVolumes = new float[16];
                    for (int i = 0; i < 16; ++i) {
                        channelVolumes[i] = 1.0f;
                    }
                    final float[] panLeft = new float[16];
                    final float[] panRight = new float[16];
                    for (int i = 0; i < 16; ++i) {
                        // Both gains start at about 0.7071, the cosine and sine of the same angle,
                        // so every channel begins equal in left and right.
                        panLeft[i] = (float)Math.cos(0.7853981633974483);
                        panRight[i] = (float)Math.sin(0.7853981633974483);
                    }
                    final float[] bendFactors = new float[16];
                    for (int i = 0; i < 16; ++i) {
                        bendFactors[i] = 1.0f;
                    }
                    // Added to a note's key to form the note number passed to collectVoices;
                    // updated by SequenceRenderer.pitchBend.
                    final int[] bendOffsets = new int[16];
                    for (int i = 0; i < 16; ++i) {
                        bendOffsets[i] = 0;
                    }
                    final float[] expressions = new float[16];
                    for (int i = 0; i < 16; ++i) {
                        expressions[i] = 1.0f;
                    }
                    final float[] controllerGains = new float[16];
                    for (int i = 0; i < 16; ++i) {
                        controllerGains[i] = 1.0f;
                    }
                    final float[] pressureVolumes = new float[16];
                    for (int i = 0; i < 16; ++i) {
                        pressureVolumes[i] = 1.0f;
                    }
                    final float[] pressureGains = new float[16];
                    for (int i = 0; i < 16; ++i) {
                        pressureGains[i] = 1.0f;
                    }
                    final IntBuffer voiceBuffer = new IntBuffer();
                    voiceBuffer.allocate(768);
                    voiceBuffer.startTime = 0.0;
                    // Length of one block in seconds; for example a length of 768 samples in
                    // stereo at 44100 Hz gives 768 / 88200, about 8.7 ms.
                    voiceBuffer.duration = (double)voiceBuffer.length / (format.getChannels() * format.getSampleRate());
                    final IntBuffer mixBuffer = new IntBuffer();
                    mixBuffer.allocate(768);
                    // One output block in bytes; for example 768 samples at 16 bits give 1536
                    // bytes.
                    final byte[] outputBytes = new byte[mixBuffer.length * format.getSampleSizeInBits() / 8];
                    boolean finished = false;
                    double currentTime = 0.0;
                    // Index of the next unread event in each track.
                    final int[] trackPositions = new int[sequence.getTracks().length];
                    for (int index = 0; index < trackPositions.length; ++index) {
                        trackPositions[index] = 0;
                    }
                    final double secondsPerTick = MidiSong.computeSecondsPerTick(sequence);
                    // Each event's time follows the sequence's tempo changes.
                    final java.util.List<MidiEvent> sorted = new java.util.ArrayList<>();
                    for (final javax.sound.midi.Track track : sequence.getTracks())
                        for (int i = 0; i < track.size(); ++i)
                            sorted.add(track.get(i));
                    // List.sort is stable, so events on the same tick keep their track order;
                    // SequenceRenderer.times then returns one time per event in this order, and
                    // the identity map lets each event instance find its own time during the
                    // per-track walk.
                    sorted.sort((a, b) -> Long.compare(a.getTick(), b.getTick()));
                    final double[] sortedTimes = SequenceRenderer.times(sequence, sorted);
                    final java.util.Map<MidiEvent, Double> eventTimes = new java.util.IdentityHashMap<>();
                    for (int i = 0; i < sortedTimes.length; ++i)
                        eventTimes.put(sorted.get(i), sortedTimes[i]);
                    // Each pass renders one block of voiceBuffer.duration seconds starting at
                    // currentTime.
                    while (!finished) {
                        for (int trackIndex = 0; trackIndex < sequence.getTracks().length; ++trackIndex) {
                            boolean waiting = false;
                            // Within a track, events are taken in order until one lies beyond the
                            // block; waiting stays true for that one, so it is read again next
                            // pass.
                            while (!waiting && trackPositions[trackIndex] < sequence.getTracks()[trackIndex].size()) {
                                waiting = true;
                                final MidiEvent midiEvent = sequence.getTracks()[trackIndex].get(trackPositions[trackIndex]);
                                double eventTime = 0.0;
                                if (sequence.getMicrosecondLength() > 0L && sequence.getTickLength() > 0L) {
                                    // If either total is zero, every event sits at time 0.
                                    eventTime = eventTimes.get(midiEvent);
                                }
                                if (progress != null) {
                                    boolean endOfTrack = false;
                                    // A meta event of type 47, end of track, does not update the
                                    // progress bar.
                                    if (midiEvent.getMessage().getStatus() == 255 && midiEvent.getMessage().getMessage()[1] == 47) {
                                        endOfTrack = true;
                                    }
                                    if (!endOfTrack) {
                                        // Percentage of the sequence reached; for example an event
                                        // at 30 s in a 120 s sequence gives 25.
                                        progress.setProgress((int)(eventTime * 100.0 / lengthSeconds));
                                    }
                                }
                                // Cancellation is checked after each event read, so rendering
                                // stops within one event.
                                if (progress != null && progress.cancelled) {
                                    result = -1;
                                    break render;
                                }
                                // events later than the current block wait for the next pass
                                if (eventTime <= currentTime + voiceBuffer.duration) {
                                    waiting = false;
                                    // Consumed; after handling, the while loop reads this track's
                                    // next event unless the render ends.
                                    trackPositions[trackIndex]++;
                                    final MidiMessage message = midiEvent.getMessage();
                                    final int status = message.getStatus();
                                    // Polyphonic key pressure. A data[2] of 0 gives volume
                                    // 10^(-0.1) ≈ 0.794 and pitchFactor 0.943874. A data[2] of 127
                                    // gives about 1.254 and 1.059.
                                    if (status >= 160 && status <= 175) {
                                        final byte[] data = message.getMessage();
                                        // Every live group whose first note matches this key and
                                        // channel has all of its notes rescaled and retuned, not
                                        // only that first note.
                                        if (data.length >= 3) {
                                            final int channel = data[0] & 0xF;
                                            final byte key = data[1];
                                            for (int n = 0; n < vector.size(); ++n) {
                                                if (((Note)((AudioTrack)vector.get(n)).get(0)).key == key && ((Note)((AudioTrack)vector.get(n)).get(0)).channel == channel) {
                                                    final float volume = (float)Math.pow(10.0, (-2.0f + 4.0f * (data[2] * 128.0f) / 16383.0f) / 20.0f);
                                                    final float pitchFactor = 0.943874f * (float)Math.pow(1.1224623918533325, data[2] * 128.0f / 16383.0f);
                                                    for (int m = 0; m < ((AudioTrack)vector.get(n)).size(); ++m) {
                                                        ((Note)((AudioTrack)vector.get(n)).get(m)).volume = volume;
                                                        ((Note)((AudioTrack)vector.get(n)).get(m)).pitchFactor = pitchFactor;
                                                    }
                                                }
                                            }
                                        }
                                        continue;
                                    }
                                    if (status >= 176 && status <= 191) {
                                        final byte[] data = message.getMessage();
                                        if (data.length >= 3) {
                                            // Controller 0 in a three-byte message sets the
                                            // channel's bank to its value; every other controller
                                            // goes to SequenceRenderer.controlChange, which
                                            // receives the volume, pan, expression and gain
                                            // arrays.
                                            if (data.length == 3 && data[1] == 0) {
                                                banks[status & 0xF] = midiEvent.getMessage().getMessage()[2];
                                                continue;
                                            }
                                            if (data.length >= 3) {
                                                SequenceRenderer.controlChange(data, channelVolumes, panLeft, panRight, expressions, controllerGains);
                                            }
                                        }
                                        continue;
                                    }
                                    // Stores the channel's program for notes started later; notes
                                    // already sounding keep the voices they were built with.
                                    if (status >= 192 && status <= 207) {
                                        final byte[] data = message.getMessage();
                                        programs[data[0] & 0xF] = data[1];
                                        continue;
                                    }
                                    // Channel pressure updates pressureVolumes, applied while
                                    // mixing, and pressureGains, passed to collectVoices.
                                    if (status >= 208 && status <= 223) {
                                        final byte[] data = message.getMessage();
                                        if (data.length >= 2) {
                                            SequenceRenderer.expression(data, pressureVolumes, pressureGains);
                                        }
                                        continue;
                                    }
                                    if (status >= 224 && status <= 239) {
                                        final byte[] data = message.getMessage();
                                        if (data.length >= 3) {
                                            SequenceRenderer.pitchBend(data, bendFactors, bendOffsets);
                                        }
                                        continue;
                                    }
                                    // Note on with nonzero velocity, or a note-on shorter than
                                    // three bytes, which ends the render with result 1.
                                    if (status >= 144 && status <= 159 && (message.getMessage().length < 3 || message.getMessage()[2] != 0)) {
                                        final byte[] data = message.getMessage();
                                        if (data.length < 3) {
                                            result = 1;
                                            break render;
                                        }
                                        final int channel = data[0] & 0xF;
                                        final byte key = data[1];
                                        final byte velocity = data[2];
                                        // Groups already sounding this key on this channel get
                                        // loopAll(true) and enableAll(true) before the new group
                                        // is built.
                                        for (int n = 0; n < vector.size(); ++n) {
                                            if (((Note)((AudioTrack)vector.get(n)).get(0)).key == key && ((Note)((AudioTrack)vector.get(n)).get(0)).channel == channel) {
                                                ((AudioTrack)vector.get(n)).loopAll(true);
                                                ((AudioTrack)vector.get(n)).enableAll(true);
                                            }
                                        }
                                        final AudioTrack audioTrack = new AudioTrack(secondsPerTick);
                                        final int program = programs[channel];
                                        final int noteNumber = key + bendOffsets[channel];
                                        final int bank = banks[channel];
                                        // The gain argument is the channel's bendFactors times
                                        // controllerGains times pressureGains. A false return does
                                        // not stop rendering; the note keeps whatever voices were
                                        // added, and a successful end becomes -2.
                                        if (!synthesizer.collectVoices(audioTrack, program, noteNumber, velocity, bank, bendFactors[channel] * controllerGains[channel] * pressureGains[channel])) {
                                            voiceFailed = true;
                                        }
                                        // Each Note gets the output format and the MIDI channel,
                                        // which later selects that channel's gain and pan in
                                        // mixing.
                                        for (int n = 0; n < audioTrack.size(); ++n) {
                                            ((Note)audioTrack.get(n)).format = format;
                                            ((Note)audioTrack.get(n)).channel = channel;
                                            ((Note)audioTrack.get(n)).start();
                                        }
                                        audioTrack.setPitch(eventTime);
                                        audioTrack.resetDuration(5.0);
                                        // sounding notes that share value 57 with the new note are stopped
                                        for (int n = 0; n < audioTrack.size(); ++n) {
                                            if (((Note)audioTrack.get(n)).getModulation(57) > 0) {
                                                for (int t = 0; t < vector.size(); ++t) {
                                                    for (int v = 0; v < ((AudioTrack)vector.get(t)).size(); ++v) {
                                                        if (((Note)((AudioTrack)vector.get(t)).get(v)).getEnvelope(57) == ((Note)audioTrack.get(n)).getModulation(57) || ((Note)((AudioTrack)vector.get(t)).get(v)).getModulation(57) == ((Note)audioTrack.get(n)).getModulation(57)) {
                                                            ((Note)((AudioTrack)vector.get(t)).get(v)).setHeld(true);
                                                            ((Note)((AudioTrack)vector.get(t)).get(v)).setReleased(true);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        vector.add(audioTrack);
                                    }
                                    else if (status >= 128 && status <= 159) {
                                        // Reached by note off (128 to 143) and by three-byte note
                                        // on with velocity 0; a message shorter than three bytes
                                        // ends the render with result 1.
                                        final byte[] data = message.getMessage();
                                        if (data.length < 3) {
                                            result = 1;
                                            break render;
                                        }
                                        final int channel = data[0] & 0xF;
                                        final byte key = data[1];
                                        // Note off, or note on at velocity 0, releases every voice
                                        // of each track whose first note has this key and channel.
                                        for (int n = 0; n < vector.size(); ++n) {
                                            if (((Note)((AudioTrack)vector.get(n)).get(0)).key == key && ((Note)((AudioTrack)vector.get(n)).get(0)).channel == channel) {
                                                ((AudioTrack)vector.get(n)).loopAll(true);
                                                ((AudioTrack)vector.get(n)).enableAll(true);
                                                for (int m = 0; m < ((AudioTrack)vector.get(n)).size(); ++m) {
                                                    ((Note)((AudioTrack)vector.get(n)).get(m)).release();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Once currentTime passes the sequence length, every remaining group gets
                        // loopAll(true) and enableAll(true) on each pass.
                        if (currentTime > sequence.getMicrosecondLength() / 1E06) {
                            for (int n = vector.size() - 1; n >= 0; --n) {
                                ((AudioTrack)vector.get(n)).loopAll(true);
                                ((AudioTrack)vector.get(n)).enableAll(true);
                            }
                        }
                        // Groups whose notes all report synced and played are dropped, walking
                        // backwards so removal does not skip an index.
                        for (int n = vector.size() - 1; n >= 0; --n) {
                            if (((AudioTrack)vector.get(n)).isAllSynced() && ((AudioTrack)vector.get(n)).isAllPlayed()) {
                                vector.remove(n);
                            }
                        }
                        // mixBuffer accumulates all groups, so it is zeroed before each block.
                        for (int n = 0; n < mixBuffer.values.length; ++n) {
                            mixBuffer.values[n] = 0;
                        }
                        voiceBuffer.startTime = currentTime;
                        for (int n = 0; n < vector.size(); ++n) {
                            final AudioTrack audioTrack = (AudioTrack)vector.get(n);
                            // A negative count ends the render with result 1; zero means the group
                            // adds nothing this block.
                            final int rendered = audioTrack.renderSamples(voiceBuffer.values, voiceBuffer.startTime, voiceBuffer.duration, 1.0f, 1.0f, false);
                            if (rendered < 0) {
                                result = 1;
                                break render;
                            }
                            if (rendered > 0) {
                                float gain = 1.0f;
                                float left = 1.0f;
                                float right = 1.0f;
                                final int channel = ((Note)((AudioTrack)vector.get(n)).get(0)).channel;
                                if (channel >= 0 && channel < 16) {
                                    // A channel outside 0 to 15 keeps gain, left and right at 1.
                                    gain = channelVolumes[channel] * expressions[channel] * pressureVolumes[channel];
                                }
                                // With one output channel only the left path runs and pan is not
                                // applied; samples are interleaved, so s steps by the channel
                                // count.
                                if (format.getChannels() > 1 && channel >= 0 && channel < 16) {
                                    left = panLeft[channel];
                                    right = panRight[channel];
                                }
                                for (int s = 0; s < mixBuffer.values.length; s += format.getChannels()) {
                                    // Each sum is clamped to about the int range before the cast;
                                    // for example a voice sample of 1000000 at gain 0.5 and left
                                    // 0.7071 adds about 353553.
                                    mixBuffer.values[s] = (int)Math.min(Math.max(mixBuffer.values[s] + voiceBuffer.values[s] * gain * left, -2.1474836E09f), 2.1474836E09f);
                                    if (format.getChannels() > 1) {
                                        mixBuffer.values[s + 1] = (int)Math.min(Math.max(mixBuffer.values[s + 1] + voiceBuffer.values[s + 1] * gain * right, -2.1474836E09f), 2.1474836E09f);
                                    }
                                }
                            }
                        }
                        int byteIndex = 0;
                        for (int s = 0; s < mixBuffer.values.length; ++s) {
                            // Samples are normalised by 2.1474836E09 and stored low byte first: 32
                            // bits as float bits, 24 and 16 bits as signed integers scaled to
                            // 8388607 or 32767, anything else as one unsigned byte offset by 128.
                            // For example a mix value of 1073741824 gives 16383 at 16 bits, bytes
                            // 0xFF then 0x3F, and 63 + 128 = 191 at 8 bits.
                            if (format.getSampleSizeInBits() == 32) {
                                final int floatToIntBits = Float.floatToIntBits(mixBuffer.values[s] / 2.1474836E09f);
                                outputBytes[byteIndex] = (byte)floatToIntBits;
                                outputBytes[byteIndex + 1] = (byte)(floatToIntBits >>> 8);
                                outputBytes[byteIndex + 2] = (byte)(floatToIntBits >>> 16);
                                outputBytes[byteIndex + 3] = (byte)(floatToIntBits >>> 24);
                            }
                            else if (format.getSampleSizeInBits() == 24) {
                                final float sample = mixBuffer.values[s] / 2.1474836E09f * 8.388607E06f;
                                outputBytes[byteIndex] = (byte)(int)sample;
                                outputBytes[byteIndex + 1] = (byte)((int)sample >>> 8);
                                outputBytes[byteIndex + 2] = (byte)((int)sample >>> 16);
                            }
                            else if (format.getSampleSizeInBits() == 16) {
                                final float sample = mixBuffer.values[s] / 2.1474836E09f * 32767.0f;
                                outputBytes[byteIndex] = (byte)(int)sample;
                                outputBytes[byteIndex + 1] = (byte)((int)sample >>> 8);
                            }
                            else {
                                outputBytes[byteIndex] = (byte)((int)(mixBuffer.values[s] / 2.1474836E09f * 127.0f) + 128);
                            }
                            byteIndex += format.getSampleSizeInBits() / 8;
                        }
                        // A failed write logs a message and ends the render with result 1.
                        if (!output.write(outputBytes, outputBytes.length)) {
                            Logger.log(new PackedString(new long[] { -4612728412394142617L, 184365646494051696L, -3514721029269858462L, 8946319764077349923L, -3591974550608035688L, -9125185826051390059L, -8521575988274493699L, -7319813795481019570L, 4517095594189636936L, 973696847924137565L }).toString());
                            result = 1;
                            break render;
                        }
                        // Advances by exactly one block, the same amount as voiceBuffer.duration.
                        currentTime += (double)voiceBuffer.length / (format.getChannels() * format.getSampleRate());
                        // Rendering stops only when no voice group is left and every track has
                        // been read to its end, so voices still sounding after the last event keep
                        // being rendered.
                        finished = true;
                        if (vector.size() > 0) {
                            finished = false;
                        }
                        for (int t = 0; finished && t < sequence.getTracks().length; ++t) {
                            if (trackPositions[t] < sequence.getTracks()[t].size()) {
                                finished = false;
                                break;
                            }
                        }
                    }
                    // The output is checked again after the loop; a not-ready output gives 1,
                    // otherwise a voice failure anywhere turns success into -2.
                    if (!output.isReady()) {
                        Logger.log(new PackedString(new long[] { 3002664938386747919L, -4262611806739722088L, 5922311577797624161L, -513324356910493198L, 5576126443432506565L, -2115727673311245802L, 7305477297634386742L, 4545030156413262085L, 2093257024730895949L, -2029949627435455451L, 1319664363633930754L }).toString());
                        result = 1;
                    }
                    else {
                        result = (voiceFailed ? -2 : 0);
                    }
                }
                else {
                    Logger.log(new PackedString(new long[] { 3002664938386747919L, -4262611806739722088L, 5922311577797624161L, -513324356910493198L, 5576126443432506565L, -2115727673311245802L, 7305477297634386742L, 4545030156413262085L, 2093257024730895949L, -2029949627435455451L, 1319664363633930754L }).toString());
                    result = 1;
                }
            }
        }
        // Stored for every outcome, including cancel, and the progress dialog is disposed
        // whichever branch ran.
        this.result = result;
        if (this.progress != null) {
            this.progress.dispose();
        }
    }
}
