/*
 * Reads an audio clip buffer by buffer, runs phase-vocoder analysis and resynthesis on up to two
 * interleaved channels, and writes each buffer to a sink clip. Each buffer is decoded from 8-,
 * 16-, 24- or 32-bit little-endian bytes to floats. It is then cut into overlapping Hann-windowed
 * frames that reach back into the previous buffer through prevOutput. Bins below the cutoff take
 * their magnitude and frequency from bin / factor, where factor ramps from tempo to rate, and the
 * result is overlap-added into the out and next arrays inherited from AudioEffect. Buffers outside
 * the start/end time range pass through unchanged, and inside the range the output is crossfaded
 * with the input at both edges. All working arrays live in instance fields and are reallocated on
 * every call.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public class TimeStretcher extends AudioEffect
{
    /**
     * Frequency in Hz below which bins are remapped by the tempo/rate factor; bins at or above it
     * keep their own content.
     */
    float cutoff;
    /**
     * Starting size in bytes of the read buffer; process doubles a local copy until it holds
     * enough samples.
     */
    public int bufferSize;
    
    public TimeStretcher() {
        super();
        this.cutoff = 3000.0f;
        this.bufferSize = 24576;
    }
    
    public final void setCutoff(final float cutoff) {
        if (cutoff < 20.0f || cutoff > 20000.0f) {
            Logger.log(new PackedString(new long[] { -222096628543040832L, 6303362548779854078L, 3861576603684101717L, -1657492283273296761L, 2787719468891305434L, -2418533219803930426L, -9215895367673866412L, 3420778653507974520L, -634390220322199257L }).toString());
        }
        // The value is clamped after logging, so for example 50000 becomes 20000 and 5 becomes 20.
        this.cutoff = Math.min(20000.0f, Math.max(20.0f, cutoff));
    }
    
    @Override
    public final boolean process(final AudioClip audioClip, final AudioClip audioSink, final ProgressDialog2 progressDialog2, final double startTime, final double endTime) {
        this.fftSize = this.sequenceLength;
        // The window spans seekWindow seconds at the clip's rate, capped at fftSize and floored at
        // 32; 0.02 s at 44100 Hz gives 882, which the default fftSize of 512 caps to 512.
        this.windowSize = (int)(this.seekWindow * audioClip.getFormat().getSampleRate());
        this.windowSize = Math.max(Math.min(this.windowSize, this.fftSize), 32);
        // The hop starts at windowSize * (1 - overlap) and is raised until it divides fftSize; a
        // 512 window at overlap 0.95 gives (int)25.6 = 25, which is stepped up to 32.
        this.hopSize = (int)(this.windowSize * (1.0f - this.overlap));
        while (this.fftSize % this.hopSize != 0) {
            ++this.hopSize;
        }
        final float sampleRate = audioClip.getFormat().getSampleRate();
        // Bytes per frame across all channels, so 16-bit stereo gives 4; frameSize / channels is
        // the byte size of one sample and serves as the stride everywhere below.
        final int frameSize = audioClip.getFormat().getSampleSizeInBits() * audioClip.getFormat().getChannels() / 8;
        final int channels = audioClip.getFormat().getChannels();
        int bufferSize = this.bufferSize;
        // The loop needs room for at least 2 * fftSize samples; 24576 bytes of 16-bit data is
        // 12288 samples, which already exceeds the 8192 needed for fftSize 4096, so no doubling
        // happens.
        while (bufferSize / (frameSize / channels) < 2 * this.fftSize) {
            bufferSize <<= 1;
        }
        final byte[] buffer = new byte[bufferSize];
        // One float per sample of every channel, interleaved in the same order as the bytes.
        final float[] samples = new float[buffer.length / (frameSize / channels)];
        // prevOutput holds a copy of the previous buffer's input samples, so the first frames of
        // the next buffer can read back across the boundary.
        this.prevOutput = new float[samples.length];
        for (int i = 0; i < this.prevOutput.length; ++i) {
            this.prevOutput[i] = 0.0f;
        }
        // outLeft holds the current buffer's output, one value per frame; nextLeft catches
        // overlap-add output that runs past the end of the buffer.
        this.outLeft = new double[samples.length / channels];
        this.nextLeft = new double[samples.length / channels];
        // Each spectral array holds fftSize / 2 + 1 bins, from DC up to Nyquist.
        this.magLeft = new double[this.fftSize / 2 + 1];
        this.synthMagLeft = new double[this.fftSize / 2 + 1];
        this.phaseLeft = new double[this.fftSize / 2 + 1];
        this.prevPhaseLeft = new double[this.fftSize / 2 + 1];
        this.sumPhaseLeft = new double[this.fftSize / 2 + 1];
        this.freqLeft = new double[this.fftSize / 2 + 1];
        this.shiftedFreqLeft = new double[this.fftSize / 2 + 1];
        // Fft.fft works on interleaved real/imaginary pairs, so the array holds twice fftSize
        // floats.
        this.fftLeft = new float[this.fftSize << 1];
        if (channels > 1) {
            this.outRight = new double[samples.length / channels];
            this.nextRight = new double[samples.length / channels];
            this.magRight = new double[this.fftSize / 2 + 1];
            this.synthMagRight = new double[this.fftSize / 2 + 1];
            this.phaseRight = new double[this.fftSize / 2 + 1];
            this.prevPhaseRight = new double[this.fftSize / 2 + 1];
            this.sumPhaseRight = new double[this.fftSize / 2 + 1];
            this.freqRight = new double[this.fftSize / 2 + 1];
            this.shiftedFreqRight = new double[this.fftSize / 2 + 1];
            this.fftRight = new float[this.fftSize << 1];
        }
        this.window = new double[this.windowSize];
        for (int j = 0; j < this.windowSize; ++j) {
            // A Hann window over windowSize points, zero at both ends.
            this.window[j] = 0.5 * (1.0 - Math.cos(6.283185307179586 * j / (this.windowSize - 1)));
        }
        // The window is summed at hop spacing to approximate the overlap-add gain, and each
        // synthesised sample is later divided by this sum.
        this.windowNorm = 0.0;
        for (int k = 0; k < this.windowSize; k += this.hopSize) {
            this.windowNorm += this.window[k];
        }
        // Every call starts from zero phase history and empty overlap buffers, so nothing carries
        // over from an earlier run.
        for (int l = 0; l <= this.fftSize / 2; ++l) {
            this.magLeft[l] = 0.0;
            this.synthMagLeft[l] = 0.0;
            this.phaseLeft[l] = 0.0;
            this.prevPhaseLeft[l] = 0.0;
            this.sumPhaseLeft[l] = 0.0;
            this.freqLeft[l] = 0.0;
            this.shiftedFreqLeft[l] = 0.0;
        }
        if (channels > 1) {
            for (int i = 0; i <= this.fftSize / 2; ++i) {
                this.magRight[i] = 0.0;
                this.synthMagRight[i] = 0.0;
                this.phaseRight[i] = 0.0;
                this.prevPhaseRight[i] = 0.0;
                this.sumPhaseRight[i] = 0.0;
                this.freqRight[i] = 0.0;
                this.shiftedFreqRight[i] = 0.0;
            }
        }
        for (int i = 0; i < this.outLeft.length; ++i) {
            this.outLeft[i] = 0.0;
            this.nextLeft[i] = 0.0;
        }
        if (channels > 1) {
            for (int i = 0; i < this.outRight.length; ++i) {
                this.outRight[i] = 0.0;
                this.nextRight[i] = 0.0;
            }
        }
        int read = 0;
        long bytesWritten = 0L;
        // The progress range counts whole buffers in the data length, using integer division.
        progressDialog2.setRange(0, (int)(audioClip.getDataLength() / buffer.length));
        progressDialog2.setMessage(StringDecoder.decode(new PackedString(new long[] { -8671436160890405399L, 7313798921684158218L }).toString()) + ":");
        int blocks = 0;
        // Time in seconds at which the current buffer starts within the data.
        double position = 0.0;
        // Each pass reads one buffer, processes it when it overlaps the time range, writes it to
        // the sink and advances position. The loop ends at the end of the data, on an I/O error,
        // or when the progress dialog is cancelled.
        do {
            int toRead;
            try {
                // The read stops at the end of the data chunk, measured from the clip's current
                // file pointer.
                toRead = (int)Math.min(buffer.length, audioClip.getDataOffset() + audioClip.getDataLength() - audioClip.getFilePointer());
                if (toRead > 0) {
                    read = audioClip.read(buffer, 0, toRead);
                }
            }
            catch (IOException ex) {
                Logger.log(new PackedString(new long[] { 6299216396351541258L, -3128148623190011874L, -5885829887703382629L, 8802981527027754855L, 2901585934571693014L }).toString() + ex);
                Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[] { -6477791862416193419L, 5134478190267438313L, 4572754779978430787L, -8138117468406351611L }).toString()) + " " + new File(audioClip.getPath()).getName(), StringDecoder.decode(new PackedString(new long[] { -7567414789840094574L, 8601161344433463372L }).toString()), 0);
                return false;
            }
            // Only a normal end of data sets the sink's length and returns true.
            if (toRead <= 0) {
                audioSink.setDataLength(bytesWritten);
                return true;
            }
            // blocks outside the selected time range are copied unchanged
            if (!((startTime >= 0.0 && position + (double)read / frameSize / sampleRate < startTime) || (endTime >= 0.0 && position > endTime))) {
                // A negative startTime or endTime disables that bound. The 8-bit format is
                // unsigned, so 128 is subtracted before scaling; byte 255 becomes 127 / 127 = 1.0.
                if (audioClip.getFormat().getSampleSizeInBits() == 8) {
                    for (int i = 0; i < read; i += frameSize / channels) {
                        samples[i / (frameSize / channels)] = (float)(byte)((buffer[i] & 0xFF) - 128) / 127.0f;
                    }
                    // Slots past what was read are zeroed so a short final buffer does not keep
                    // samples from the previous one.
                    for (int i = read / (frameSize / channels); i < samples.length; ++i) {
                        samples[i] = 0.0f;
                    }
                }
                else if (audioClip.getFormat().getSampleSizeInBits() == 16) {
                    for (int i = 0; i < read; i += frameSize / channels) {
                        // 16-bit samples are signed little-endian; bytes 0x00 0x80 decode to
                        // -32768 / 32767, just below -1.
                        samples[i / (frameSize / channels)] = (float)(short)((buffer[i + 1] & 0xFF) << 8 | (buffer[i] & 0xFF)) / 32767.0f;
                    }
                    for (int i = read / (frameSize / channels); i < samples.length; ++i) {
                        samples[i] = 0.0f;
                    }
                }
                else if (audioClip.getFormat().getSampleSizeInBits() == 24) {
                    for (int i = 0; i < read; i += frameSize / channels) {
                        // The three bytes go into the top of an int, and an arithmetic shift right
                        // by 8 sign-extends the 24-bit value.
                        samples[i / (frameSize / channels)] = (((buffer[i + 2] & 0xFF) << 24 | (buffer[i + 1] & 0xFF) << 16 | (buffer[i] & 0xFF) << 8) >> 8) / 8388607.0f;
                    }
                    for (int i = read / (frameSize / channels); i < samples.length; ++i) {
                        samples[i] = 0.0f;
                    }
                }
                else if (audioClip.getFormat().getSampleSizeInBits() == 32) {
                    for (int i = 0; i < read; i += frameSize / channels) {
                        // 32-bit samples are read as little-endian IEEE float bits with no
                        // scaling.
                        samples[i / (frameSize / channels)] = Float.intBitsToFloat((buffer[i + 3] & 0xFF) << 24 | (buffer[i + 2] & 0xFF) << 16 | (buffer[i + 1] & 0xFF) << 8 | (buffer[i] & 0xFF));
                    }
                    for (int i = read / (frameSize / channels); i < samples.length; ++i) {
                        samples[i] = 0.0f;
                    }
                }
                // Count of decoded samples across all channels, used to detect a short final
                // buffer.
                final int validSamples = read / (frameSize / channels);
                // The clip's length in frames, which sets the duration of the factor ramp when no
                // time range is given.
                final long totalFrames = audioClip.getDataLength() / frameSize;
                final double blockTime = position;
                final double regionEnd = endTime;
                final double regionStart = startTime;
                final float frameRate = sampleRate;
                final int channelCount = channels;
                final float[] block = samples;
                int outIndex = 0;
                // inIndex counts samples across all channels. It starts fftSize - hopSize frames
                // before the buffer so the first frames straddle the previous buffer, and negative
                // offsets read from the end of prevOutput.
                int inIndex = -(this.fftSize - this.hopSize) * channelCount;
                double frameTime = blockTime;
                // Frames stop once the next one would start within fftSize - hopSize frames of the
                // buffer end; the next buffer covers that tail with its negative start.
                while (inIndex < block.length - (this.fftSize - this.hopSize) * channelCount) {
                    // factor moves linearly from tempo at regionStart to rate at regionEnd; with
                    // tempo 1, rate 2 and range 0–10 s, a frame at 5 s gets 1.5. When the two
                    // region bounds are equal, the ramp runs over the whole clip's duration
                    // instead.
                    float factor = this.tempo;
                    if (this.tempo != this.rate && regionStart != regionEnd) {
                        factor = (float)(this.tempo + (this.rate - this.tempo) * (frameTime - regionStart) / (regionEnd - regionStart));
                    }
                    else if (this.tempo != this.rate) {
                        factor = (float)(this.tempo + (this.rate - this.tempo) * frameTime / ((double)totalFrames / frameRate));
                    }
                    // In a short final buffer, a frame that would read past the valid samples is
                    // silenced instead of analysed.
                    if (validSamples < block.length && inIndex + this.windowSize * channelCount > validSamples) {
                        for (int i = 0; i < this.windowSize; ++i) {
                            this.fftLeft[i << 1] = 0.0f;
                            this.fftLeft[(i << 1) + 1] = 0.0f;
                        }
                        if (channelCount > 1) {
                            for (int i = 0; i < this.windowSize; ++i) {
                                this.fftRight[i << 1] = 0.0f;
                                this.fftRight[(i << 1) + 1] = 0.0f;
                            }
                        }
                    }
                    else {
                        for (int i = 0; i < this.windowSize; ++i) {
                            if (inIndex + i * channelCount < 0) {
                                // block.length + inIndex + i * channelCount points into the end of
                                // prevOutput; for example inIndex -10 with i 0 reads
                                // prevOutput[block.length - 10].
                                this.fftLeft[i << 1] = (float)(this.prevOutput[block.length + inIndex + i * channelCount] * this.window[i]);
                            }
                            else {
                                this.fftLeft[i << 1] = (float)(block[inIndex + i * channelCount] * this.window[i]);
                            }
                            this.fftLeft[(i << 1) + 1] = 0.0f;
                        }
                        if (channelCount > 1) {
                            for (int i = 0; i < this.windowSize; ++i) {
                                if (inIndex + i * channelCount < 0) {
                                    // The + 1 offset selects the second interleaved channel.
                                    this.fftRight[i << 1] = (float)(this.prevOutput[block.length + inIndex + i * channelCount + 1] * this.window[i]);
                                }
                                else {
                                    this.fftRight[i << 1] = (float)(block[inIndex + i * channelCount + 1] * this.window[i]);
                                }
                                this.fftRight[(i << 1) + 1] = 0.0f;
                            }
                        }
                    }
                    // Zero-pads from windowSize up to fftSize; because the window is capped at
                    // fftSize, this range can be empty.
                    for (int i = this.windowSize; i < this.fftSize; ++i) {
                        this.fftLeft[i << 1] = 0.0f;
                        this.fftLeft[(i << 1) + 1] = 0.0f;
                    }
                    if (channelCount > 1) {
                        for (int i = this.windowSize; i < this.fftSize; ++i) {
                            this.fftRight[i << 1] = 0.0f;
                            this.fftRight[(i << 1) + 1] = 0.0f;
                        }
                    }
                    // Analysis transform; the same routine is called with 1 on the resynthesised
                    // spectrum further down.
                    Fft.fft(this.fftLeft, this.fftSize, -1L);
                    if (channelCount > 1) {
                        Fft.fft(this.fftRight, this.fftSize, -1L);
                    }
                    for (int bin = 0; bin <= this.fftSize / 2; ++bin) {
                        final double re = this.fftLeft[2 * bin];
                        final double im = this.fftLeft[2 * bin + 1];
                        // Magnitude is scaled by 2 / (fftSize * scale), where scale is 0.5 from
                        // AudioEffect, and the phase is stored negated.
                        this.magLeft[bin] = 2.0 * Math.sqrt(re * re + im * im) / (this.fftSize * this.scale);
                        this.phaseLeft[bin] = -Math.atan2(im, re);
                        if (channelCount > 1) {
                            final double reRight = this.fftRight[2 * bin];
                            final double imRight = this.fftRight[2 * bin + 1];
                            this.magRight[bin] = 2.0 * Math.sqrt(reRight * reRight + imRight * imRight) / (this.fftSize * this.scale);
                            this.phaseRight[bin] = -Math.atan2(imRight, reRight);
                        }
                    }
                    for (int bin = 0; bin <= this.fftSize / 2; ++bin) {
                        // The phase advance that a bin-centred sinusoid makes over one hop;
                        // whatever remains after subtracting it reveals the bin's offset from its
                        // centre.
                        final double expected = -6.283185307179586 * this.hopSize * bin / this.fftSize;
                        // wrap the phase deviation into [-pi, pi]
                        double delta = this.phaseLeft[bin] - this.prevPhaseLeft[bin] - expected;
                        // The (int) cast truncates toward zero, so a delta of 7.0 loses one turn
                        // and becomes about 0.717.
                        delta -= 6.283185307179586 * (int)(delta / 6.283185307179586);
                        if (delta > 3.141592653589793) {
                            delta -= 6.283185307179586;
                        }
                        else if (delta < -3.141592653589793) {
                            delta += 6.283185307179586;
                        }
                        // Estimated frequency in Hz is the bin centre minus the deviation
                        // converted to Hz over one hop; bin 10 at 44100 Hz with fftSize 512 is
                        // centred near 861 Hz.
                        this.freqLeft[bin] = bin * (frameRate / this.fftSize) - delta * frameRate / (6.283185307179586 * this.hopSize);
                        if (channelCount > 1) {
                            double deltaRight = this.phaseRight[bin] - this.prevPhaseRight[bin] - expected;
                            deltaRight -= 6.283185307179586 * (int)(deltaRight / 6.283185307179586);
                            if (deltaRight > 3.141592653589793) {
                                deltaRight -= 6.283185307179586;
                            }
                            else if (deltaRight < -3.141592653589793) {
                                deltaRight += 6.283185307179586;
                            }
                            this.freqRight[bin] = bin * (frameRate / this.fftSize) - deltaRight * frameRate / (6.283185307179586 * this.hopSize);
                        }
                        // The synthesis arrays are cleared for each frame because the remapping
                        // loop adds magnitudes with +=.
                        this.synthMagLeft[bin] = 0.0;
                        this.shiftedFreqLeft[bin] = 0.0;
                        if (channelCount > 1) {
                            this.synthMagRight[bin] = 0.0;
                            this.shiftedFreqRight[bin] = 0.0;
                        }
                    }
                    // bins below the cutoff take their content from bin / factor
                    for (int bin = 0; bin <= this.fftSize / 2; ++bin) {
                        // With 44100 Hz and fftSize 512, each bin is about 86 Hz wide, so bins 0
                        // to 34 fall below the default 3000 Hz cutoff.
                        if (frameRate / this.fftSize * bin < this.cutoff) {
                            // With factor 2, bin 10 takes its content from bin 5 and doubles its
                            // frequency. A source at or above fftSize / 2 leaves the bin at zero
                            // magnitude and frequency.
                            final int source = (int)RoundingUtil.round(bin / factor, 0);
                            if (source < this.fftSize / 2) {
                                this.shiftedFreqLeft[bin] = this.freqLeft[source] * factor;
                                this.synthMagLeft[bin] += this.magLeft[source];
                                if (channelCount > 1) {
                                    this.shiftedFreqRight[bin] = this.freqRight[source] * factor;
                                    this.synthMagRight[bin] += this.magRight[source];
                                }
                            }
                        }
                        else {
                            // Above the cutoff, each bin keeps its own magnitude and frequency.
                            this.shiftedFreqLeft[bin] = this.freqLeft[bin];
                            this.synthMagLeft[bin] += this.magLeft[bin];
                            if (channelCount > 1) {
                                this.shiftedFreqRight[bin] = this.freqRight[bin];
                                this.synthMagRight[bin] += this.magRight[bin];
                            }
                        }
                    }
                    for (int bin = 0; bin <= this.fftSize / 2; ++bin) {
                        // Accumulates the synthesis phase advance for the shifted frequency over
                        // one hop, then removes whole turns while keeping the sign, which holds it
                        // inside (-2pi, 2pi).
                        this.sumPhaseLeft[bin] += -6.283185307179586 * this.shiftedFreqLeft[bin] * this.hopSize / frameRate;
                        double sign = 1.0;
                        if (this.sumPhaseLeft[bin] < 0.0) {
                            sign = -1.0;
                        }
                        this.sumPhaseLeft[bin] = sign * (Math.abs(this.sumPhaseLeft[bin]) - 6.283185307179586 * (int)(Math.abs(this.sumPhaseLeft[bin]) / 6.283185307179586));
                        // The analysed phase must be saved as prevPhase before phaseLeft is
                        // overwritten with the synthesis phase, or the next frame's deviation
                        // would be wrong.
                        this.prevPhaseLeft[bin] = this.phaseLeft[bin];
                        this.phaseLeft[bin] = this.sumPhaseLeft[bin];
                        // Rebuilds the complex bin from the magnitude and the negated phase,
                        // undoing the negation applied at analysis.
                        this.fftLeft[2 * bin] = (float)(this.synthMagLeft[bin] * Math.cos(-this.phaseLeft[bin]));
                        this.fftLeft[2 * bin + 1] = (float)(this.synthMagLeft[bin] * Math.sin(-this.phaseLeft[bin]));
                        if (channelCount > 1) {
                            this.sumPhaseRight[bin] += -6.283185307179586 * this.shiftedFreqRight[bin] * this.hopSize / frameRate;
                            double signRight = 1.0;
                            if (this.sumPhaseRight[bin] < 0.0) {
                                signRight = -1.0;
                            }
                            this.sumPhaseRight[bin] = signRight * (Math.abs(this.sumPhaseRight[bin]) - 6.283185307179586 * (int)(Math.abs(this.sumPhaseRight[bin]) / 6.283185307179586));
                            this.prevPhaseRight[bin] = this.phaseRight[bin];
                            this.phaseRight[bin] = this.sumPhaseRight[bin];
                            this.fftRight[2 * bin] = (float)(this.synthMagRight[bin] * Math.cos(-this.phaseRight[bin]));
                            this.fftRight[2 * bin + 1] = (float)(this.synthMagRight[bin] * Math.sin(-this.phaseRight[bin]));
                        }
                    }
                    // Clears every entry from fftSize + 2 upward, so only the bins set up to
                    // Nyquist feed the resynthesis.
                    for (int i = this.fftSize + 2; i < 2 * this.fftSize; ++i) {
                        this.fftLeft[i] = 0.0f;
                        if (channelCount > 1) {
                            this.fftRight[i] = 0.0f;
                        }
                    }
                    // Resynthesis transform; the overlap-add below uses only the real parts at
                    // even indices.
                    Fft.fft(this.fftLeft, this.fftSize, 1L);
                    if (channelCount > 1) {
                        Fft.fft(this.fftRight, this.fftSize, 1L);
                    }
                    // Overlap-adds windowSize windowed samples divided by windowNorm; positions
                    // past outLeft spill into nextLeft for the next buffer.
                    for (int i = 0; i < this.windowSize; ++i) {
                        if (outIndex < this.outLeft.length) {
                            this.outLeft[outIndex] += this.fftLeft[2 * i] * this.window[i] / this.windowNorm;
                        }
                        else {
                            this.nextLeft[outIndex - this.outLeft.length] += this.fftLeft[2 * i] * this.window[i] / this.windowNorm;
                        }
                        if (channelCount > 1) {
                            if (outIndex < this.outRight.length) {
                                this.outRight[outIndex] += this.fftRight[2 * i] * this.window[i] / this.windowNorm;
                            }
                            else {
                                this.nextRight[outIndex - this.outRight.length] += this.fftRight[2 * i] * this.window[i] / this.windowNorm;
                            }
                        }
                        ++outIndex;
                    }
                    // The net output advance per frame is hopSize, matching the input advance, so
                    // output stays aligned with input.
                    outIndex -= this.windowSize - this.hopSize;
                    inIndex += this.hopSize * channelCount;
                    // Time of the next frame in seconds, which drives the factor ramp.
                    frameTime += (double)this.hopSize / frameRate;
                }
                // Saves this buffer's input before it is overwritten, so the next buffer can look
                // back into it.
                System.arraycopy(block, 0, this.prevOutput, 0, block.length);
                double sampleTime = blockTime;
                // Replaces the input with the output frame by frame and clamps each value to
                // -1..1. Frames before regionStart keep the input. The first crossfade seconds
                // after regionStart and the last before regionEnd are blended, and frames after
                // regionEnd keep the input.
                for (int index = 0; index < block.length; index += channelCount, sampleTime += 1.0 / frameRate) {
                    if (regionStart >= 0.0 && sampleTime < regionStart) {
                        continue;
                    }
                    if (regionStart >= 0.0 && sampleTime <= regionStart + this.crossfade) {
                        // fade rises from 0 to 1 over crossfade seconds; 0.005 s after regionStart
                        // with crossfade 0.01 gives equal parts input and output.
                        final double fade = (sampleTime - regionStart) / this.crossfade;
                        block[index] = (float)Math.min(Math.max((1.0 - fade) * block[index] + fade * this.outLeft[index / channelCount], -1.0), 1.0);
                        if (channelCount > 1) {
                            block[index + 1] = (float)Math.min(Math.max((1.0 - fade) * block[index + 1] + fade * this.outRight[index / channelCount], -1.0), 1.0);
                        }
                    }
                    else if ((regionEnd < 0.0 || sampleTime >= regionEnd - this.crossfade) && regionEnd >= 0.0) {
                        // Inside the final crossfade before regionEnd, fade falls from 1 toward 0,
                        // handing back to the input.
                        if (regionEnd < 0.0 || sampleTime > regionEnd) {
                            continue;
                        }
                        final double fade = (regionEnd - sampleTime) / this.crossfade;
                        block[index] = (float)Math.min(Math.max((1.0 - fade) * block[index] + fade * this.outLeft[index / channelCount], -1.0), 1.0);
                        if (channelCount > 1) {
                            block[index + 1] = (float)Math.min(Math.max((1.0 - fade) * block[index + 1] + fade * this.outRight[index / channelCount], -1.0), 1.0);
                        }
                    }
                    else {
                        // Away from both edges of the range, the output fully replaces the input.
                        block[index] = (float)Math.min(Math.max(this.outLeft[index / channelCount], -1.0), 1.0);
                        if (channelCount > 1) {
                            block[index + 1] = (float)Math.min(Math.max(this.outRight[index / channelCount], -1.0), 1.0);
                        }
                    }
                }
                // The spill becomes the start of the next buffer's output, and the first fftSize -
                // hopSize entries of nextLeft are cleared for reuse.
                System.arraycopy(this.nextLeft, 0, this.outLeft, 0, this.nextLeft.length);
                if (channelCount > 1) {
                    System.arraycopy(this.nextRight, 0, this.outRight, 0, this.nextRight.length);
                }
                for (int i = 0; i < this.fftSize - this.hopSize; ++i) {
                    this.nextLeft[i] = 0.0;
                    if (channelCount > 1) {
                        this.nextRight[i] = 0.0;
                    }
                }
                // Encodes back into the clip's format by inverting the decode scaling; the 8-bit
                // branch adds the 128 offset back.
                if (audioClip.getFormat().getSampleSizeInBits() == 8) {
                    for (int i = 0; i < buffer.length; i += frameSize / channels) {
                        buffer[i] = (byte)(samples[i / (frameSize / channels)] * 127.0f + 128.0f);
                    }
                }
                else if (audioClip.getFormat().getSampleSizeInBits() == 16) {
                    int i = 0;
                    while (i < buffer.length) {
                        // Low byte first, then high byte, matching the little-endian layout that
                        // was read.
                        buffer[i] = (byte)(samples[i / (frameSize / channels)] * 32767.0f);
                        buffer[i + 1] = (byte)((int)(samples[i / (frameSize / channels)] * 32767.0f) >>> 8);
                        i += frameSize / channels;
                    }
                }
                else if (audioClip.getFormat().getSampleSizeInBits() == 24) {
                    int i = 0;
                    while (i < buffer.length) {
                        buffer[i] = (byte)(samples[i / (frameSize / channels)] * 8388607.0f);
                        buffer[i + 1] = (byte)((int)(samples[i / (frameSize / channels)] * 8388607.0f) >>> 8);
                        buffer[i + 2] = (byte)((int)(samples[i / (frameSize / channels)] * 8388607.0f) >>> 16);
                        i += frameSize / channels;
                    }
                }
                else if (audioClip.getFormat().getSampleSizeInBits() == 32) {
                    for (int i = 0; i < buffer.length; i += frameSize / channels) {
                        // Float bits are written little-endian, mirroring the 32-bit decode.
                        final int floatToIntBits = Float.floatToIntBits(samples[i / (frameSize / channels)]);
                        buffer[i] = (byte)floatToIntBits;
                        buffer[i + 1] = (byte)(floatToIntBits >>> 8);
                        buffer[i + 2] = (byte)(floatToIntBits >>> 16);
                        buffer[i + 3] = (byte)(floatToIntBits >>> 24);
                    }
                }
            }
            try {
                // Every buffer is written with the byte count that was read, whether processed or
                // not.
                audioSink.write(buffer, 0, read);
            }
            catch (IOException ex2) {
                Logger.log(new PackedString(new long[] { -9091025399639497678L, -1106818712829895883L, 8728627938834822807L, 9204104568584836880L, -3674901344716175056L }).toString() + ex2);
                Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[] { -8425098469160279576L, -1926323681277534274L, 1997933691376378223L, 3480261824665684703L }).toString()) + " " + new File(audioSink.getPath()).getName(), StringDecoder.decode(new PackedString(new long[] { -7567414789840094574L, 8601161344433463372L }).toString()), 0);
                return false;
            }
            bytesWritten += read;
            // position advances by the buffer's duration, bytes / frameSize / sampleRate; 24576
            // bytes of 16-bit stereo at 44100 Hz is about 0.139 s.
            position += (double)read / frameSize / sampleRate;
            ++blocks;
            progressDialog2.setProgress(blocks);
        } while (!progressDialog2.cancelled);
        // Reached only after cancellation; the sink's data length is not set on this path, and
        // false is returned.
        return false;
    }
}
