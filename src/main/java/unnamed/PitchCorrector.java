package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Phase-vocoder pitch correction for a whole audio file. Each process call rebuilds all per-run
 * arrays, so the gain, phase and tail state of one run never carries into the next.
 */
public final class PitchCorrector extends AudioEffect {
    // Working buffers of one run.
    private transient double[] accLeft, accRight, binFreqLeft, binFreqRight, phaseAccLeft, phaseAccRight, targetFreqLeft, targetFreqRight;
    private transient float[] previousInput;
    private transient double windowSum;
    // Configurable
    float maxFrequency = 1000; // Highest frequency in the signal that will be affected by this effect, in Hz
    /**
     * Ramp time in seconds for a bin's gain to move by 2.0. Zero makes gains jump straight to
     * their targets.
     */
    float smoothing = 0.05f; // How smoothly the gains transition, in seconds
    private float[] targetGains = null;
    private float[] targetGainsRight = null;
    private float[] smoothedGains = null;
    private float[] smoothedGainsRight = null;
    float referenceFrequency = 440; // 440 is standard tuning, but in the case that you need to slightly shift all frequencies for some reason, you can change it here
    /**
     * Limit, in cents, on how far from its nearest semitone a strong frequency may end up. Peaks
     * already within this distance are left alone.
     */
    float maxShift = 10; // The maximum number of cents the selected frequency can be shifted by to be centered on a semitone

    public final void setSmoothing(float smoothing) {
        // Out-of-range values are logged and then clamped, so the field always stays within 0..0.1
        // s.
        if(smoothing < 0 || smoothing > 0.1f) {
            Logger.print(new PackedString(new long[] { 3699218604202261944L, -972505014557809811L, -1590113267195819529L, -2191818532848738668L, -8970667768309418091L, -7677667902940087292L, -8234491806955207382L }).toString());
        }
        // The cap of 0.1 s bounds how slowly gains may follow a changing pitch.
        this.smoothing = Math.min(0.1f, Math.max(0.0f, smoothing));
    }

    public final void setReferenceFrequency(float referenceFrequency) {
        // Only 400..500 Hz is accepted; other values are logged and clamped.
        if(referenceFrequency < 400 || referenceFrequency > 500) {
            Logger.print(new PackedString(new long[] { 3339533750641307141L, 3503243070901414930L, -6819566057610634389L, -7797403225761300316L, 9004844017715564115L, 1365310167630109658L, 6742811250856978251L }).toString());
        }
        this.referenceFrequency = Math.min(500, Math.max(400, referenceFrequency));
    }

    public final void setMaxFrequency(float maxFrequency) {
        // Clamped to the 20..20000 Hz range after logging.
        if(maxFrequency < 20 || maxFrequency > 20000) {
            Logger.print(new PackedString(new long[] { 1111275019476032732L, 4727182148670489958L, 5316178021116129170L, -8277293991118332837L, 5158914215984977457L, 2173923021254130617L, 9194577557756248110L, 7737798094650214594L, -8152014995808908079L }).toString());
        }
        this.maxFrequency = Math.min(20000, Math.max(20, maxFrequency));
    }

    public final void setMaxShift(float maxShift) {
        // Clamped to 0..25 cents after logging. At 0, every peak is forced exactly onto a
        // semitone.
        if(maxShift < 0 || maxShift > 25) {
            Logger.print(new PackedString(new long[] { 4569118196224612355L, -6056212968910487179L, 6645241269422755100L, 9088494654514251232L, 7295269202043281326L, -3981447785766228081L, 740369581475613977L, -7930809310174449456L }).toString());
        }
        this.maxShift = Math.min(25, Math.max(0, maxShift));
    }

    /**
     * Bytes, not samples. The working copy in process is doubled until the buffer holds at least
     * 2*fftSize samples, and this field is never changed.
     */
    public int bufferSize = 3*8192; // The starting size, in bytes, of the buffer in which audio is processed; it is doubled until it holds two FFT frames
    /** Pitch correction with a phase vocoder.
     * Each window of the signal is transformed with an FFT and the true frequency of every bin is estimated from its phase advance.
     * The two strongest bins below maxFrequency are pulled toward the nearest semitone, by at most maxShift cents.
     * Their correction ratio is spread over all bins below maxFrequency, smoothed over time, and applied by moving
     * the bins' magnitudes and frequencies before the inverse FFT and overlap-add.
     */
    @Override
    public final boolean process(AudioClip soundFile, AudioClip outputFile, ProgressDialog2 dialog, double from, double to) {
        // Start by figuring out how large the arrays have to be...
        fftSize = sequenceLength; // We max out the FFT size because larger -> more accurate frequency bins
        // seekWindow times the sample rate gives the window length in frames. For example, 0.1
        // s at 44100 Hz gives 4410.
        windowSize = (int) ((seekWindow) * soundFile.getFormat().getSampleRate());
        // The window can't be longer than the FFT, and at least 32 frames keeps windowSize-1 in
        // the Hann formula well above zero.
        windowSize = Math.max(Math.min(windowSize, fftSize), 32); // Make sure it's in the accepted range
        // Hop size is determined by overlap, which is also configurable
        hopSize = (int)((1-overlap)*windowSize);
        // Overlap-add is only consistent when hops tile the FFT exactly, so hopSize is nudged up
        // to the next divisor. For example, with fftSize 8192 a hop of 1000 becomes 1024.
        while((fftSize) % hopSize != 0) { // hopSize has to divide fftSize evenly
            hopSize++;
        }
        float sampleRate = soundFile.getFormat().getSampleRate();

        int bytesPerFrame = soundFile.getFormat().getSampleSizeInBits()*soundFile.getFormat().getChannels()/8; // Compute the number of bytes in each frame of the sound file
        int numChannels = soundFile.getFormat().getChannels();
        int bufferSize = this.bufferSize;
        // bytesPerFrame/numChannels is bytes per single sample, so this counts interleaved
        // samples. For example, 16-bit stereo with fftSize 8192 needs 16384 samples; 24576/2 =
        // 12288 is too small, so the buffer doubles to 49152 bytes.
        while(bufferSize / (bytesPerFrame / numChannels) < 2 * fftSize) {
            bufferSize <<= 1;
        }
        byte[] buffer = new byte[bufferSize];
        // One float per interleaved sample, so channels alternate: left at even positions and
        // right at odd ones when stereo.
        float[] samples = new float[buffer.length/(bytesPerFrame/numChannels)]; // A buffer for audio samples which will convert the raw bytes into floating point values
        // Same length as samples, which lets a negative input position be mapped into it by adding
        // samples.length.
        previousInput = new float[samples.length]; // The previous buffer, read by windows that begin before the current buffer
        for (int l = 0; l < previousInput.length; l++) {
            previousInput[l] = 0;
        }

        /** This effect uses overlap-add synthesis, so one FFT window may extend past the length of the current buffer.
         * The part that does is kept in nextLeft and nextRight.
         */
        outLeft = new double[samples.length/numChannels]; // Left channel output
        // Overlap-add spill: output of windows that run past outLeft lands here and is added at
        // the start of the next buffer.
        nextLeft = new double[samples.length/numChannels]; // The tail after the last output
        // fftSize/2+1 bins cover DC through Nyquist inclusive.
        magLeft = new double[fftSize/2+1]; // Magnitudes from the FFT
        // Only bins 0..fftSize/2 are needed, since the spectrum of a real input is symmetric
        accLeft = new double[fftSize/2+1]; // Magnitudes moved to each bin
        phaseLeft = new double[fftSize/2+1]; // Phases from the FFT
        prevPhaseLeft = new double[fftSize/2+1]; // Phases from the last FFT
        phaseAccLeft = new double[fftSize/2+1]; // Phase accumulator
        binFreqLeft = new double[fftSize/2+1]; // True bin frequencies
        targetFreqLeft = new double[fftSize/2+1]; // Target bin frequencies, to be hit by altering phases
        // Interleaved real/imaginary pairs, hence twice fftSize.
        fftLeft = new float[fftSize<<1]; // The FFT data
        if(numChannels > 1) {
            outRight = new double[samples.length/numChannels]; // Right channel output
            nextRight = new double[samples.length/numChannels]; // The tail after the last output
            magRight = new double[fftSize/2+1]; // Magnitudes from the FFT
            accRight = new double[fftSize/2+1];
            phaseRight = new double[fftSize/2+1]; // Phases from the FFT
            prevPhaseRight = new double[fftSize/2+1]; // Phases from the last FFT
            phaseAccRight = new double[fftSize/2+1]; // Phase accumulator
            binFreqRight = new double[fftSize/2+1];
            targetFreqRight = new double[fftSize/2+1]; // Target frequencies
            fftRight = new float[fftSize<<1]; // The FFT data
        }
        // Every gain starts at 1, so the first hops pass audio unchanged while gains ramp toward
        // their targets.
        smoothedGains = new float[fftSize/2+1]; // Actual gains for each frequency, moving toward their target gains
        smoothedGainsRight = new float[fftSize/2+1]; // Actual gains for each frequency, moving toward their target gains
        targetGains = new float[fftSize/2+1]; // The gains we want the algorithm to converge to
        targetGainsRight = new float[fftSize/2+1]; // The gains we want the algorithm to converge to
        for(int i = 0; i <= fftSize/2; i++) {
            smoothedGains[i] = 1;
            smoothedGainsRight[i] = 1;
            targetGains[i] = 1;
            targetGainsRight[i] = 1;
        }
        // Produce the Hann window
        window = new double[windowSize];
        for(int i = 0; i < windowSize; i++) {
            // Hann window. Its endpoints are exactly 0, so window edges add no step into the
            // overlap-add.
            window[i] = 0.5*(1 - Math.cos(2*Math.PI*i/(windowSize-1)));
        }
        // This sum is the gain the overlapped windows add. Dividing each output sample by it
        // brings the level back near the input's.
        windowSum = 0.0;
        // Sum the window over its period at the interval of the hop size
        // Dividing by this window sum sets the magnitude back up to be about the value of the input signal
        for(int i = 0; i < windowSize; i += hopSize) {
            windowSum += window[i];
        }
        // Initialize values to zero
        for(int i = 0; i <= fftSize/2; i++) {
            magLeft[i] = 0;
            accLeft[i] = 0;
            phaseLeft[i] = 0;
            prevPhaseLeft[i] = 0;
            phaseAccLeft[i] = 0;
            binFreqLeft[i] = 0;
            targetFreqLeft[i] = 0;
        }
        if(numChannels > 1) {
            for(int i = 0; i <= fftSize/2; i++) {
                magRight[i] = 0;
                accRight[i] = 0;
                phaseRight[i] = 0;
                prevPhaseRight[i] = 0;
                phaseAccRight[i] = 0;
                binFreqRight[i] = 0;
                targetFreqRight[i] = 0;
            }
        }
        for(int i = 0; i < outLeft.length; i++) {
            outLeft[i] = 0;
            nextLeft[i] = 0;
        }
        if(numChannels > 1) {
            for(int i = 0; i < outRight.length; i++) {
                outRight[i] = 0;
                nextRight[i] = 0;
            }
        }

        // Also the number of bytes written back at the end of each pass, so a short last read
        // produces an equally short write.
        int numBytesReadThisBuffer = 0; // The number of bytes read into the buffer each time
        long numBytesProcessed = 0; // Offset from the beginning of the data, in bytes
        double time = 0; // The timestamp of our current buffer
        // The progress range counts whole buffers. A partial last buffer can push progress one
        // past this range.
        dialog.setRange(0, (int)(soundFile.getDataLength()/buffer.length)); // Progress is measured in buffers
        dialog.setMessage(StringDecoder.translate(new PackedString(new long[] { -8671436160890405399L, 7313798921684158218L }).toString()) + ":"); // Set the dialog's text
        int numBuffersPassed = 0; // The number of buffers processed so far
        do {
            // Read data from the file
            int toBeRead;
            try {
                // Remaining bytes of the data chunk measured from the file pointer. This reaches 0
                // or less once all data is consumed.
                toBeRead = (int)Math.min(buffer.length, soundFile.getDataStart() + soundFile.getDataLength() - soundFile.getFilePointer());
                if(toBeRead > 0) {
                    numBytesReadThisBuffer = soundFile.read(buffer, 0, toBeRead);
                }
            } catch(IOException ioe) { // If we failed to read
                Logger.print(new PackedString(new long[] { 1952207152757499138L, -7398772748282240011L, 2726085442267372847L, -2291892897772563943L, 1749613224232169186L }).toString() + ioe);
                File file = new File(soundFile.getPath());
                // Show a popup and abort if we failed to read the file
                Dialogs.show(StringDecoder.translate(new PackedString(new long[] { -6477791862416193419L, 5134478190267438313L, 4572754779978430787L, -8138117468406351611L }).toString()) + " " + file.getName(), StringDecoder.translate(new PackedString(new long[] { -7567414789840094574L, 8601161344433463372L }).toString()), 0);
                // A failed read aborts the whole run and reports failure to the caller.
                return false;
            }
            if(toBeRead <= 0) { // Finished processing
                // Normal completion. The output length is set to exactly what was written.
                outputFile.setDataLength(numBytesProcessed);
                return true;
            }
            // Buffers lying wholly before from or after to skip all processing and are copied to
            // the output unchanged. A negative from or to means no limit on that side.
            if((from >= 0.0 && time+numBytesReadThisBuffer/(double)bytesPerFrame/sampleRate < from)
               || (to >= 0.0 && time > to)) {
                // Do nothing; leave the buffer untouched
            } else { //  Else, actually process the buffer
                // Produce the input: a float version of the buffer
                // Do this by reading the bytes in little endian and converting them to a float
                if(soundFile.getFormat().getSampleSizeInBits() == 8) {
                    // Steps one sample (one channel) at a time; the index divided by bytes per
                    // sample gives the interleaved sample slot.
                    for(int i = 0; i < numBytesReadThisBuffer; i += bytesPerFrame/numChannels) {
                        // PCM 8-bit is unsigned, so first we have to convert it to signed
                        int signed = (buffer[i] & 0xFF) - 128;
                        // Then scale it based on the maximum representable value
                        samples[i/(bytesPerFrame/numChannels)] = ((byte)signed)/127.0f;
                    }
                    // Fill the tail of the buffer with zeros
                    for(int i = numBytesReadThisBuffer/(bytesPerFrame/numChannels); i < samples.length; i++) {
                        // After a short read the rest is zeroed, so stale samples from the
                        // previous buffer never enter the windows.
                        samples[i] = 0.0f;
                    }
                } else if(soundFile.getFormat().getSampleSizeInBits() == 16) {
                    for(int i = 0; i < numBytesReadThisBuffer; i += bytesPerFrame/numChannels) {
                        // The unchecked 16-bit integer represented by the series of bytes starting at buffer[i]
                        int uC16 = ((buffer[i+1] & 0xFF) << 8) + (buffer[i] & 0xFF);
                        // Scale it to the maximum value and return it as the scaled float equivalent
                        samples[i/(bytesPerFrame/numChannels)] = ((short)uC16)/32767.0f;
                    }
                    for(int i = numBytesReadThisBuffer/(bytesPerFrame/numChannels); i < samples.length; i++) {
                        samples[i] = 0.0f;
                    }
                } else if(soundFile.getFormat().getSampleSizeInBits() == 24) {
                    for(int i = 0; i < numBytesReadThisBuffer; i += bytesPerFrame/numChannels) {
                        // The three bytes placed in the top of an int, then shifted back down to keep the sign
                        int uC24 = ((buffer[i+2] & 0xFF) << 24) + ((buffer[i+1] & 0xFF) << 16) + ((buffer[i] & 0xFF) << 8);
                        samples[i/(bytesPerFrame/numChannels)] = (uC24 >> 8)/8388607f;
                    }
                    for(int i = numBytesReadThisBuffer/(bytesPerFrame/numChannels); i < samples.length; i++) {
                        samples[i] = 0.0f;
                    }
                } else if(soundFile.getFormat().getSampleSizeInBits() == 32) {
                    // 32-bit data is read as IEEE float bits in little-endian order, without
                    // scaling.
                    for(int i = 0; i < numBytesReadThisBuffer; i += bytesPerFrame/numChannels) {
                        // The bytes, shifted, hold the bits of a float
                        samples[i/(bytesPerFrame/numChannels)] = Float.intBitsToFloat(((buffer[i+3] & 0xFF) << 24) + ((buffer[i+2] & 0xFF) << 16) + ((buffer[i+1] & 0xFF) << 8) + (buffer[i] & 0xFF));
                    }
                    for(int i = numBytesReadThisBuffer/(bytesPerFrame/numChannels); i < samples.length; i++) {
                        samples[i] = 0.0f;
                    }
                }
                // Number of valid interleaved samples. It is less than samples.length only on a
                // short, final read.
                int numSamplesRead = numBytesReadThisBuffer/(bytesPerFrame/numChannels);
                // Now we have an array of floats that we can process!
                int outPos = 0; // Current position in output (outLeft and outRight) array
                // Starting fftSize-hopSize frames before the buffer, so the first windows overlap
                // the end of the previous buffer, read from previousInput. For the first buffer
                // that region is zeros.
                int inPos = -(fftSize - hopSize)*numChannels; // Position in input (samples) array
                double semitone = Math.pow(2, 1/12.0); // The value of 1 semitone
                double cent = Math.pow(2, 1/1200.0); // The value of 1 cent
                // Stops so that the last window still ends inside this buffer. The window-sized
                // overlap carries forward through previousInput and next*.
                for(; inPos < samples.length - (fftSize - hopSize)*numChannels; inPos += hopSize*numChannels) {
                    // Only on a short read: a window reaching past the valid samples is replaced
                    // by silence rather than reading the zero-filled tail.
                    if(numSamplesRead < samples.length && inPos + windowSize*numChannels > numSamplesRead) { // If this window reaches past the samples actually read, use silence
                        for(int j = 0; j < windowSize; j++) {
                            fftLeft[j<<1] = 0;
                            fftLeft[(j<<1)+1] = 0;
                        }
                        if(numChannels > 1) {
                            for(int j = 0; j < windowSize; j++) {
                                fftRight[j<<1] = 0;
                                fftRight[(j<<1)+1] = 0;
                            }
                        }
                    } else {
                        // Apply window
                        for(int j = 0; j < windowSize; j++) {
                            if(inPos+(j*numChannels) < 0) { // Before the start of this buffer, read from the previous buffer
                                // A negative position maps to the same offset from the end of the
                                // previous buffer, so no sample is lost across the buffer
                                // boundary.
                                fftLeft[j<<1] = (float)(previousInput[samples.length+inPos+(j*numChannels)]*window[j]);
                            } else {
                                fftLeft[j<<1] = (float)(samples[inPos+(j*numChannels)]*window[j]);
                            }
                            fftLeft[(j<<1)+1] = 0.0f;
                        }
                        if(numChannels > 1) {
                            for(int j = 0; j < windowSize; j++) {
                                if(inPos+(j*numChannels) < 0) { // Before the start of this buffer, read from the previous buffer
                                                                // The right channel is offset by one
                                    fftRight[j<<1] = (float)(previousInput[samples.length+inPos+(j*numChannels)+1]*window[j]);
                                } else {
                                    // The right channel is the odd-indexed interleaved sample.
                                    fftRight[j<<1] = (float)(samples[inPos+(j*numChannels)+1]*window[j]);
                                }
                                fftRight[(j<<1)+1] = 0.0f;
                            }
                        }
                    }
                    // Zero-pad the remainder of the array
                    for(int j = windowSize; j < fftSize; j++) {
                        // Zero-padding up to fftSize gives finer bin spacing than windowSize
                        // alone.
                        fftLeft[j<<1] = 0;
                        fftLeft[(j<<1)+1] = 0;
                    }
                    if(numChannels > 1) {
                        for(int j = windowSize; j < fftSize; j++) {
                            fftRight[j<<1] = 0;
                            fftRight[(j<<1)+1] = 0;
                        }
                    }

                    // Do the FFT
                    Fft.fft(fftLeft, fftSize, -1L);
                    if(numChannels > 1) {
                        Fft.fft(fftRight, fftSize, -1L);
                    }
                    // Convert to polar form
                    for(int j = 0; j <= fftSize/2; j++) {
                        // Compute magnitude
                        double real = fftLeft[2*j];
                        double imag = fftLeft[2*j+1];
                        // The factor of 2 accounts for the discarded mirror half. Dividing by
                        // fftSize and scale brings magnitudes back toward sample units.
                        magLeft[j] =  2*Math.sqrt(real*real + imag*imag) / (fftSize*scale);

                        // Compute phase
                        phaseLeft[j] = -Math.atan2(imag,real);
                        if(numChannels > 1) {
                            double realRight = fftRight[2*j];
                            double imagRight = fftRight[2*j+1];
                            magRight[j] =  2*Math.sqrt(realRight*realRight + imagRight*imagRight) / (fftSize*scale);

                            // Compute phase
                            phaseRight[j] = -Math.atan2(imagRight,realRight);
                        }
                    }

                    // Find bin frequencies
                    for(int j = 0; j <= fftSize/2; j++) {
                        // The expected phase advance of this bin over one hop
                        double expected = -2*Math.PI*hopSize*j/fftSize;
                        // Calculate the phase difference from frame to frame
                        double phaseDiff = phaseLeft[j]-prevPhaseLeft[j]-expected;
                        // Wrap the phase difference into the range -pi..pi
                        double wrapped = phaseDiff - 2*Math.PI*(int)(phaseDiff/(2*Math.PI));
                        if(wrapped > Math.PI) {
                            wrapped -= 2*Math.PI;
                        } else if(wrapped < -Math.PI) {
                            wrapped += 2*Math.PI;
                        }
                        // Align with bin frequency
                        binFreqLeft[j] = j*(sampleRate/fftSize) - wrapped*sampleRate/(2*Math.PI*hopSize);

                        if(numChannels > 1) {
                            // Again, calculate the phase difference from frame to frame
                            double phaseDiffRight = phaseRight[j]-prevPhaseRight[j]-expected;
                            // Wrap the phase difference into the range -pi..pi
                            double wrappedRight = phaseDiffRight - 2*Math.PI*(int)(phaseDiffRight/(2*Math.PI));
                            if(wrappedRight > Math.PI) {
                                wrappedRight -= 2*Math.PI;
                            } else if(wrappedRight < -Math.PI) {
                                wrappedRight += 2*Math.PI;
                            }
                            // Align with bin frequency
                            binFreqRight[j] = j*(sampleRate/fftSize) - wrappedRight*sampleRate/(2*Math.PI*hopSize);
                        }

                        // Clear accumulators
                        accLeft[j] = 0;
                        // Reset every hop because they are accumulated or assigned below. Bins
                        // that the remap skips must read as zero.
                        targetFreqLeft[j] = 0;
                        if(numChannels > 1) {
                            accRight[j] = 0;
                            targetFreqRight[j] = 0;
                        }
                    }

                    // Find strongest frequencies
                    double peakMagL = 0;
                    double peakMagR = 0;
                    double peakFreqL = 0;
                    double peakFreqR = 0;
                    int peakL = 0;
                    int peakR = 0;
                    for(int j = 0; j <= fftSize/2; j++) {
                        // Strict comparison: ties keep the lowest bin. On silence no bin beats 0,
                        // so the peak stays bin 0 with frequency 0.
                        if(magLeft[j] > peakMagL) {
                            peakMagL = magLeft[j];
                            peakFreqL = binFreqLeft[j];
                            peakL = j;
                        }
                        if(numChannels > 1) {
                            // If this value is greater than the previously measured one
                            if(magRight[j] > peakMagR) {
                                peakMagR = magRight[j];
                                peakFreqR = binFreqRight[j];
                                peakR = j;
                            }
                        }
                    }

                    // Find second strongest frequencies
                    double secondPeakMagR = 0;
                    double secondPeakMagL = 0;
                    double secondPeakFreqL = 0;
                    double secondPeakFreqR = 0;
                    int secondPeakL = 0;
                    int secondPeakR = 0;
                    for(int j = 0; j <= fftSize/2; j++) {
                        // Excludes the strongest bin, so the second peak is always a different bin
                        // unless all magnitudes are zero.
                        if(magLeft[j] > secondPeakMagL && j != peakL) {
                            secondPeakMagL = magLeft[j];
                            secondPeakFreqL = binFreqLeft[j];
                            secondPeakL = j;
                        }
                        if(numChannels > 1) {
                            // If this value is greater than the previously measured one
                            if(magRight[j] > secondPeakMagR && j != peakR) {
                                secondPeakMagR = magRight[j];
                                secondPeakFreqR = binFreqRight[j];
                                secondPeakR = j;
                            }
                        }
                    }

                    // Initially, set all frequencies to unity with respect to corresponding bins
                    for(int j = 0; j <= fftSize/2; j++) {
                        // Bins above maxFrequency keep this gain of 1 and are never shifted.
                        targetGains[j] = 1;
                        targetGainsRight[j] = 1;
                    }

                    // Move the strongest frequency toward the nearest semitone, by at most maxShift cents
                    if(peakFreqL < maxFrequency && peakFreqL > 0) {
                        // The nearest semitone in equal temperament around referenceFrequency. For
                        // example, 450 Hz at 440 is 0.39 semitones, rounded to 0, so the target is
                        // 440.
                        double semitones = RoundingUtil.round(Math.log(peakFreqL/referenceFrequency)/Math.log(semitone), 0);
                        double semitoneRounded = referenceFrequency*Math.pow(2.0, semitones/12);
                        // A peak within maxShift cents below the semitone keeps its own frequency,
                        // giving gain 1; otherwise it is placed exactly maxShift cents below the
                        // semitone.
                        if(peakFreqL < semitoneRounded) {
                            double lowest = semitoneRounded*Math.pow(1.0/cent, maxShift);
                            if(peakFreqL < lowest) {
                                semitoneRounded = lowest;
                            } else {
                                semitoneRounded = peakFreqL;
                            }
                        }
                        // Mirror rule above the semitone. For example, 450 Hz at maxShift 10 gets
                        // 440*2^(10/1200) ≈ 442.55, so the gain is ≈ 0.983.
                        if(peakFreqL > semitoneRounded) {
                            double highest = semitoneRounded*Math.pow(cent, maxShift);
                            if(peakFreqL > highest) {
                                semitoneRounded = highest;
                            } else {
                                semitoneRounded = peakFreqL;
                            }
                        }
                        // The gain is a frequency ratio, not a level: it scales the bin's
                        // frequency at 553.
                        targetGains[peakL] = (float)(semitoneRounded/peakFreqL);
                    } else {
                        // A peak of 0 Hz (silence) or at or above maxFrequency is left unchanged.
                        targetGains[peakL] = 1;
                    }
                    // The same for the second strongest frequency
                    if(secondPeakFreqL < maxFrequency && secondPeakFreqL > 0) {
                        double semitones = RoundingUtil.round(Math.log(secondPeakFreqL/referenceFrequency)/Math.log(semitone), 0);
                        double semitoneRounded = referenceFrequency*Math.pow(2.0, semitones/12);
                        if(secondPeakFreqL < semitoneRounded) {
                            double lowest = semitoneRounded*Math.pow(1.0/cent, maxShift);
                            if(secondPeakFreqL < lowest) {
                                semitoneRounded = lowest;
                            } else {
                                semitoneRounded = secondPeakFreqL;
                            }
                        }
                        if(secondPeakFreqL > semitoneRounded) {
                            double highest = semitoneRounded*Math.pow(cent, maxShift);
                            if(secondPeakFreqL > highest) {
                                semitoneRounded = highest;
                            } else {
                                semitoneRounded = secondPeakFreqL;
                            }
                        }
                        targetGains[secondPeakL] = (float)(semitoneRounded/secondPeakFreqL);
                    } else {
                        targetGains[secondPeakL] = 1;
                    }

                    // The most the gain may change per hop
                    double multiplier = 2.0/(smoothing*sampleRate/hopSize);
                    for(int j = 0; j <= fftSize/2; j++) {
                        // Spread the peaks' gains to all other bins below maxFrequency
                        if((float)j/fftSize*sampleRate < maxFrequency && j != peakL && j != secondPeakL) {
                            // A peak at bin 0 counts as no peak, so only the nonzero peaks
                            // contribute. With neither peak present the gain is 1.
                            if(peakL != 0 && secondPeakL != 0) {
                                targetGains[j] = (targetGains[peakL] + targetGains[secondPeakL]) / 2;
                            } else if(peakL != 0) {
                                targetGains[j] = targetGains[peakL];
                            } else if(secondPeakL != 0) {
                                targetGains[j] = targetGains[secondPeakL];
                            } else {
                                targetGains[j] = 1;
                            }
                        }

                        // Smooth the gain
                        if(smoothing > 0) {
                            // Moves at most one step per hop and never overshoots the target.
                            if(targetGains[j] > smoothedGains[j]) {
                                smoothedGains[j] += Math.min(multiplier, targetGains[j]-smoothedGains[j]);
                            } else if(targetGains[j] < smoothedGains[j]) {
                                smoothedGains[j] -= Math.min(multiplier, smoothedGains[j]-targetGains[j]);
                            }
                        } else {
                            smoothedGains[j] = targetGains[j];
                        }
                    }

                    // Set up the right channel's target gains the same way
                    if(numChannels > 1) {
                        // The right channel finds its own peaks, so the two channels can be
                        // corrected independently.
                        if(peakFreqR < maxFrequency && peakFreqR > 0) {
                            double semitones = RoundingUtil.round(Math.log(peakFreqR/referenceFrequency)/Math.log(semitone), 0);
                            double semitoneRounded = referenceFrequency*Math.pow(2.0, semitones/12);
                            if(peakFreqR < semitoneRounded) {
                                double lowest = semitoneRounded*Math.pow(1.0/cent, maxShift);
                                if(peakFreqR < lowest) {
                                    semitoneRounded = lowest;
                                } else {
                                    semitoneRounded = peakFreqR;
                                }
                            }
                            if(peakFreqR > semitoneRounded) {
                                double highest = semitoneRounded*Math.pow(cent, maxShift);
                                if(peakFreqR > highest) {
                                    semitoneRounded = highest;
                                } else {
                                    semitoneRounded = peakFreqR;
                                }
                            }
                            targetGainsRight[peakR] = (float)(semitoneRounded/peakFreqR);
                        } else {
                            targetGainsRight[peakR] = 1;
                        }
                        if(secondPeakFreqR < maxFrequency && secondPeakFreqR > 0) {
                            double semitones = RoundingUtil.round(Math.log(secondPeakFreqR/referenceFrequency)/Math.log(semitone), 0);
                            double semitoneRounded = referenceFrequency*Math.pow(2.0, semitones/12);
                            if(secondPeakFreqR < semitoneRounded) {
                                double lowest = semitoneRounded*Math.pow(1.0/cent, maxShift);
                                if(secondPeakFreqR < lowest) {
                                    semitoneRounded = lowest;
                                } else {
                                    semitoneRounded = secondPeakFreqR;
                                }
                            }
                            if(secondPeakFreqR > semitoneRounded) {
                                double highest = semitoneRounded*Math.pow(cent, maxShift);
                                if(secondPeakFreqR > highest) {
                                    semitoneRounded = highest;
                                } else {
                                    semitoneRounded = secondPeakFreqR;
                                }
                            }
                            targetGainsRight[secondPeakR] = (float)(semitoneRounded/secondPeakFreqR);
                        } else {
                            targetGainsRight[secondPeakR] = 1;
                        }

                        for(int j = 0; j <= fftSize/2; j++) {
                            // Spread the peaks' gains to all other bins below maxFrequency
                            if((float)j/fftSize*sampleRate < maxFrequency && j != peakR && j != secondPeakR) {
                                if(peakR != 0 && secondPeakR != 0) {
                                    targetGainsRight[j] = (targetGainsRight[peakR] + targetGainsRight[secondPeakR]) / 2;
                                } else if(peakR != 0) {
                                    targetGainsRight[j] = targetGainsRight[peakR];
                                } else if(secondPeakR != 0) {
                                    targetGainsRight[j] = targetGainsRight[secondPeakR];
                                } else {
                                    targetGainsRight[j] = 1;
                                }
                            }

                            // Smooth the gain
                            if(smoothing > 0) {
                                if(targetGainsRight[j] > smoothedGainsRight[j]) {
                                    smoothedGainsRight[j] += Math.min(multiplier, targetGainsRight[j]-smoothedGainsRight[j]);
                                } else if(targetGainsRight[j] < smoothedGainsRight[j]) {
                                    smoothedGainsRight[j] -= Math.min(multiplier, smoothedGainsRight[j]-targetGainsRight[j]);
                                }
                            } else {
                                smoothedGainsRight[j] = targetGainsRight[j];
                            }
                        }
                    }

                    for(int j = 0; j <= fftSize/2; j++) {
                        // Take the magnitude and frequency from the bin this one is shifted from
                        int k = (int)RoundingUtil.round(j/smoothedGains[j], 0);
                        // k at or above fftSize/2 would be Nyquist or beyond; such bins keep zero
                        // magnitude and target frequency.
                        if(k < fftSize/2) {
                            accLeft[j] += magLeft[k];
                            // The source bin's true frequency, scaled by the gain, becomes this
                            // bin's new frequency.
                            targetFreqLeft[j] = binFreqLeft[k]*smoothedGains[j];
                        }
                    }
                    // For right channel
                    if(numChannels > 1) {
                        for(int j = 0; j <= fftSize/2; j++) {
                            int k = (int)RoundingUtil.round(j/smoothedGainsRight[j], 0);
                            if(k < fftSize/2) {
                                accRight[j] += magRight[k];
                                targetFreqRight[j] = binFreqRight[k]*smoothedGainsRight[j];
                            }
                        }
                    }
                    // Merge neighbouring bins that have the same rounded frequency
                    for(int j = 0; j < fftSize/2-1; j++) {
                        if(RoundingUtil.round(binFreqLeft[j],0) == RoundingUtil.round(binFreqLeft[j+1],0)) {
                            accLeft[j] += accLeft[j+1];
                            accLeft[j+1] = 0;
                        }
                        if(RoundingUtil.round(binFreqLeft[j], 0) == RoundingUtil.round(binFreqLeft[j+2],0)) {
                            accLeft[j] += accLeft[j+2];
                            accLeft[j+2] = 0;
                        }
                        if(numChannels > 1) {
                            if(RoundingUtil.round(binFreqRight[j],0) == RoundingUtil.round(binFreqRight[j+1],0)) {
                                accRight[j] += accRight[j+1];
                                accRight[j+1] = 0;
                            }
                            if(RoundingUtil.round(binFreqRight[j], 0) == RoundingUtil.round(binFreqRight[j+2],0)) {
                                accRight[j] += accRight[j+2];
                                accRight[j+2] = 0;
                            }
                        }
                    }
                    // Re-calculate new frequencies
                    for(int j = 0; j <= fftSize/2; j++) {
                        // Phase advance of the target frequency over one hop, relative to the bin's own
                        double phaseDiff = (j*(sampleRate/fftSize)-targetFreqLeft[j])*(2*Math.PI*hopSize)/sampleRate
                                + -2*Math.PI*hopSize*j/fftSize;
                        phaseAccLeft[j] += phaseDiff;
                        double sign = 1;
                        if(phaseAccLeft[j] < 0) {
                            sign = -1;
                        }
                        // Wrap the phase angle to a value between -two pi and two pi
                        phaseAccLeft[j] = sign*(Math.abs(phaseAccLeft[j]) - 2*Math.PI*(int)(Math.abs(phaseAccLeft[j])/(2*Math.PI)));

                        // The analysis phase has to be saved before being overwritten, since the
                        // next hop's frequency estimate needs it.
                        prevPhaseLeft[j] = phaseLeft[j];
                        phaseLeft[j] = phaseAccLeft[j];
                        // Back to rectangular form using the collected magnitude and the
                        // synthesized phase.
                        fftLeft[2*j] = (float)(accLeft[j]*Math.cos(-phaseLeft[j]));
                        fftLeft[2*j+1] = (float)(accLeft[j]*Math.sin(-phaseLeft[j]));

                        // For right channel
                        if(numChannels > 1) {
                            double phaseDiffRight = (j*(sampleRate/fftSize)-targetFreqRight[j])*(2*Math.PI*hopSize)/sampleRate
                                    + -2*Math.PI*hopSize*j/fftSize;
                            phaseAccRight[j] += phaseDiffRight;
                            double signRight = 1;
                            if(phaseAccRight[j] < 0) {
                                signRight = -1;
                            }
                            // Wrap the phase angle to a value between -two pi and two pi
                            phaseAccRight[j] = signRight*(Math.abs(phaseAccRight[j]) - 2*Math.PI*(int)(Math.abs(phaseAccRight[j])/(2*Math.PI)));

                            prevPhaseRight[j] = phaseRight[j];
                            phaseRight[j] = phaseAccRight[j];
                            fftRight[2*j] = (float)(accRight[j]*Math.cos(-phaseRight[j]));
                            fftRight[2*j+1] = (float)(accRight[j]*Math.sin(-phaseRight[j]));
                        }
                    }

                    // Zero negative frequencies before the inverse FFT
                    for(int j = fftSize+2; j < 2*fftSize; j++) {
                        fftLeft[j] = 0;
                        if(numChannels > 1) {
                            fftRight[j] = 0;
                        }
                    }

                    // Do inverse FFT to get output
                    Fft.fft(fftLeft, fftSize, 1L);
                    if(numChannels > 1) {
                        Fft.fft(fftRight, fftSize, 1L);
                    }

                    // Overlap add
                    for(int j = 0; j < windowSize; j++, outPos++) {
                        if(outPos < outLeft.length) {
                            outLeft[outPos] += fftLeft[2*j]*window[j]/windowSum;
                        } else {
                            nextLeft[outPos-outLeft.length] += fftLeft[2*j]*window[j]/windowSum;
                        }
                        if(numChannels > 1) {
                            if(outPos < outRight.length) {
                                outRight[outPos] += fftRight[2*j]*window[j]/windowSum;
                            } else {
                                nextRight[outPos-outRight.length] += fftRight[2*j]*window[j]/windowSum;
                            }
                        }
                    }
                    // Shift position back for overlap
                    outPos -= windowSize-hopSize;
                }

                // Update reference buffer
                System.arraycopy(samples, 0, previousInput, 0, samples.length);

                double currentTime = time;
                // f steps over frames; f/numChannels indexes the per-channel outputs. Each step
                // advances time by one frame.
                for(int f = 0; f < samples.length; f += numChannels) {
                    // if we haven't reached the begin time
                    if((from >= 0.0 && currentTime < from)) {
                        // Don't make any changes
                    }
                    // If we're after the begin time and before we should fade in
                    else if(from >= 0.0 && currentTime <= from+crossfade) {
                        // Linear crossfade from dry to processed over crossfade after from, so
                        // the edit has no click.
                        double masterFade = (currentTime-from)/crossfade; // Should be 0 at begin
                        samples[f] = (float)Math.min(Math.max((1-masterFade)*samples[f]+masterFade*outLeft[(int)(f/numChannels)], -1), 1);
                        if(numChannels > 1) {
                            samples[f+1] = (float)Math.min(Math.max((1-masterFade)*samples[f+1]+masterFade*outRight[(int)(f/numChannels)], -1), 1);
                        }
                    }
                    // Else if we're after everything we need to fade in, but before we begin fading out if there's an end point
                    else if((to >= 0.0 && currentTime < to-crossfade) || to < 0.0) {
                        // Output is clamped to [-1, 1] before conversion to integer formats.
                        samples[f] = (float)Math.min(Math.max(outLeft[(int)(f/numChannels)], -1), 1);
                        if(numChannels > 1) {
                            samples[f+1] = (float)Math.min(Math.max(outRight[(int)(f/numChannels)], -1), 1);
                        }
                    }
                    // Else if we may have an end point and we're after we need to start fading out
                    else if(to >= 0.0 && currentTime <= to) {
                        // Mirrored crossfade back to dry over the last crossfade before to.
                        double masterFade = (to-currentTime)/crossfade; // Should be 0 at end
                        samples[f] = (float)Math.min(Math.max((1-masterFade)*samples[f]+masterFade*outLeft[(int)(f/numChannels)], -1), 1);
                        if(numChannels > 1) {
                            samples[f+1] = (float)Math.min(Math.max((1-masterFade)*samples[f+1]+masterFade*outRight[(int)(f/numChannels)], -1), 1);
                        }
                    }
                    currentTime += 1.0/sampleRate;
                }

                // Retrieve the tail to be added to the next output
                System.arraycopy(nextLeft, 0, outLeft, 0, nextLeft.length);
                if(numChannels > 1) {
                    System.arraycopy(nextRight, 0, outRight, 0, nextRight.length);
                }
                // Clear the start of the next tail
                for(int i = 0; i < fftSize-hopSize; i++) {
                    nextLeft[i] = 0;
                    if(numChannels > 1) {
                        nextRight[i] = 0;
                    }
                }


                /*
                 * Convert back to bytes
                 */
                if(soundFile.getFormat().getSampleSizeInBits() == 8) {
                    // The whole buffer is converted, but only numBytesReadThisBuffer bytes are
                    // written at 740.
                    for(int i = 0; i < buffer.length; i += bytesPerFrame/numChannels) {
                        // Scale back up and shift to unsigned
                        buffer[i] = (byte)(samples[i/(bytesPerFrame/numChannels)]*127+128);
                    }
                } else if(soundFile.getFormat().getSampleSizeInBits() == 16) {
                    for(int i = 0; i < buffer.length; i += bytesPerFrame/numChannels) {
                        // Assign each byte separately, little endian
                        buffer[i+0] = (byte)(samples[i/(bytesPerFrame/numChannels)]*32767);
                        // The high byte comes from the int value; the byte cast keeps only the low
                        // 8 bits of each shift.
                        buffer[i+1] = (byte)((int)(samples[i/(bytesPerFrame/numChannels)]*32767) >>> 8);
                    }
                } else if(soundFile.getFormat().getSampleSizeInBits() == 24) {
                    for(int i = 0; i < buffer.length; i += bytesPerFrame/numChannels) {
                        // Assign each byte separately, little endian
                        buffer[i+0] = (byte)(samples[i/(bytesPerFrame/numChannels)]*8388607);
                        buffer[i+1] = (byte)((int)(samples[i/(bytesPerFrame/numChannels)]*8388607) >>> 8);
                        buffer[i+2] = (byte)((int)(samples[i/(bytesPerFrame/numChannels)]*8388607) >>> 16);
                    }
                } else if(soundFile.getFormat().getSampleSizeInBits() == 32) {
                    for(int i = 0; i < buffer.length; i += bytesPerFrame/numChannels) {
                        // We can use the floatToIntBits method, and then shift the bits to store them across each of the four bytes
                        int temp = Float.floatToIntBits(samples[i/(bytesPerFrame/numChannels)]);
                        buffer[i+0] = (byte)(temp);
                        buffer[i+1] = (byte)(temp >>> 8);
                        buffer[i+2] = (byte)(temp >>> 16);
                        buffer[i+3] = (byte)(temp >>> 24);
                    }
                }
            }

            try {
                // Unprocessed buffers are written as read, so the output file always mirrors the
                // input's data length.
                outputFile.write(buffer, 0, numBytesReadThisBuffer);
            } catch (IOException ioe) {
                Logger.print(new PackedString(new long[] { 1669510292126594474L, 2380186156998519145L, -9214042762435375109L, 362901899157951830L, 7344936635687101125L }).toString() + ioe);
                File file = new File(outputFile.getPath());
                Dialogs.show(StringDecoder.translate(new PackedString(new long[] { -8425098469160279576L, -1926323681277534274L, 1997933691376378223L, 3480261824665684703L }).toString()) + " " + file.getName(), StringDecoder.translate(new PackedString(new long[] { -7567414789840094574L, 8601161344433463372L }).toString()), 0);
                // A write failure aborts the run, like a read failure.
                return false;
            }

            /** Report progress */
            numBytesProcessed += (long)numBytesReadThisBuffer;
            // Time is in seconds of the buffer's start, used for the from/to tests on the next
            // pass.
            time += numBytesReadThisBuffer/(double)bytesPerFrame/sampleRate;
            numBuffersPassed++;
            dialog.setProgress(numBuffersPassed);
        } while(!dialog.cancelled);
        // Cancelled: only a portion of the file was processed
        return false;
    }
}
