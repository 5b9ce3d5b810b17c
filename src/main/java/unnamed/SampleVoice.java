/*
 * Plays one note from sample bytes held in a RandomAccessFile, resampling them to outputFormat
 * with pitch, gain, envelopes, an LFO and pan, and writing interleaved int samples into the
 * caller's buffer. finish must run before rendering: it loads the first 6144-byte window of the
 * sample from file offset end, turns the instrument and region connection slots into envelope,
 * LFO, filter-factor and pan settings, and resets the envelope clock. renderSamples then steps
 * through output frames, advancing elapsedTime, both envelopes and the fractional positions
 * samplePos and readPos, reloading sampleData from the file and jumping back over the loop in
 * channel.cursor. When a call's time does not follow on from the previous block, prepare rewinds
 * the note and replays it silently up to that time.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

import javax.sound.sampled.AudioFormat;

/**
 * One voice: AudioSource supplies start, end, total, channel, format and label, and this class
 * adds the per-note state (key, velocity, envelopes, LFO, timing) and the AudioRenderer calls that
 * drive it.
 */
public class SampleVoice extends AudioSource implements AudioRenderer
{

    /**
     * Sets the defaults used when no connection overrides them: full sustain, a 0.1 s release for
     * both envelopes, a 5 Hz LFO that starts after 10 ms with depth 1.0 (no change), centred pan
     * and a 0.5 s note. file, outputFormat, channel and format must still be supplied before
     * finish or renderSamples, because both dereference them.
     */
    public SampleVoice()
    {
        // 6144 = 2^11 × 3, so every frame size this class decodes (1, 2, 3, 4, 6 or 8 bytes)
        // divides it evenly and a frame never straddles the end of the window.
        sampleData = new byte[6144];
        samplePos = 0.0D;
        readPos = 0.0D;
        file = null;
        outputFormat = null;
        filePos = 0L;
        key = 0;
        bank = 0;
        velocity = 0;
        pitchRatio = 1.0F;
        volumeScale = 1.0F;
        frequencyScale = 1.0F;
        instrumentGens = null;
        regionGens = null;
        elapsedTime = 0.0D;
        ampLevel = 1.0D;
        volDelay = 0.0D;
        volAttack = 0.0D;
        volHold = 0.0D;
        volDecay = 0.0D;
        volRelease = 0.10000000000000001D;
        volSustain = 1.0D;
        filterLevel = 1.0D;
        filterDelay = 0.0D;
        filterAttack = 0.0D;
        filterHold = 0.0D;
        filterDecay = 0.0D;
        filterRelease = 0.10000000000000001D;
        filterSustain = 1.0D;
        lfoFrequency = 5D;
        lfoVolumeScale = 1.0D;
        lfoDelay = 0.01D;
        lfoPitchScale = 1.0D;
        filterFactor = 1.0D;
        pan = 0.0D;
        released = false;
        finished = false;
        releaseTime = 0.0D;
        startTime = 0.0D;
        // With this default, renderSamples forces a 10 ms release 15 ms before 0.5 s and writes
        // nothing once startTime + 0.5 s has passed.
        duration = 0.5D;
        active = false;
        paused = false;
        override = false;
        name = null;
        streamTime = 0.0D;
        started = false;
        // prevOutput is static, so clearing it here makes the next renderSamples of any voice
        // allocate it again.
        prevOutput = null;
    }

    /**
     * Copies the sample description from another source. This class uses end as the file offset
     * where the sample bytes begin, total as their length in bytes, format as their encoding, and
     * channel for tuning, attenuation and the loop cursor. Object fields are assigned by
     * reference, so later changes to the other source's channel or format object are seen here
     * too.
     */
    public final void copyParams(AudioSource source)
    {
        start = source.start;
        end = source.end;
        total = source.total;
        channel = source.channel;
        format = source.format;
        label = source.label;
    }

    @Override
    public final AudioFormat getFormat()
    {
        // The format renderSamples writes into, not the format of the sample data (see
        // getSourceFormat).
        return outputFormat;
    }

    public final AudioFormat getSourceFormat()
    {
        return format;
    }

    @Override
    public final int getSampleRate()
    {
        return key;
    }

    public final void release(boolean value)
    {
        // releaseTime is recorded only on the first call, so repeated calls do not restart the
        // release fade.
        if(!released)
            releaseTime = elapsedTime;
        released = true;
    }

    @Override
    public final String getName()
    {
        return name;
    }

    @Override
    public final void setLabel(String text)
    {
        name = text;
    }

    @Override
    public final void finish()
    {
        // Clearing started makes the next renderSamples take its time as the new stream origin
        // instead of calling prepare.
        started = false;
        try
        {
            file.seek(end);
            // At most total bytes are read, so a sample shorter than the 6144-byte window leaves
            // the rest of the window to be padded below.
            int readCount = (int)Math.min(total, sampleData.length);
            file.read(sampleData, 0, readCount);
            filePos = file.getFilePointer();
            // Pads the unread tail with silence: byte -128 is 0x80, which the 8-bit decoder
            // (unsigned, minus 128) reads as 0, while the wider formats are signed, so 0 is silent
            // for them.
            if(format.getSampleSizeInBits() == 8)
            {
                for(int j = readCount; j < sampleData.length; j++)
                    sampleData[j] = -128;

            } else
            {
                for(int j = readCount; j < sampleData.length; j++)
                    sampleData[j] = 0;

            }
            samplePos = 0.0D;
            readPos = 0.0D;
            volDelay = 0.0D;
            // Velocity and key scale factors gathered from instrument connections; each stays 1.0
            // (no change) unless a matching slot sets it, and all four are applied after the loop.
            double attackVelocityScale = 1.0D;
            double filterAttackVelocityScale = 1.0D;
            double decayKeyScale = 1.0D;
            double filterDecayKeyScale = 1.0D;
            if(instrumentGens != null)
            {
                // Each slot is one connection; going by the log text below, flags is the
                // destination, index the source, position a scale with 16 fractional bits, state
                // the transform and count the control. The first matching test wins through
                // continue, and a combination no test accepts is logged.
                for(int i = 0; i < instrumentGens.size(); i++)
                {
                    Slot slot = instrumentGens.slotAt(i);
                    // Times use 2^(scale/65536/1200) seconds: a scale of 0 gives 1 s and -1200 ×
                    // 65536 gives 0.5 s. Integer.MIN_VALUE is treated as zero time, and results
                    // are clamped to 0..40 s.
                    if(slot.flags == 518 && (slot.index == 0 || slot.index == 4) && slot.state == 0 && slot.count == 0)
                    {
                        if(slot.position == -2147483648L)
                            volAttack = 0.0D;
                        else
                            volAttack = Math.pow(2D, (double)slot.position / 1200D / 65536D);
                        volAttack = Math.min(Math.max(volAttack, 0.0D), 40D);
                        continue;
                    }
                    if(slot.flags == 518 && slot.index == 2 && slot.state == 0 && slot.count == 0)
                    {
                        // Velocity-to-attack factor, clamped to 0..32 and applied after the loop
                        // as factor^(velocity/128), so velocity 64 uses its square root.
                        attackVelocityScale = Math.min(Math.max(Math.pow(2D, (double)slot.position / 1200D / 65536D), 0.0D), 32D);
                        continue;
                    }
                    if(slot.flags == 519 && (slot.index == 0 || slot.index == 4) && slot.state == 0 && slot.count == 0)
                    {
                        if(slot.position == -2147483648L)
                            volDecay = 0.0D;
                        else
                            volDecay = Math.pow(2D, (double)slot.position / 1200D / 65536D);
                        volDecay = Math.min(Math.max(volDecay, 0.0D), 40D);
                        continue;
                    }
                    if(slot.flags == 519 && slot.index == 3 && slot.state == 0 && slot.count == 0)
                    {
                        // Key-to-decay factor, clamped to 0..32 and applied after the loop as
                        // factor^(key/128).
                        decayKeyScale = Math.min(Math.max(Math.pow(2D, (double)slot.position / 1200D / 65536D), 0.0D), 32D);
                        continue;
                    }
                    // Destination 520 fails this test and is skipped entirely, neither applied nor
                    // logged.
                    if(slot.flags != 520)
                    {
                        if(slot.flags == 521 && (slot.index == 0 || slot.index == 4) && slot.state == 0 && slot.count == 0)
                        {
                            if(slot.position == -2147483648L)
                                volRelease = 0.0D;
                            else
                                volRelease = Math.pow(2D, (double)slot.position / 1200D / 65536D);
                            volRelease = Math.min(Math.max(volRelease, 0.0D), 40D);
                            continue;
                        }
                        if(slot.flags == 522 && (slot.index == 0 || slot.index == 4) && slot.state == 0 && slot.count == 0)
                        {
                            // Sustain in thousandths: a scale of 500 × 65536 gives 0.5, clamped to
                            // 0..1.
                            volSustain = (double)slot.position / 65536D / 1000D;
                            volSustain = Math.min(Math.max(volSustain, 0.0D), 1.0D);
                            continue;
                        }
                        if(slot.flags == 778 && (slot.index == 0 || slot.index == 5) && slot.state == 0 && slot.count == 0)
                        {
                            if(slot.position == -2147483648L)
                                filterAttack = 0.0D;
                            else
                                filterAttack = Math.pow(2D, (double)slot.position / 1200D / 65536D);
                            filterAttack = Math.min(Math.max(filterAttack, 0.0D), 40D);
                            continue;
                        }
                        if(slot.flags == 778 && slot.index == 2 && slot.state == 0 && slot.count == 0)
                        {
                            filterAttackVelocityScale = Math.min(Math.max(Math.pow(2D, (double)slot.position / 1200D / 65536D), 0.0D), 32D);
                            continue;
                        }
                        if(slot.flags == 779 && (slot.index == 0 || slot.index == 5) && slot.state == 0 && slot.count == 0)
                        {
                            if(slot.position == -2147483648L)
                                filterDecay = 0.0D;
                            else
                                filterDecay = Math.pow(2D, (double)slot.position / 1200D / 65536D);
                            filterDecay = Math.min(Math.max(filterDecay, 0.0D), 40D);
                            continue;
                        }
                        if(slot.flags == 779 && slot.index == 3 && slot.state == 0 && slot.count == 0)
                        {
                            filterDecayKeyScale = Math.min(Math.max(Math.pow(2D, (double)slot.position / 1200D / 65536D), 0.0D), 32D);
                            continue;
                        }
                        // Destination 780 is skipped here the same way as 520, without being
                        // applied or logged.
                        if(slot.flags != 780)
                        {
                            if(slot.flags == 781 && (slot.index == 0 || slot.index == 5) && slot.state == 0 && slot.count == 0)
                            {
                                if(slot.position == -2147483648L)
                                    filterRelease = 0.0D;
                                else
                                    filterRelease = Math.pow(2D, (double)slot.position / 1200D / 65536D);
                                filterRelease = Math.min(Math.max(filterRelease, 0.0D), 40D);
                                continue;
                            }
                            if(slot.flags == 782 && (slot.index == 0 || slot.index == 5) && slot.state == 0 && slot.count == 0)
                            {
                                // Same thousandths scaling as volSustain: 250 × 65536 gives 0.25.
                                filterSustain = (double)slot.position / 65536D / 1000D;
                                filterSustain = Math.min(Math.max(filterSustain, 0.0D), 1.0D);
                                continue;
                            }
                            if(slot.flags == 1 && slot.index == 1 && slot.count == 0 && slot.state == 0)
                            {
                                // Volume LFO depth is 10^(scale/65536/200): 60 × 65536 gives about
                                // 2.0, which makes the volume factor swing between about 0 and 2;
                                // capped at 10^0.6, about 3.98.
                                lfoVolumeScale = Math.pow(10D, slot.position / 65536.0F / 200F);
                                lfoVolumeScale = Math.min(Math.max(lfoVolumeScale, 0.0D), Math.pow(10D, 0.59999999999999998D));
                                continue;
                            }
                            if(slot.flags == 260 && slot.index == 0 && slot.count == 0 && slot.state == 0)
                            {
                                // LFO rate is 440 × 2^((scale/65536 - 6900)/1200) Hz: 6900 gives
                                // 440 Hz, clamped down to 20, and 900 gives 440/32 = 13.75 Hz; the
                                // result is kept within about 0.1..20 Hz.
                                lfoFrequency = 440D * Math.pow(2D, (slot.position / 65536F - 6900F) / 1200F);
                                lfoFrequency = Math.min(Math.max(lfoFrequency, 0.10000000149011612D), 20D);
                                continue;
                            }
                            if(slot.flags == 261 && slot.index == 0 && slot.count == 0 && slot.state == 0)
                            {
                                // Same time conversion as the envelopes, but the result is kept
                                // within 0.01..10 s, so Integer.MIN_VALUE ends up as 10 ms rather
                                // than zero.
                                if(slot.position == -2147483648L)
                                    lfoDelay = 0.0D;
                                else
                                    lfoDelay = Math.pow(2D, (double)slot.position / 1200D / 65536D);
                                lfoDelay = Math.min(Math.max(lfoDelay, 0.0099999997764825821D), 10D);
                                continue;
                            }
                            // Destination 2 from source 0 is accepted without changing anything,
                            // so it is not logged.
                            if(slot.flags == 2 && slot.index == 0 && slot.state == 0 && slot.count == 0)
                                continue;
                            if(slot.flags == 3 && slot.index == 1 && slot.state == 0 && slot.count == 0)
                            {
                                // LFO pitch depth is 2^(scale/65536/1200): 100 × 65536 gives about
                                // 1.059, so the playback step swings by about ±5.9%; clamped to
                                // 0.5..2.
                                lfoPitchScale = Math.pow(2D, (double)slot.position / 65536D / 1200D);
                                lfoPitchScale = Math.min(Math.max(lfoPitchScale, 0.5D), 2D);
                                continue;
                            }
                            // This pairing with control 129 is accepted without changing anything,
                            // so it is not logged.
                            if(slot.flags == 3 && slot.index == 1 && slot.state == 0 && slot.count == 129)
                                continue;
                            if(slot.flags == 3 && slot.index == 5 && slot.state == 0 && slot.count == 0)
                            {
                                // filterFactor uses the same cents formula and range as
                                // lfoPitchScale; renderSamples raises it to a power driven by the
                                // filter envelope to bend the playback step.
                                filterFactor = Math.pow(2D, (double)slot.position / 65536D / 1200D);
                                filterFactor = Math.min(Math.max(filterFactor, 0.5D), 2D);
                                continue;
                            }
                            if(slot.flags == 4 && slot.index == 0 && slot.state == 0 && slot.count == 0)
                            {
                                // Pan in thousandths, clamped to -0.5 (left only) .. 0.5 (right
                                // only) under the equal-power law in renderSamples.
                                pan = (double)slot.position / 65536D / 1000D;
                                pan = Math.min(Math.max(pan, -0.5D), 0.5D);
                                continue;
                            }
                            Logger.report((new StringBuilder()).append("New connection: Source = ").append(slot.index).append(", Destination = ").append(slot.flags).append(", Scale = ").append(slot.position).append(", Transform = ").append(slot.state).append(", Control = ").append(slot.count).toString());
                        }
                    }
                }

            }
            // Velocity scaling of the attack times: with a factor of 4 and velocity 64, volAttack
            // is multiplied by 4^0.5 = 2.
            volAttack *= Math.pow(attackVelocityScale, (double)(velocity / 128F));
            filterAttack *= Math.pow(filterAttackVelocityScale, (double)(velocity / 128F));
            // Decay times shrink with the sustain level: a 2 s decay with sustain 0.25 becomes 1.5
            // s, and full sustain makes the decay zero.
            volDecay *= 1.0D - volSustain;
            filterDecay *= 1.0D - filterSustain;
            // Key scaling of the decay times: with a factor of 0.5 and key 64, volDecay is
            // multiplied by 0.5^0.5, about 0.71.
            volDecay *= Math.pow(decayKeyScale, (double)(key / 128F));
            filterDecay *= Math.pow(filterDecayKeyScale, (double)(key / 128F));
            // Region connections are read after all the instrument scaling above, so any region
            // value replaces the instrument value and is used exactly as converted, with no
            // velocity, key or sustain scaling.
            if(regionGens != null)
            {
                for(int i = 0; i < regionGens.size(); i++)
                {
                    Slot slot = regionGens.slotAt(i);
                    if(slot.flags == 518 && (slot.index == 0 || slot.index == 4) && slot.state == 0 && slot.count == 0)
                    {
                        if(slot.position == -2147483648L)
                            volAttack = 0.0D;
                        else
                            volAttack = Math.pow(2D, (double)slot.position / 1200D / 65536D);
                        volAttack = Math.min(Math.max(volAttack, 0.0D), 40D);
                        continue;
                    }
                    // Key and velocity scaling from region connections is evaluated but not applied
                    if(slot.flags == 518 && slot.index == 2 && slot.state == 0 && slot.count == 0)
                    {
                        Math.min(Math.max(Math.pow(2D, (double)slot.position / 1200D / 65536D), 0.0D), 32D);
                        continue;
                    }
                    if(slot.flags == 519 && (slot.index == 0 || slot.index == 4) && slot.state == 0 && slot.count == 0)
                    {
                        if(slot.position == -2147483648L)
                            volDecay = 0.0D;
                        else
                            volDecay = Math.pow(2D, (double)slot.position / 1200D / 65536D);
                        volDecay = Math.min(Math.max(volDecay, 0.0D), 40D);
                        continue;
                    }
                    if(slot.flags == 519 && slot.index == 3 && slot.state == 0 && slot.count == 0)
                    {
                        Math.min(Math.max(Math.pow(2D, (double)slot.position / 1200D / 65536D), 0.0D), 32D);
                        continue;
                    }
                    if(slot.flags != 520)
                    {
                        if(slot.flags == 521 && (slot.index == 0 || slot.index == 4) && slot.state == 0 && slot.count == 0)
                        {
                            if(slot.position == -2147483648L)
                                volRelease = 0.0D;
                            else
                                volRelease = Math.pow(2D, (double)slot.position / 1200D / 65536D);
                            volRelease = Math.min(Math.max(volRelease, 0.0D), 40D);
                            continue;
                        }
                        if(slot.flags == 522 && (slot.index == 0 || slot.index == 4) && slot.state == 0 && slot.count == 0)
                        {
                            volSustain = (double)slot.position / 65536D / 1000D;
                            volSustain = Math.min(Math.max(volSustain, 0.0D), 1.0D);
                            continue;
                        }
                        if(slot.flags == 778 && (slot.index == 0 || slot.index == 5) && slot.state == 0 && slot.count == 0)
                        {
                            if(slot.position == -2147483648L)
                                filterAttack = 0.0D;
                            else
                                filterAttack = Math.pow(2D, (double)slot.position / 1200D / 65536D);
                            filterAttack = Math.min(Math.max(filterAttack, 0.0D), 40D);
                            continue;
                        }
                        if(slot.flags == 778 && slot.index == 2 && slot.state == 0 && slot.count == 0)
                        {
                            Math.min(Math.max(Math.pow(2D, (double)slot.position / 1200D / 65536D), 0.0D), 32D);
                            continue;
                        }
                        if(slot.flags == 779 && (slot.index == 0 || slot.index == 5) && slot.state == 0 && slot.count == 0)
                        {
                            if(slot.position == -2147483648L)
                                filterDecay = 0.0D;
                            else
                                filterDecay = Math.pow(2D, (double)slot.position / 1200D / 65536D);
                            filterDecay = Math.min(Math.max(filterDecay, 0.0D), 40D);
                            continue;
                        }
                        if(slot.flags == 779 && slot.index == 3 && slot.state == 0 && slot.count == 0)
                        {
                            Math.min(Math.max(Math.pow(2D, (double)slot.position / 1200D / 65536D), 0.0D), 32D);
                            continue;
                        }
                        if(slot.flags != 780)
                        {
                            if(slot.flags == 781 && (slot.index == 0 || slot.index == 5) && slot.state == 0 && slot.count == 0)
                            {
                                if(slot.position == -2147483648L)
                                    filterRelease = 0.0D;
                                else
                                    filterRelease = Math.pow(2D, (double)slot.position / 1200D / 65536D);
                                filterRelease = Math.min(Math.max(filterRelease, 0.0D), 40D);
                                continue;
                            }
                            if(slot.flags == 782 && (slot.index == 0 || slot.index == 5) && slot.state == 0 && slot.count == 0)
                            {
                                filterSustain = (double)slot.position / 65536D / 1000D;
                                filterSustain = Math.min(Math.max(filterSustain, 0.0D), 1.0D);
                                continue;
                            }
                            if(slot.flags == 1 && slot.index == 1 && slot.count == 0 && slot.state == 0)
                            {
                                lfoVolumeScale = Math.pow(10D, slot.position / 65536.0F / 200F);
                                lfoVolumeScale = Math.min(Math.max(lfoVolumeScale, 0.0D), Math.pow(10D, 0.59999999999999998D));
                                continue;
                            }
                            if(slot.flags == 260 && slot.index == 0 && slot.count == 0 && slot.state == 0)
                            {
                                lfoFrequency = 440D * Math.pow(2D, (slot.position / 65536F - 6900F) / 1200F);
                                lfoFrequency = Math.min(Math.max(lfoFrequency, 0.10000000149011612D), 20D);
                                continue;
                            }
                            if(slot.flags == 261 && slot.index == 0 && slot.count == 0 && slot.state == 0)
                            {
                                if(slot.position == -2147483648L)
                                    lfoDelay = 0.0D;
                                else
                                    lfoDelay = Math.pow(2D, (double)slot.position / 1200D / 65536D);
                                lfoDelay = Math.min(Math.max(lfoDelay, 0.0099999997764825821D), 10D);
                                continue;
                            }
                            if(slot.flags == 2 && slot.index == 0 && slot.state == 0 && slot.count == 0)
                                continue;
                            if(slot.flags == 3 && slot.index == 1 && slot.state == 0 && slot.count == 0)
                            {
                                lfoPitchScale = Math.pow(2D, (double)slot.position / 65536D / 1200D);
                                lfoPitchScale = Math.min(Math.max(lfoPitchScale, 0.5D), 2D);
                                continue;
                            }
                            if(slot.flags == 3 && slot.index == 1 && slot.state == 0 && slot.count == 129)
                                continue;
                            if(slot.flags == 3 && slot.index == 5 && slot.state == 0 && slot.count == 0)
                            {
                                filterFactor = Math.pow(2D, (double)slot.position / 65536D / 1200D);
                                filterFactor = Math.min(Math.max(filterFactor, 0.5D), 2D);
                                continue;
                            }
                            if(slot.flags == 4 && slot.index == 0 && slot.state == 0 && slot.count == 0)
                            {
                                pan = (double)slot.position / 65536D / 1000D;
                                pan = Math.min(Math.max(pan, -0.5D), 0.5D);
                                continue;
                            }
                            // Region connections that match no test are logged with the same
                            // fields as instrument ones.
                            Logger.report((new StringBuilder()).append("New region connection: Source = ").append(slot.index).append(", Destination = ").append(slot.flags).append(", Scale = ").append(slot.position).append(", Transform = ").append(slot.state).append(", Control = ").append(slot.count).toString());
                        }
                    }
                }

            }
            // Resets the envelope clock and level so the note starts from silence at the beginning
            // of its delay and attack.
            elapsedTime = 0.0D;
            ampLevel = 0.0D;
            released = false;
            finished = false;
        }
        catch(IOException ioException)
        {
            // Only the opening seek and read can throw, so on failure the error is logged and the
            // rest of the setup, connection parsing and resets included, does not run.
            Logger.report(new PackedString(new long[] {
                6552337841576456912L, 7381323595891167042L, -75275424095358855L, 7477861783264799891L, 6481967650677027206L, 1534581508868036571L
            }).toString() + ioException);
        }
    }

    /**
     * Fills buffer with interleaved samples for outputFormat starting at time, in seconds on the
     * same clock as startTime and duration. Returns 0 without writing when paused or silenced
     * (unless override is set), once the note's window has passed, or when the block ends before
     * startTime; -1 after an I/O error; 1 after writing. span is used only for the before-start
     * check.
     */
    @Override
    public final int renderSamples(int buffer[], double time, double span, float level, 
            float offset, boolean enabled)
    {
        boolean wasActive = active;
        if(paused && !override)
            return 0;
        if(silenced && !override)
            return 0;
        // Past startTime + duration the voice is over: finished is set and the buffer is left
        // untouched.
        if(time > startTime + duration)
        {
            finished = true;
            return 0;
        }
        // Inside the last 10 ms of the window the voice is put into release, so the envelope fades
        // rather than being cut.
        if(time > (startTime + duration) - 0.01F)
            released = true;
        if(time + span <= startTime)
            return 0;
        // A block inside the window clears finished, so a voice whose window is reached again can
        // sound; the envelope below may set it again.
        if(finished)
            finished = false;
        int first = 0;
        int length = buffer.length;
        // When the note starts inside this block, writing begins at startTime's interleaved index:
        // 5 ms into a 44100 Hz stereo block gives 220.5 frames, cast to 441 samples, then stepped
        // down to 440 so it lands on a frame boundary.
        if(time < startTime)
        {
            int skip;
            for(skip = (int)((startTime - time) * (double)outputFormat.getSampleRate() * (double)outputFormat.getChannels()); skip % outputFormat.getChannels() != 0; skip--);
            first = Math.max(skip, 0);
        }
        // The first call anchors streamTime at time. Later calls expect time to equal the end of
        // the previous block, and a gap over 1 ms is treated as a jump, so prepare rewinds and
        // silently replays the note up to time.
        if(!started)
        {
            streamTime = time;
            started = true;
        } else
        if(Math.abs(time - streamTime) > 0.001D)
            prepare(time);
        // streamTime moves on by this block's length: 1024 interleaved stereo samples at 44100 Hz
        // add 512/44100, about 11.6 ms.
        streamTime += (double)(buffer.length / outputFormat.getChannels()) / (double)outputFormat.getSampleRate();
        try
        {
            // Source frames per output frame: a fine tune of 2^(channel.height/65536/1200), a
            // shift of (key - channel.width) semitones and the sample-to-output rate ratio
            // (divided in float). Key 72 with channel.width 60 doubles the step and a 22050 Hz
            // sample played at 44100 Hz halves it, giving 1.0.
            double step = (Math.pow(2D, (double)channel.height / 65536D / 1200D) * Math.pow(2D, ((double)key - (double)channel.width) / 12D)) * (double)(format.getSampleRate() / outputFormat.getSampleRate());
            step *= pitchRatio;
            step *= frequencyScale;
            // gain = attenuation × (velocity/127)^2, since (127/v)^-2 equals (v/127)^2: velocity
            // 64 gives about 0.254 of the attenuation. Velocity 0 gets gain 0 directly instead of
            // dividing by zero.
            double attenuation = Math.pow(10D, (double)channel.sampleRate / 65536D / 200D);
            double gain;
            if(velocity == 0)
                gain = 0.0D;
            else
                gain = attenuation * Math.pow((double)127F / (double)velocity, -2D);
            gain *= volumeScale;
            double leftPan = 1.0D;
            double rightPan = 1.0D;
            // Equal-power pan: pan -0.5 gives left 1 and right 0, and pan 0 gives about 0.707 on
            // both; mono output keeps 1.0.
            if(outputFormat.getChannels() > 1)
            {
                leftPan = Math.cos(1.5707963267948966D * (pan + 0.5D));
                rightPan = Math.sin(1.5707963267948966D * (pan + 0.5D));
            }
            // Bytes per source frame: 16-bit stereo gives 4 and 24-bit mono gives 3.
            int frameSize = (format.getSampleSizeInBits() * format.getChannels()) / 8;
            // prevOutput is static and shared by all voices, and is reallocated whenever the
            // buffer length changes. It is only ever filled with zeros in this class, so the copy
            // below clears buffer, and indices before first, the lead-in before startTime, stay 0.
            if(prevOutput == null)
            {
                prevOutput = new int[buffer.length];
                for(int j = 0; j < prevOutput.length; j++)
                    prevOutput[j] = 0;

            }
            if(prevOutput.length != buffer.length)
            {
                prevOutput = new int[buffer.length];
                for(int j = 0; j < prevOutput.length; j++)
                    prevOutput[j] = 0;

            }
            System.arraycopy(prevOutput, 0, buffer, 0, prevOutput.length);
            for(int pos = first; pos < length;)
            {
                // elapsedTime advances by one output frame, driving both envelopes, the LFO and
                // the forced release.
                elapsedTime += 1.0D / (double)outputFormat.getSampleRate();
                // Start a short forced release just before the note's duration runs out
                if(elapsedTime > (duration - 0.014999999664723873D) && !released)
                {
                    released = true;
                    releaseTime = elapsedTime;
                    // The forced fade lasts 10 ms and so ends about 5 ms before duration runs out;
                    // it replaces volRelease for the rest of the note.
                    volRelease = 0.0099999997764825821D;
                }
                if(finished)
                {
                    // A finished voice outputs silence even if data remains.
                    ampLevel = 0.0D;
                    filterLevel = 0.0D;
                } else
                if(released)
                {
                    // During release the level is capped by a line falling from 1 to 0 over
                    // volRelease seconds after releaseTime, and Math.min means it never rises:
                    // with volRelease 0.1, 50 ms after release the cap is 0.5, so a level of 0.3
                    // stays 0.3 until the line drops below it. Reaching 0 marks the voice
                    // finished.
                    ampLevel = Math.min(ampLevel, 1.0D - (elapsedTime - releaseTime) / volRelease);
                    ampLevel = Math.max(ampLevel, 0.0D);
                    if(ampLevel <= 0.0D)
                        finished = true;
                    // The filter level is capped the same way over filterRelease, but reaching 0
                    // does not end the voice.
                    filterLevel = Math.min(filterLevel, 1.0D - (elapsedTime - releaseTime) / filterRelease);
                    filterLevel = Math.max(filterLevel, 0.0D);
                } else
                {
                    // Volume envelope: delay, attack, hold, decay, sustain
                    if(elapsedTime < volDelay)
                        ampLevel = 0.0D;
                    else
                    if(elapsedTime < volDelay + volAttack)
                    {
                        // Attack ramps linearly from 0 to 1 over volAttack: 0.1 s into a 0.4 s
                        // attack gives 0.25. A zero attack leaves this range empty, so the level
                        // goes straight to the later phases.
                        ampLevel = (elapsedTime - volDelay) / volAttack;
                        ampLevel = Math.min(ampLevel, 1.0D);
                    } else
                    if(elapsedTime < (volDelay + volAttack) + volHold)
                        ampLevel = 1.0D;
                    else
                    if(elapsedTime < ((volDelay + volAttack) + volHold) + volDecay)
                    {
                        // Decay falls linearly from 1 toward 0 over volDecay but is held at
                        // volSustain: with volDecay 1.5 and sustain 0.25, 0.6 s into the decay
                        // gives 0.6, and at 1.2 s the line would give 0.2 and is held at 0.25.
                        ampLevel = 1.0D - (((elapsedTime - volDelay) - volAttack) - volHold) / volDecay;
                        ampLevel = Math.max(ampLevel, 0.0D);
                        if(ampLevel < volSustain && !released)
                            ampLevel = volSustain;
                    } else
                    {
                        // After the decay the level stays at volSustain, and a sustain of 0 ends
                        // the voice there.
                        ampLevel = volSustain;
                        if(ampLevel <= 0.0D)
                            finished = true;
                    }
                    if(elapsedTime < filterDelay)
                        filterLevel = 0.0D;
                    else
                    if(elapsedTime < filterDelay + filterAttack)
                    {
                        // The filter envelope follows the same phases with its own times, but it
                        // never ends the voice; its level only bends the playback step below.
                        filterLevel = (elapsedTime - filterDelay) / filterAttack;
                        filterLevel = Math.min(filterLevel, 1.0D);
                    } else
                    if(elapsedTime < (filterDelay + filterAttack) + filterHold)
                        filterLevel = 1.0D;
                    else
                    if(elapsedTime < ((filterDelay + filterAttack) + filterHold) + filterDecay)
                    {
                        filterLevel = 1.0D - (((elapsedTime - filterDelay) - filterAttack) - filterHold) / filterDecay;
                        filterLevel = Math.max(filterLevel, 0.0D);
                        if(filterLevel < filterSustain && !released)
                            filterLevel = filterSustain;
                    } else
                    {
                        filterLevel = filterSustain;
                    }
                }
                double volumeLfo;
                // Both LFOs use one sine at lfoFrequency starting after lfoDelay, each scaled by
                // its own depth: volume depth 2 swings that factor between 0 and 2, and depth 1.0
                // leaves it at 1.
                if(elapsedTime < lfoDelay)
                    volumeLfo = 1.0D;
                else
                    volumeLfo = 1.0D + (lfoVolumeScale - 1.0D) * Math.sin(6.2831853071795862D * (elapsedTime - lfoDelay) * lfoFrequency);
                double pitchLfo;
                if(elapsedTime < lfoDelay)
                    pitchLfo = 1.0D;
                else
                    pitchLfo = 1.0D + (lfoPitchScale - 1.0D) * Math.sin(6.2831853071795862D * (elapsedTime - lfoDelay) * lfoFrequency);
                // Per-frame step, so vibrato changes how fast samplePos and readPos move rather
                // than resampling afterwards.
                double increment = step * pitchLfo;
                // The filter level bends the step by filterFactor^((dB + 96)/-96): at level 1 (0
                // dB) the step is divided by filterFactor, at -96 dB (about 1.6e-5) it is
                // unchanged, and filterFactor 2 at level 0.5 (-6 dB) multiplies it by about 0.52.
                // Level 0 is skipped because log10(0) is negative infinity.
                if(filterLevel > 0.0D)
                {
                    double decibels = 20D * Math.log10(filterLevel);
                    increment *= Math.pow(filterFactor, (decibels + 96D) / -96D);
                }
                double sample;
                // Data remains while looping, or while samplePos in bytes is below total;
                // otherwise the frame is silent and the voice is finished.
                if(channel.cursor != null || samplePos * (double)frameSize < (double)total)
                {
                    if(channel.cursor != null)
                    {
                        // Jump back to the loop start while looping is still allowed
                        while(samplePos >= (double)(channel.cursor.readPos + channel.cursor.writePos) && (!released || volRelease - (elapsedTime - releaseTime) > ((double)total / frameSize - channel.cursor.readPos - channel.cursor.writePos) / format.getSampleRate()))
                        {
                            // channel.cursor.readPos acts as the loop start and writePos as the
                            // loop length, both in frames: with start 1000 and length 500,
                            // samplePos 1500.4 becomes 1000.4. After release, looping continues
                            // only while the remaining release time is longer than the playing
                            // time of the data after the loop end.
                            samplePos -= channel.cursor.writePos;
                            readPos -= channel.cursor.writePos;
                        }
                        // readPos counts frames within sampleData, so jumping back past the window
                        // start leaves it negative; the window is reloaded from the loop start and
                        // readPos keeps its fraction plus one, so -3.25 becomes 0.75.
                        if(readPos < 0.0D)
                        {
                            file.seek(end + (long)(channel.cursor.readPos * frameSize));
                            // Reads no more than the bytes from the loop start to the end of the
                            // sample, and the padding below silences the rest of the window.
                            int readCount = (int)Math.min(total - channel.cursor.readPos * frameSize, sampleData.length);
                            file.read(sampleData, 0, readCount);
                            filePos = file.getFilePointer();
                            if(format.getSampleSizeInBits() == 8)
                            {
                                for(int j = readCount; j < sampleData.length; j++)
                                    sampleData[j] = -128;

                            } else
                            {
                                for(int j = readCount; j < sampleData.length; j++)
                                    sampleData[j] = 0;

                            }
                            readPos -= (int)readPos;
                            readPos++;
                        }
                    }
                    // Once released and past the end of the data, the voice ends immediately.
                    if(released && (int)readPos * frameSize > total)
                    {
                        finished = true;
                        ampLevel = 0.0D;
                    }
                    // When the frame index passes the window, the next window is read from filePos
                    // and readPos keeps only its fraction: with 4-byte frames the window holds
                    // 1536 frames, so 1536.3 becomes 0.3. The read is capped at the sample bytes
                    // still unread.
                    if((int)readPos * frameSize >= sampleData.length)
                    {
                        file.seek(filePos);
                        int readCount = (int)Math.min(total - (filePos - end), sampleData.length);
                        file.read(sampleData, 0, readCount);
                        filePos = file.getFilePointer();
                        if(format.getSampleSizeInBits() == 8)
                        {
                            for(int j = readCount; j < sampleData.length; j++)
                                sampleData[j] = -128;

                        } else
                        {
                            for(int j = readCount; j < sampleData.length; j++)
                                sampleData[j] = 0;

                        }
                        readPos -= (int)readPos;
                    }
                    // Byte offset of the frame at floor(readPos); nextIndex moves to the following
                    // frame only when readPos has a fractional part.
                    int baseIndex = (int)readPos * frameSize;
                    int nextIndex = baseIndex;
                    if(nextIndex < readPos * (double)frameSize)
                        nextIndex += frameSize;
                    // interpolationEnd keeps the unwrapped index, so the divisor below stays one
                    // frameSize even when nextIndex is moved to 0.
                    int interpolationEnd = nextIndex;
                    // When the next frame lies past the window, one frame is peeked into the start
                    // of sampleData: from the file if sample bytes remain, otherwise from the loop
                    // start while looping and not released. Seeking back to filePos leaves the
                    // next window read unchanged. With nothing to peek, next equals current and
                    // interpolation is dropped.
                    if(nextIndex >= sampleData.length)
                        if(filePos - end < total)
                        {
                            file.read(sampleData, 0, frameSize);
                            file.seek(filePos);
                            nextIndex = 0;
                        } else
                        if(channel.cursor != null && !released)
                        {
                            file.seek(end + (long)(channel.cursor.readPos * frameSize));
                            file.read(sampleData, 0, frameSize);
                            file.seek(filePos);
                            nextIndex = 0;
                        } else
                        {
                            nextIndex = baseIndex;
                        }
                    // Clamps both indices at 0 before they index sampleData.
                    int current = Math.max(baseIndex, 0);
                    int next = Math.max(nextIndex, 0);
                    sample = 0.0D;
                    if(format.getSampleSizeInBits() == 8)
                    {
                        // 8-bit data is unsigned and centred by subtracting 128. The interpolation
                        // fraction is (readPos × frameSize - current)/(interpolationEnd -
                        // current): readPos 10.25 with 4-byte frames gives current 40, end 44 and
                        // fraction 0.25.
                        sample = (double)(sampleData[current] & 0xff) - 128D;
                        if(current != next)
                            sample += (((double)(sampleData[next] & 0xff) - 128D) - sample) * (readPos * (double)frameSize - (double)current) / (double)(interpolationEnd - current);
                        // The sample is scaled by gain, envelope, volume LFO and left pan, clamped
                        // to the source range and normalised, then spread over the int range, so
                        // 8-bit 127 becomes 2147483647.
                        sample *= gain * ampLevel * volumeLfo * leftPan;
                        sample = Math.min(Math.max(sample, -128D), 127D);
                        sample /= 127D;
                        sample *= 2147483647D;
                    } else
                    if(format.getSampleSizeInBits() == 16)
                    {
                        // 16-bit little-endian, sign-extended by the short cast: bytes 0x00, 0x40
                        // give 16384; a combined factor of 0.5 makes 8192, and 8192/32767 ×
                        // 2147483647 is about 536.9 million.
                        sample = (short)(((sampleData[current + 1] & 0xff) << 8) + (sampleData[current] & 0xff));
                        if(current != next)
                            sample += ((double)(short)(((sampleData[next + 1] & 0xff) << 8) + (sampleData[next] & 0xff)) - sample) * (readPos * (double)frameSize - (double)current) / (double)(interpolationEnd - current);
                        sample *= gain * ampLevel * volumeLfo * leftPan;
                        sample = Math.min(Math.max(sample, -32768D), 32767D);
                        sample /= 32767D;
                        sample *= 2147483647D;
                    } else
                    if(format.getSampleSizeInBits() == 24)
                    {
                        // 24-bit little-endian: the three bytes fill the top of an int and the
                        // arithmetic shift by 8 sign-extends them, so bytes 0x00, 0x00, 0x80 give
                        // -8388608.
                        sample = (((sampleData[current + 2] & 0xff) << 24) + ((sampleData[current + 1] & 0xff) << 16) + ((sampleData[current] & 0xff) << 8)) >> 8;
                        if(current != next)
                            sample += ((double)((((sampleData[next + 2] & 0xff) << 24) + ((sampleData[next + 1] & 0xff) << 16) + ((sampleData[next] & 0xff) << 8)) >> 8) - sample) * (readPos * (double)frameSize - (double)current) / (double)(interpolationEnd - current);
                        sample *= gain * ampLevel * volumeLfo * leftPan;
                        sample = Math.min(Math.max(sample, -8388607D), 8388607D);
                        sample /= 8388607D;
                        sample *= 2147483647D;
                    } else
                    if(format.getSampleSizeInBits() == 32)
                    {
                        // 32-bit data is read as a little-endian IEEE float, clamped to ±1 after
                        // scaling and then spread over the int range.
                        sample = Float.intBitsToFloat(((sampleData[current + 3] & 0xff) << 24) + ((sampleData[current + 2] & 0xff) << 16) + ((sampleData[current + 1] & 0xff) << 8) + (sampleData[current] & 0xff));
                        if(current != next)
                            sample += (double)(Float.intBitsToFloat(((sampleData[next + 3] & 0xff) << 24) + ((sampleData[next + 2] & 0xff) << 16) + ((sampleData[next + 1] & 0xff) << 8) + (sampleData[next] & 0xff)) - sample) * (readPos * (double)frameSize - (double)current) / (double)(interpolationEnd - current);
                        sample *= gain * ampLevel * volumeLfo * leftPan;
                        sample = Math.min(Math.max(sample, -1D), 1.0D);
                        sample *= 2147483647D;
                    }
                    buffer[pos] = (int)sample;
                    // The second source channel starts half a frame in: at byte offset 1, 2, 3 or
                    // 4 for 8-, 16-, 24- and 32-bit data, decoded the same way with right pan.
                    if(format.getChannels() > 1)
                    {
                        if(format.getSampleSizeInBits() == 8)
                        {
                            sample = (double)(sampleData[current + 1] & 0xff) - 128D;
                            if(current != next)
                                sample += (((double)(sampleData[next + 1] & 0xff) - 128D) - sample) * (readPos * (double)frameSize - (double)current) / (double)(interpolationEnd - current);
                            sample *= gain * ampLevel * volumeLfo * rightPan;
                            sample = Math.min(Math.max(sample, -128D), 127D);
                            sample /= 127D;
                            sample *= 2147483647D;
                        } else
                        if(format.getSampleSizeInBits() == 16)
                        {
                            sample = (short)(((sampleData[current + 3] & 0xff) << 8) + (sampleData[current + 2] & 0xff));
                            if(current != next)
                                sample += ((double)(short)(((sampleData[next + 3] & 0xff) << 8) + (sampleData[next + 2] & 0xff)) - sample) * (readPos * (double)frameSize - (double)current) / (double)(interpolationEnd - current);
                            sample *= gain * ampLevel * volumeLfo * rightPan;
                            sample = Math.min(Math.max(sample, -32768D), 32767D);
                            sample /= 32767D;
                            sample *= 2147483647D;
                        } else
                        if(format.getSampleSizeInBits() == 24)
                        {
                            sample = (((sampleData[current + 5] & 0xff) << 24) + ((sampleData[current + 4] & 0xff) << 16) + ((sampleData[current + 3] & 0xff) << 8)) >> 8;
                            if(current != next)
                                sample += ((double)((((sampleData[next + 5] & 0xff) << 24) + ((sampleData[next + 4] & 0xff) << 16) + ((sampleData[next + 3] & 0xff) << 8)) >> 8) - sample) * (readPos * (double)frameSize - (double)current) / (double)(interpolationEnd - current);
                            sample *= gain * ampLevel * volumeLfo * rightPan;
                            sample = Math.min(Math.max(sample, -8388607D), 8388607D);
                            sample /= 8388607D;
                            sample *= 2147483647D;
                        } else
                        if(format.getSampleSizeInBits() == 32)
                        {
                            sample = Float.intBitsToFloat(((sampleData[current + 7] & 0xff) << 24) + ((sampleData[current + 6] & 0xff) << 16) + ((sampleData[current + 5] & 0xff) << 8) + (sampleData[current + 4] & 0xff));
                            if(current != next)
                                sample += (double)(Float.intBitsToFloat(((sampleData[next + 7] & 0xff) << 24) + ((sampleData[next + 6] & 0xff) << 16) + ((sampleData[next + 5] & 0xff) << 8) + (sampleData[next + 4] & 0xff)) - sample) * (readPos * (double)frameSize - (double)current) / (double)(interpolationEnd - current);
                            sample *= gain * ampLevel * volumeLfo * rightPan;
                            sample = Math.min(Math.max(sample, -1D), 1.0D);
                            sample *= 2147483647D;
                        }
                    }
                    // For a mono source, sample still holds the left-panned value at this point,
                    // and that value is what goes to the second output channel.
                    if(outputFormat.getChannels() > 1)
                        buffer[pos + 1] = (int)sample;
                } else
                {
                    // No data left: the frame is written as silence and the voice is finished.
                    buffer[pos] = 0;
                    if(outputFormat.getChannels() > 1)
                        buffer[pos + 1] = 0;
                    finished = true;
                }
                // Moves one output frame on and advances both positions by the step, which may
                // vary from frame to frame through the LFO and filter envelope.
                pos += outputFormat.getChannels();
                samplePos += increment;
                readPos += increment;
            }

        }
        catch(IOException ioException)
        {
            // An I/O failure while reading sample data is logged and reported to the caller as -1;
            // positions already advanced in this block stay advanced.
            Logger.report(new PackedString(new long[] {
                -3562881762676390102L, 5272048228981857861L, 2337300853463085698L, -2482229640009032806L, 973821596823853265L
            }).toString() + ioException);
            return -1;
        }
        return 1;
    }

    @Override
    public final double getVolume()
    {
        return startTime;
    }

    @Override
    public final void setVolume(double value)
    {
    }

    @Override
    public final void setPitch(double value)
    {
        // Stores the value as startTime, the point renderSamples measures the note's window and
        // first index from and prepare measures its replay length from.
        startTime = value;
    }

    @Override
    public final void setEnabled(boolean value)
    {
        // While paused is true and override is false, renderSamples returns 0 before touching the
        // buffer or any state.
        paused = value;
    }

    @Override
    public final void setMuted(boolean value)
    {
        // override lets renderSamples run even when paused or silenced is set.
        override = value;
    }

    @Override
    public final void setReversed(boolean value)
    {
        // silenced stops rendering the same way paused does, unless override is set.
        silenced = value;
    }

    @Override
    public final void setLooping(boolean value)
    {
    }

    @Override
    public final int getChannels()
    {
        return 0;
    }

    @Override
    public final double getPosition()
    {
        return 0.0D;
    }

    @Override
    public final double getStart()
    {
        return 0.0D;
    }

    @Override
    public final double getEnd()
    {
        return duration;
    }

    @Override
    public final double getDuration()
    {
        return 0.0D;
    }

    @Override
    public final int getBitDepth()
    {
        return velocity;
    }

    /**
     * Rewinds the sample and advances the envelopes and read positions up to the given time without producing output.
     */
    private boolean prepare(double time)
    {
        try
        {
            // The rewind matches the start of finish, but the connections are not parsed again, so
            // the values finish set carry over, along with any volRelease replaced by an earlier
            // forced release.
            file.seek(end);
            int readCount = (int)Math.min(total, sampleData.length);
            file.read(sampleData, 0, readCount);
            filePos = file.getFilePointer();
            if(format.getSampleSizeInBits() == 8)
            {
                for(int j = readCount; j < sampleData.length; j++)
                    sampleData[j] = -128;

            } else
            {
                for(int j = readCount; j < sampleData.length; j++)
                    sampleData[j] = 0;

            }
            samplePos = 0.0D;
            readPos = 0.0D;
            elapsedTime = 0.0D;
            ampLevel = 0.0D;
            released = false;
            finished = false;
        }
        catch(IOException ioException)
        {
            Logger.report(new PackedString(new long[] {
                2569727430102669456L, 5885571813840080052L, -8875299117093660810L, 5225739384323344187L, 3874983123691073393L
            }).toString() + ioException);
            // A failed rewind is logged and the replay is skipped, leaving the state partly reset.
            return false;
        }
        try
        {
            // Step, gain, pan and frame size are computed exactly as in renderSamples, so the
            // replay advances positions at the same rate.
            double step = (Math.pow(2D, (double)channel.height / 65536D / 1200D) * Math.pow(2D, ((double)key - (double)channel.width) / 12D)) * (double)(format.getSampleRate() / outputFormat.getSampleRate());
            step *= pitchRatio;
            step *= frequencyScale;
            double attenuation = Math.pow(10D, (double)channel.sampleRate / 65536D / 200D);
            double gain;
            if(velocity == 0)
                gain = 0.0D;
            else
                gain = attenuation * Math.pow((double)127F / (double)velocity, -2D);
            gain *= volumeScale;
            double leftPan = 1.0D;
            double rightPan = 1.0D;
            if(outputFormat.getChannels() > 1)
            {
                leftPan = Math.cos(1.5707963267948966D * (pan + 0.5D));
                rightPan = Math.sin(1.5707963267948966D * (pan + 0.5D));
            }
            int frameSize = (format.getSampleSizeInBits() * format.getChannels()) / 8;
            int processed = 0;
            do
            {
                // Replays time - startTime seconds of output: processed counts interleaved
                // samples, so 0.5 s at 44100 Hz stereo runs 22050 iterations of 2. A time before
                // startTime runs no iterations.
                if(!((double)processed / (outputFormat.getSampleRate() * outputFormat.getChannels()) < time - startTime))
                    break;
                // Each iteration advances one output frame through the same envelope, LFO and step
                // logic as renderSamples.
                elapsedTime += 1.0D / (double)outputFormat.getSampleRate();
                if(finished)
                {
                    ampLevel = 0.0D;
                    filterLevel = 0.0D;
                } else
                if(released)
                {
                    ampLevel = Math.min(ampLevel, 1.0D - (elapsedTime - releaseTime) / volRelease);
                    ampLevel = Math.max(ampLevel, 0.0D);
                    if(ampLevel <= 0.0D)
                        finished = true;
                    filterLevel = Math.min(filterLevel, 1.0D - (elapsedTime - releaseTime) / filterRelease);
                    filterLevel = Math.max(filterLevel, 0.0D);
                } else
                {
                    if(elapsedTime < volDelay)
                        ampLevel = 0.0D;
                    else
                    if(elapsedTime < volDelay + volAttack)
                    {
                        ampLevel = (elapsedTime - volDelay) / volAttack;
                        ampLevel = Math.min(ampLevel, 1.0D);
                    } else
                    if(elapsedTime < (volDelay + volAttack) + volHold)
                        ampLevel = 1.0D;
                    else
                    if(elapsedTime < ((volDelay + volAttack) + volHold) + volDecay)
                    {
                        ampLevel = 1.0D - (((elapsedTime - volDelay) - volAttack) - volHold) / volDecay;
                        ampLevel = Math.max(ampLevel, 0.0D);
                        if(ampLevel < volSustain && !released)
                            ampLevel = volSustain;
                    } else
                    {
                        ampLevel = volSustain;
                        if(ampLevel <= 0.0D)
                            finished = true;
                    }
                    if(elapsedTime < filterDelay)
                        filterLevel = 0.0D;
                    else
                    if(elapsedTime < filterDelay + filterAttack)
                    {
                        filterLevel = (elapsedTime - filterDelay) / filterAttack;
                        filterLevel = Math.min(filterLevel, 1.0D);
                    } else
                    if(elapsedTime < (filterDelay + filterAttack) + filterHold)
                        filterLevel = 1.0D;
                    else
                    if(elapsedTime < ((filterDelay + filterAttack) + filterHold) + filterDecay)
                    {
                        filterLevel = 1.0D - (((elapsedTime - filterDelay) - filterAttack) - filterHold) / filterDecay;
                        filterLevel = Math.max(filterLevel, 0.0D);
                        if(filterLevel < filterSustain && !released)
                            filterLevel = filterSustain;
                    } else
                    {
                        filterLevel = filterSustain;
                    }
                }
                double volumeLfo;
                if(elapsedTime < lfoDelay)
                    volumeLfo = 1.0D;
                else
                    volumeLfo = 1.0D + (lfoVolumeScale - 1.0D) * Math.sin(6.2831853071795862D * (elapsedTime - lfoDelay) * lfoFrequency);
                double pitchLfo;
                if(elapsedTime < lfoDelay)
                    pitchLfo = 1.0D;
                else
                    pitchLfo = 1.0D + (lfoPitchScale - 1.0D) * Math.sin(6.2831853071795862D * (elapsedTime - lfoDelay) * lfoFrequency);
                double increment = step * pitchLfo;
                if(filterLevel > 0.0D)
                {
                    double decibels = 20D * Math.log10(filterLevel);
                    increment *= Math.pow(filterFactor, (decibels + 96D) / -96D);
                }
                // Looping, window reloads and peeks follow renderSamples, keeping sampleData,
                // readPos and filePos consistent with the position reached.
                if(channel.cursor != null || samplePos * (double)frameSize < (double)total)
                {
                    if(channel.cursor != null)
                    {
                        while(samplePos >= (double)(channel.cursor.readPos + channel.cursor.writePos) && (!released || volRelease - (elapsedTime - releaseTime) > ((double)total / frameSize - channel.cursor.readPos - channel.cursor.writePos) / format.getSampleRate()))
                        {
                            samplePos -= channel.cursor.writePos;
                            readPos -= channel.cursor.writePos;
                        }
                        if(readPos < 0.0D)
                        {
                            file.seek(end + (long)(channel.cursor.readPos * frameSize));
                            int readCount = (int)Math.min(total - channel.cursor.readPos * frameSize, sampleData.length);
                            file.read(sampleData, 0, readCount);
                            filePos = file.getFilePointer();
                            if(format.getSampleSizeInBits() == 8)
                            {
                                for(int j = readCount; j < sampleData.length; j++)
                                    sampleData[j] = -128;

                            } else
                            {
                                for(int j = readCount; j < sampleData.length; j++)
                                    sampleData[j] = 0;

                            }
                            readPos -= (int)readPos;
                            readPos++;
                        }
                    }
                    if(released && (int)readPos * frameSize > total)
                    {
                        finished = true;
                        ampLevel = 0.0D;
                    }
                    if((int)readPos * frameSize >= sampleData.length)
                    {
                        file.seek(filePos);
                        int readCount = (int)Math.min(total - (filePos - end), sampleData.length);
                        file.read(sampleData, 0, readCount);
                        filePos = file.getFilePointer();
                        if(format.getSampleSizeInBits() == 8)
                        {
                            for(int j = readCount; j < sampleData.length; j++)
                                sampleData[j] = -128;

                        } else
                        {
                            for(int j = readCount; j < sampleData.length; j++)
                                sampleData[j] = 0;

                        }
                        readPos -= (int)readPos;
                    }
                    int baseIndex = (int)readPos * frameSize;
                    int nextIndex = baseIndex;
                    if(nextIndex < readPos * (double)frameSize)
                        nextIndex += frameSize;
                    int interpolationEnd = nextIndex;
                    if(nextIndex >= sampleData.length)
                        if(filePos - end < total)
                        {
                            file.read(sampleData, 0, frameSize);
                            file.seek(filePos);
                            nextIndex = 0;
                        } else
                        if(channel.cursor != null && !released)
                        {
                            file.seek(end + (long)(channel.cursor.readPos * frameSize));
                            file.read(sampleData, 0, frameSize);
                            file.seek(filePos);
                            nextIndex = 0;
                        } else
                        {
                            nextIndex = baseIndex;
                        }
                    int current = Math.max(baseIndex, 0);
                    int next = Math.max(nextIndex, 0);
                    // Only the positions, loaded windows and envelope state carry over from this
                    // pass into the next renderSamples.
                    double sample = 0.0D;
                    if(format.getSampleSizeInBits() == 8)
                    {
                        sample = (double)(sampleData[current] & 0xff) - 128D;
                        if(current != next)
                            sample += (((double)(sampleData[next] & 0xff) - 128D) - sample) * (readPos * (double)frameSize - (double)current) / (double)(interpolationEnd - current);
                        sample *= gain * ampLevel * volumeLfo * leftPan;
                        sample = Math.min(Math.max(sample, -128D), 127D);
                        sample /= 127D;
                    } else
                    if(format.getSampleSizeInBits() == 16)
                    {
                        sample = (short)(((sampleData[current + 1] & 0xff) << 8) + (sampleData[current] & 0xff));
                        if(current != next)
                            sample += ((double)(short)(((sampleData[next + 1] & 0xff) << 8) + (sampleData[next] & 0xff)) - sample) * (readPos * (double)frameSize - (double)current) / (double)(interpolationEnd - current);
                        sample *= gain * ampLevel * volumeLfo * leftPan;
                        sample = Math.min(Math.max(sample, -32768D), 32767D);
                        sample /= 32767D;
                    } else
                    if(format.getSampleSizeInBits() == 24)
                    {
                        sample = (((sampleData[current + 2] & 0xff) << 24) + ((sampleData[current + 1] & 0xff) << 16) + ((sampleData[current] & 0xff) << 8)) >> 8;
                        if(current != next)
                            sample += ((double)((((sampleData[next + 2] & 0xff) << 24) + ((sampleData[next + 1] & 0xff) << 16) + ((sampleData[next] & 0xff) << 8)) >> 8) - sample) * (readPos * (double)frameSize - (double)current) / (double)(interpolationEnd - current);
                        sample *= gain * ampLevel * volumeLfo * leftPan;
                        sample = Math.min(Math.max(sample, -8388607D), 8388607D);
                        sample /= 8388607D;
                    } else
                    if(format.getSampleSizeInBits() == 32)
                    {
                        sample = Float.intBitsToFloat(((sampleData[current + 3] & 0xff) << 24) + ((sampleData[current + 2] & 0xff) << 16) + ((sampleData[current + 1] & 0xff) << 8) + (sampleData[current] & 0xff));
                        if(current != next)
                            sample += (double)(Float.intBitsToFloat(((sampleData[next + 3] & 0xff) << 24) + ((sampleData[next + 2] & 0xff) << 16) + ((sampleData[next + 1] & 0xff) << 8) + (sampleData[next] & 0xff)) - sample) * (readPos * (double)frameSize - (double)current) / (double)(interpolationEnd - current);
                        sample *= gain * ampLevel * volumeLfo * leftPan;
                        sample = Math.min(Math.max(sample, -1D), 1.0D);
                    }
                    if(format.getChannels() > 1)
                        if(format.getSampleSizeInBits() == 8)
                        {
                            sample = (double)(sampleData[current + 1] & 0xff) - 128D;
                            if(current != next)
                                sample += (((double)(sampleData[next + 1] & 0xff) - 128D) - sample) * (samplePos * (double)frameSize - (double)current) / (double)(next - current);
                            sample *= gain * ampLevel * volumeLfo * rightPan;
                            sample = Math.min(Math.max(sample, -128D), 127D);
                            sample /= 127D;
                        } else
                        if(format.getSampleSizeInBits() == 16)
                        {
                            sample = (short)(((sampleData[current + 3] & 0xff) << 8) + (sampleData[current + 2] & 0xff));
                            if(current != next)
                                sample += ((double)(short)(((sampleData[next + 3] & 0xff) << 8) + (sampleData[next + 2] & 0xff)) - sample) * (samplePos * (double)frameSize - (double)current) / (double)(next - current);
                            sample *= gain * ampLevel * volumeLfo * rightPan;
                            sample = Math.min(Math.max(sample, -32768D), 32767D);
                            sample /= 32767D;
                        } else
                        if(format.getSampleSizeInBits() == 24)
                        {
                            sample = (((sampleData[current + 5] & 0xff) << 24) + ((sampleData[current + 4] & 0xff) << 16) + ((sampleData[current + 3] & 0xff) << 8)) >> 8;
                            if(current != next)
                                sample += ((double)((((sampleData[next + 5] & 0xff) << 24) + ((sampleData[next + 4] & 0xff) << 16) + ((sampleData[next + 3] & 0xff) << 8)) >> 8) - sample) * (samplePos * (double)frameSize - (double)current) / (double)(next - current);
                            sample *= gain * ampLevel * volumeLfo * rightPan;
                            sample = Math.min(Math.max(sample, -8388607D), 8388607D);
                            sample /= 8388607D;
                        } else
                        if(format.getSampleSizeInBits() == 32)
                        {
                            sample = Float.intBitsToFloat(((sampleData[current + 7] & 0xff) << 24) + ((sampleData[current + 6] & 0xff) << 16) + ((sampleData[current + 5] & 0xff) << 8) + (sampleData[current + 4] & 0xff));
                            if(current != next)
                                sample += (double)(Float.intBitsToFloat(((sampleData[next + 7] & 0xff) << 24) + ((sampleData[next + 6] & 0xff) << 16) + ((sampleData[next + 5] & 0xff) << 8) + (sampleData[next + 4] & 0xff)) - sample) * (samplePos * (double)frameSize - (double)current) / (double)(next - current);
                            sample *= gain * ampLevel * volumeLfo * rightPan;
                            sample = Math.min(Math.max(sample, -1D), 1.0D);
                        }
                } else
                {
                    // Running out of data ends the voice during the replay as well.
                    finished = true;
                }
                // processed moves on by one frame's worth of interleaved samples, which is the
                // unit the loop condition compares.
                processed += outputFormat.getChannels();
                samplePos += increment;
                readPos += increment;
            } while(true);
        }
        catch(IOException ioException)
        {
            // Errors during the replay are logged and the replay stops at the position reached.
            Logger.report(new PackedString(new long[] {
                2569727430102669456L, 5885571813840080052L, -8875299117093660810L, 5225739384323344187L, 3874983123691073393L
            }).toString() + ioException);
            return false;
        }
        return true;
    }

    @Override
    public void close()
    {
    }

    /**
     * Window of raw sample bytes; renderSamples and prepare index it by frame through readPos.
     */
    private byte sampleData[];
    /**
     * Fractional position in source frames from the start of the sample; compared with total and
     * with the loop bounds.
     */
    private double samplePos;
    /**
     * Fractional position in source frames within sampleData; its integer part times frameSize is
     * the byte index, and only its fraction survives each window reload.
     */
    private double readPos;
    /**
     * Holds the sample bytes, read by seeking from offset end; it must be supplied before finish.
     */
    RandomAccessFile file;
    /**
     * Rate and channel count of the buffers renderSamples fills; also used to convert output
     * frames into seconds.
     */
    public AudioFormat outputFormat;
    /**
     * File offset just past the bytes last loaded into sampleData, where the next window read
     * begins.
     */
    private long filePos;
    /**
     * Shifts the pitch by (key - channel.width) semitones and scales decay times through key/128.
     */
    public int key;
    public int bank;
    /**
     * Sets gain as (velocity/127)^2 and scales attack times through velocity/128; 0 makes the
     * voice silent.
     */
    int velocity;
    /**
     * Multiplies the playback step, as frequencyScale does.
     */
    float pitchRatio;
    public float volumeScale;
    public float frequencyScale;
    /**
     * Connection lists read by finish, instrument first and region second; a null list is skipped.
     */
    Bank instrumentGens;
    Bank regionGens;
    /**
     * Seconds since finish or prepare, advanced by one output frame per rendered frame.
     */
    private double elapsedTime;
    /**
     * Volume envelope level in 0..1, multiplied into every output sample.
     */
    private double ampLevel;
    /**
     * Envelope times in seconds; volHold stays at its constructor value because no connection sets
     * it.
     */
    private double volDelay;
    private double volAttack;
    private double volHold;
    private double volDecay;
    private double volRelease;
    /**
     * Level the decay stops at, in 0..1.
     */
    private double volSustain;
    /**
     * Filter envelope level in 0..1, used only to bend the playback step through filterFactor.
     */
    private double filterLevel;
    private double filterDelay;
    private double filterAttack;
    private double filterHold;
    private double filterDecay;
    private double filterRelease;
    private double filterSustain;
    private double lfoFrequency;
    private double lfoVolumeScale;
    private double lfoDelay;
    private double lfoPitchScale;
    /**
     * Base of the filter-driven step bend, in 0.5..2.
     */
    private double filterFactor;
    /**
     * Pan in -0.5..0.5, turned into equal-power left and right gains.
     */
    private double pan;
    private boolean released;
    /**
     * Set when the envelope or the data runs out and cleared by finish, prepare or a block inside
     * the note's window.
     */
    public boolean finished;
    /**
     * elapsedTime at the moment of release; both release ramps are measured from it.
     */
    private double releaseTime;
    /**
     * Start of the note on the renderSamples clock, in seconds.
     */
    public double startTime;
    /**
     * Length of the note's window in seconds after startTime.
     */
    public double duration;
    private boolean active;
    private boolean paused;
    private boolean override;
    private boolean silenced;
    private String name;
    /**
     * Expected time of the next block; a mismatch over 1 ms makes renderSamples call prepare.
     */
    private transient double streamTime;
    /**
     * False until the first block after construction or finish, which anchors streamTime instead
     * of calling prepare.
     */
    private transient boolean started;
    /**
     * Shared by every instance and reallocated whenever the buffer length changes; its zeros are
     * copied into each buffer before rendering.
     */
    private static int prevOutput[];
}
