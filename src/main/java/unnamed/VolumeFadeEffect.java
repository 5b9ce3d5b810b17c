package unnamed;

import java.io.File;
import java.io.IOException;
import javax.swing.JOptionPane;

public class VolumeFadeEffect extends AudioEffect {
	// Working buffers of one run.
	private transient double[] accumLeft, accumLeftTail, accumRight, accumRightTail, magnitudes, magnitudes2, phases, phases2, lastPhases, lastPhases2, phaseAccum, phaseAccum2, frequencies, frequencies2, prevFrequencies, prevFrequencies2, magnitudeSums, magnitudeSums2;
	private transient float[] previousInput;
	private transient double windowSum;
	private transient int hop = 32;
	//Current (possibly fractional) output hop and the fraction carried over between hops
	private transient float hopSize = hop;
	private transient float hopFraction = 0;
	
	//Buffer size (will expand if needed to contain an entire FFT window)
	public transient int bufferSize = 24576;
	
	@Override
	public final boolean process(AudioClip input, AudioClip output, ProgressDialog2 progress, double checkpointInputStart, double checkpointInputStop) {
		//Rendering main loop - read frame of raw input, perform phase vocoder
		//time stretching, perform linear fade in or out, then write output
		
		//Set up variables and arrays
		fftSize = sequenceLength;
		windowSize = (int)(seekWindow*input.getFormat().getSampleRate());
		windowSize = Math.max(Math.min(windowSize,fftSize),32);
		hop = (int)(windowSize*(1-overlap));
		// Step hop up until it divides fftSize evenly. Example: fftSize 4096, windowSize 2048,
		// overlap 0.75 gives hop 512, which already divides 4096.
		while(fftSize%hop!=0) { hop++; }
		
		float sampleRate = input.getFormat().getSampleRate();
		int sampleSizeBytes = input.getFormat().getSampleSizeInBits()*input.getFormat().getChannels()/8;
		int numChannels = input.getFormat().getChannels();
		
		int bufSize = bufferSize;
		// Grow the byte buffer until it holds at least two FFT lengths of single-channel samples.
		// Example: 16-bit stereo has 2 bytes per sample, so 24576 bytes is 12288 samples, and with
		// fftSize 8192 it doubles once to 49152.
		while(bufSize/(sampleSizeBytes/numChannels)<2*fftSize) { bufSize *= 2; }
		
		byte[] buf = new byte[bufSize];
		byte[] outBuf = new byte[bufSize*2];
		// inputBuf holds interleaved samples of every channel, one float per sample of one
		// channel.
		float[] inputBuf = new float[buf.length/(sampleSizeBytes/numChannels)];
		SampleBuffer sampleBuf = new SampleBuffer(this);
		sampleBuf.samples = new float[inputBuf.length*2];
		
		// Windows that start before this chunk read their first samples from here, so it must be
		// as long as inputBuf.
		previousInput = new float[inputBuf.length]; //Keep track of previous input for FFT windows that reach back into the previous chunk
		for(int i=0; i<previousInput.length; ++i) { previousInput[i] = 0; } //Start off with 0s in the previous input
		
		// The accumulator counts frames, not samples, so it is divided by the channel count. The
		// tail takes overlap-add output that runs past the end.
		accumLeft = new double[inputBuf.length*2/numChannels]; //Output accumulator
		accumLeftTail = new double[inputBuf.length*2/numChannels]; //Overflow past the end of the accumulator
		
		magnitudes = new double[fftSize/2+1];
		phases = new double[fftSize/2+1];
		lastPhases = new double[fftSize/2+1];
		phaseAccum = new double[fftSize/2+1];
		frequencies = new double[fftSize/2+1];
		prevFrequencies = new double[fftSize/2+1];
		
		magnitudeSums = new double[fftSize/2+1];
		fftLeft = new float[fftSize*2];
		
		if(numChannels>1) {
			accumRight = new double[inputBuf.length*2/numChannels];
			accumRightTail = new double[inputBuf.length*2/numChannels];
			
			magnitudes2 = new double[fftSize/2+1];
			magnitudeSums2 = new double[fftSize/2+1];
			phases2 = new double[fftSize/2+1];
			lastPhases2 = new double[fftSize/2+1];
			phaseAccum2 = new double[fftSize/2+1];
			frequencies2 = new double[fftSize/2+1];
			prevFrequencies2 = new double[fftSize/2+1];
			fftRight = new float[fftSize*2];
		}
		
		//Set up Hann window
		window = new double[windowSize];
		// Symmetric Hann window, zero at both ends. windowSize is at least 32 here, so
		// windowSize-1 is never zero.
		for(int i=0; i<windowSize; ++i) { window[i] = 0.5 * (1.0-Math.cos(2.0*Math.PI*i/(windowSize-1))); } //Hann window
		
		//Init
		hopSize = hop*tempo;
		hopFraction = 0;
		
		windowSum = 0;
		// Sum of the window at hop spacing. The overlap-add output is divided by this to bring the
		// gain back near 1.
		for(int i=0; i<windowSize; i+=hop) {
			windowSum += window[i];
		}
		
		for(int i=0; i<=fftSize/2; ++i) {
			magnitudes[i] = magnitudeSums[i] = 0;
			phases[i] = lastPhases[i] = phaseAccum[i] = 0;
			frequencies[i] = prevFrequencies[i] = 0;
		}
		if(numChannels>1) {
			for(int i=0; i<=fftSize/2; ++i) {
				magnitudes2[i] = magnitudeSums2[i] = 0;
				phases2[i] = lastPhases2[i] = phaseAccum2[i] = 0;
				frequencies2[i] = prevFrequencies2[i] = 0;
			}
		}
		for(int i=0; i<accumLeft.length; ++i) { accumLeft[i] = 0; accumLeftTail[i] = 0; }
		if(numChannels>1) {
			for(int i=0; i<accumRight.length; ++i) { accumRight[i] = 0; accumRightTail[i] = 0; }
		}
		
		//Track the current loop position so we can update the progress dialog and stop processing
		int bytesRead = 0;
		long bytesWritten = 0;
		int fileOffset = 0;
		
		//Rendering main loop
		progress.setRange(0, (int)(input.getDataLength()/buf.length));
		// Total progress steps equal the number of whole buffers in the input, and fileOffset
		// advances one step per chunk.
		progress.setMessage(StringDecoder.decode(new PackedString(new long[]{-8671436160890405399L,7313798921684158218L}).toString()));
		double currentInputPositionInSeconds = 0;
		do {
			//Read input
			int bytesToRead;
			boolean copyDirectly = false; //Some time regions we just copy to the output without processing
			boolean truncateFrame = false; //This keeps track of if we need to truncate the frame at the end of the selection
			try {
				// Never read past the end of the clip region. A result of zero or less ends the
				// loop further down.
				bytesToRead = (int)Math.min(buf.length,input.getDataStart()+input.getDataLength()-input.getFilePointer());
				if(checkpointInputStart>=0 && currentInputPositionInSeconds<checkpointInputStart) {
					copyDirectly = true;
					// Before the selection starts, read only up to the start point and pass it
					// through unchanged. The byte count is trimmed down to whole sample frames.
					bytesToRead = (int)Math.min(bytesToRead,(checkpointInputStart-currentInputPositionInSeconds)*sampleRate*sampleSizeBytes);
					while(bytesToRead%sampleSizeBytes!=0) { --bytesToRead; } //Make sure to separate the incoming buffer into valid sized samples
					// The start point falls inside this frame, so process a full buffer from here
					// on.
					if(bytesToRead==0) { //Move on to the normal section
						copyDirectly = false;
						bytesToRead = (int)Math.min(buf.length,input.getDataStart()+input.getDataLength()-input.getFilePointer());
					}
				} else if(checkpointInputStop>=0 && currentInputPositionInSeconds>=checkpointInputStop) {
					copyDirectly = true;
				} else {
					//Make sure not to read past the truncation point
					if(checkpointInputStop>=0) {
						// The stop point falls inside this buffer, so the output length is cut
						// after processing.
						if((checkpointInputStop-currentInputPositionInSeconds)*sampleRate*sampleSizeBytes<bytesToRead) { //Will read past the end - mark the truncation point as the number of samples to return
							truncateFrame = true;
						}
						bytesToRead = (int)Math.min(bytesToRead,(checkpointInputStop-currentInputPositionInSeconds)*sampleRate*sampleSizeBytes);
					} else {
						bytesToRead = (int)Math.min(buf.length,input.getDataStart()+input.getDataLength()-input.getFilePointer());
					}
					while(bytesToRead%sampleSizeBytes!=0) { --bytesToRead; }
					// Less than one frame is left before the stop point, so the rest is passed
					// through unchanged rather than processed.
					if(bytesToRead==0) { //We were too close to the end of the selection - just copy to the end of file
						copyDirectly = true;
						truncateFrame = false;
						bytesToRead = (int)Math.min(buf.length,input.getDataStart()+input.getDataLength()-input.getFilePointer());
					}
				}
				if(bytesToRead>0) { bytesRead = input.read(buf,0,bytesToRead); }
			} catch(IOException e) {
				Logger.error(new PackedString(new long[]{7112628841453197299L,5940799425037483052L,-239307563457236384L,-497256144605638206L,2707491627522584313L}).toString()+e);
				File file = new File(input.getPath());
				Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{-6477791862416193419L,5134478190267438313L,4572754779978430787L,-8138117468406351611L}).toString())+" "+file.getName(),StringDecoder.decode(new PackedString(new long[]{-7567414789840094574L,8601161344433463372L}).toString()),JOptionPane.ERROR_MESSAGE);
				return false;
			}
			
			//Check if we're out of input
			if(bytesToRead<=0) {
				output.setDataLength(bytesWritten);
				return true;
			}
			
			//If we aren't modifying this part of the file, just tack it on to the end, and ignore FFT, inverse FFT, and fading
			if(copyDirectly) {
				System.arraycopy(buf,0,outBuf,0,bytesRead);
				// sampleBuf.length counts single-channel samples, so the bytes written are
				// sampleBuf.length times the bytes per sample.
				sampleBuf.length = bytesRead/(sampleSizeBytes/numChannels);
			} else {
				//Read input as floats to inputBuf
				if(input.getFormat().getSampleSizeInBits()==8) {
					for(int i=0; i<bytesRead; i+=sampleSizeBytes/numChannels) {
						// 8-bit data is unsigned, so 128 is subtracted to centre it on zero before
						// scaling.
						byte sample = (byte)((buf[i]&0xFF)-128);
						inputBuf[i/(sampleSizeBytes/numChannels)] = (float)sample / Byte.MAX_VALUE; //-128/127 to 1 due to two's complement range - still roughly scaling from -1 to 1
					}
					// Zero the rest of a partial read so stale samples from an earlier chunk are
					// never windowed.
					for(int i=bytesRead/(sampleSizeBytes/numChannels); i<inputBuf.length; ++i) { inputBuf[i] = 0; }
				} else if(input.getFormat().getSampleSizeInBits()==16) {
					for(int i=0; i<bytesRead; i+=sampleSizeBytes/numChannels) {
						short sample16 = (short)(((buf[i+1]&0xFF)<<8)+ (buf[i]&0xFF));
						inputBuf[i/(sampleSizeBytes/numChannels)] = (float)sample16 / Short.MAX_VALUE; //(-32768/32767) to 1
					}
					for(int i=bytesRead/(sampleSizeBytes/numChannels); i<inputBuf.length; ++i) { inputBuf[i] = 0; }
				} else if(input.getFormat().getSampleSizeInBits()==24) {
					for(int i=0; i<bytesRead; i+=sampleSizeBytes/numChannels) {
						// The three bytes are placed in the top of an int, then shifted right with
						// sign so the 24-bit value is sign-extended.
						int sample24 = ((buf[i+2]&0xFF)<<24) + ((buf[i+1]&0xFF)<<16) + ((buf[i]&0xFF)<<8);
						sample24 >>= 8;
						inputBuf[i/(sampleSizeBytes/numChannels)] = (float)sample24 / 0x7FFFFF; //Sign-extended 24-bit value, 7FFFFF = 1 (one more on the negative side) - normalize to -1 to 1
					}
					for(int i=bytesRead/(sampleSizeBytes/numChannels); i<inputBuf.length; ++i) { inputBuf[i] = 0; }
				} else if(input.getFormat().getSampleSizeInBits()==32) {
					for(int i=0; i<bytesRead; i+=sampleSizeBytes/numChannels) {
						int sample32 = ((buf[i+3]&0xFF)<<24) + ((buf[i+2]&0xFF)<<16) + ((buf[i+1]&0xFF)<<8) + (buf[i]&0xFF);
						// 32-bit data is read as IEEE float bits, little-endian.
						inputBuf[i/(sampleSizeBytes/numChannels)] = Float.intBitsToFloat(sample32); //Range -1 to 1 - don't normalize
					}
					for(int i=bytesRead/(sampleSizeBytes/numChannels); i<inputBuf.length; ++i) { inputBuf[i] = 0; }
				}
				
				//Perform effect on input
				int captureSize = bytesRead/(sampleSizeBytes/numChannels);
				long totalFrames = input.getDataLength()/sampleSizeBytes;
				
				double loopCurrentPositionInSeconds = currentInputPositionInSeconds;
				double loopStartPositionInSeconds = checkpointInputStart;
				double loopEndPositionInSeconds = checkpointInputStop;
				float loopSampleRate = sampleRate;
				int loopNumChannels = numChannels;
				SampleBuffer loopSampleBuffer = sampleBuf;
				int loopCaptureSize = captureSize;
				float[] inputBufLocal = inputBuf;
				
				VolumeFadeEffect assignThis = this;
				
				//Retarget variables
				float[] localPreviousInput = previousInput;
				
				double[] localAccumLeft = accumLeft, localAccumLeftTail = accumLeftTail;
				double[] localAccumRight = accumRight, localAccumRightTail = accumRightTail;
				double[] localMagnitudes = magnitudes, localMagnitudes2 = magnitudes2;
				double[] localMagnitudeSums = magnitudeSums, localMagnitudeSums2 = magnitudeSums2;
				double[] localFrequencies = frequencies, localFrequencies2 = frequencies2;
				double[] localPhases = phases, localPhases2 = phases2;
				double[] localLastPhases = lastPhases, localLastPhases2 = lastPhases2;
				double[] localPhaseAccum = phaseAccum, localPhaseAccum2 = phaseAccum2;
				double[] localPrevFrequencies = prevFrequencies, localPrevFrequencies2 = prevFrequencies2;
				
				double[] localWindow = window;
				float[] localFrameReal = fftLeft, localFrameRealRight = fftRight;
				
				int totalFramesAccumulated = 0;
				// Start one FFT length minus a hop before this chunk, so the first windows reach
				// back into previousInput.
				int frameOffsetLocal = -(fftSize-hop)*numChannels;
				double currentInputPositionInSecondsLocal = loopCurrentPositionInSeconds;
				while(frameOffsetLocal<inputBufLocal.length-(fftSize-hop)*numChannels) { //Run phase vocoder on each chunk of input
					float avgSpeed = assignThis.tempo;
					if(assignThis.tempo!=assignThis.rate && loopStartPositionInSeconds!=loopEndPositionInSeconds) {
						// The speed ramps linearly from tempo to rate across the
						// selection. Without a selection, it ramps across the whole clip.
						avgSpeed = (float)(assignThis.tempo + (assignThis.rate-assignThis.tempo) * (currentInputPositionInSecondsLocal - loopStartPositionInSeconds) / (loopEndPositionInSeconds - loopStartPositionInSeconds));
					} else if(assignThis.tempo!=assignThis.rate) {
						avgSpeed = (float)(assignThis.tempo + (assignThis.rate-assignThis.tempo) * currentInputPositionInSecondsLocal / ((double)totalFrames/loopSampleRate));
					}
					hopSize = hop*avgSpeed;
					
					//Set up and fill an FFT of the current chunk of samples
					if(loopCaptureSize<inputBufLocal.length && frameOffsetLocal+windowSize*numChannels>loopCaptureSize) { //Zero pad past the end of a partial read
						for(int i=0; i<windowSize; ++i) { localFrameReal[i*2] = (float)0; localFrameReal[i*2+1] = (float)0; }
						if(loopNumChannels>1) { for(int i=0; i<windowSize; ++i) { localFrameRealRight[i*2] = (float)0; localFrameRealRight[i*2+1] = (float)0; } }
					} else {
						for(int i=0; i<windowSize; ++i) {
							if(frameOffsetLocal+i*numChannels<0) {
								// A negative offset indexes backwards from the end of the previous
								// chunk. The right channel uses the same index plus one.
								localFrameReal[i*2] = (float)(localPreviousInput[previousInput.length+frameOffsetLocal+i*numChannels] * localWindow[i]);
							} else {
								localFrameReal[i*2] = (float)(inputBufLocal[frameOffsetLocal+i*numChannels] * localWindow[i]);
							}
							localFrameReal[i*2+1] = 0;
						}
						
						if(loopNumChannels>1) {
							for(int i=0; i<windowSize; ++i) {
								if(frameOffsetLocal+i*numChannels<0) {
									localFrameRealRight[i*2] = (float)(localPreviousInput[previousInput.length+frameOffsetLocal+i*numChannels+1] * localWindow[i]);
								} else {
									localFrameRealRight[i*2] = (float)(inputBufLocal[frameOffsetLocal+i*numChannels+1] * localWindow[i]);
								}
								localFrameRealRight[i*2+1] = 0;
							}
						}
					}
					
					//Zero pad until we're ready for FFT
					for(int i=windowSize; i<fftSize; ++i) { localFrameReal[i*2] = localFrameReal[i*2+1] = 0; }
					if(loopNumChannels>1) { for(int i=windowSize; i<fftSize; ++i) { localFrameRealRight[i*2] = localFrameRealRight[i*2+1] = 0; } }
					
					//Do FFT of current frame
					Fft.fft(localFrameReal,fftSize,-1);
					if(loopNumChannels>1) { Fft.fft(localFrameRealRight,fftSize,-1); }
					
					//Magnitude and phase of each bin
					for(int i=0; i<=fftSize/2; ++i) {
						double real = localFrameReal[2*i];
						double complex = localFrameReal[2*i+1];
						// Scale the magnitude by 2/fftSize for a one-sided spectrum, then by
						// scale.
						localMagnitudes[i] = 2.0*Math.sqrt(real*real + complex*complex)/(fftSize*scale);
						localPhases[i] = -Math.atan2(complex, real);
						if(loopNumChannels>1) {
							real = localFrameRealRight[2*i];
							complex = localFrameRealRight[2*i+1];
							localMagnitudes2[i] = 2.0*Math.sqrt(real*real + complex*complex)/(fftSize*scale);
							localPhases2[i] = -Math.atan2(complex, real);
						}
					}
					
					//Compute actual frequency values
					for(int i=0; i<=fftSize/2; ++i) {
						// The phase a bin-centred sinusoid would advance over one analysis hop.
						// Taking it away leaves the deviation from the bin centre.
						double phaseDelta = -2.0*Math.PI*hop*i / fftSize;
						double deltaPhi = localPhases[i] - localLastPhases[i] - phaseDelta;
						// Wrap the phase deviation into [-pi, pi] so the frequency estimate stays
						// close to the bin centre.
						deltaPhi -= 2.0*Math.PI*(int)(deltaPhi/(2.0*Math.PI));
						if(deltaPhi>Math.PI) { deltaPhi -= 2.0*Math.PI; } else if(deltaPhi<-Math.PI) { deltaPhi += 2.0*Math.PI; }
						// True frequency is the bin frequency plus the deviation in Hz. Example:
						// bin 10 at 44100 Hz with fftSize 4096 is about 107.7 Hz.
						localFrequencies[i] = i * (sampleRate/fftSize) - (double)deltaPhi * sampleRate / (2.0*Math.PI*hop);
						if(loopNumChannels>1) {
							deltaPhi = localPhases2[i] - localLastPhases2[i] - phaseDelta;
							deltaPhi -= 2.0*Math.PI*(int)(deltaPhi/(2.0*Math.PI));
							if(deltaPhi>Math.PI) { deltaPhi -= 2.0*Math.PI; } else if(deltaPhi<-Math.PI) { deltaPhi += 2.0*Math.PI; }
							localFrequencies2[i] = i * (sampleRate/fftSize) - (double)deltaPhi * sampleRate / (2.0*Math.PI*hop);
						}
						localMagnitudeSums[i] = 0;
						localPrevFrequencies[i] = 0;
						if(loopNumChannels>1) {
							localMagnitudeSums2[i] = 0;
							localPrevFrequencies2[i] = 0;
						}
					}
					
					//Map values
					for(int i=0; i<=fftSize/2; ++i) {
						int mapIndex = i;
						// The mapping is one to one. The Nyquist bin is left with zero magnitude.
						if(i<fftSize/2) {
							localMagnitudeSums[mapIndex] += localMagnitudes[i];
							localPrevFrequencies[mapIndex] = localFrequencies[i];
							if(loopNumChannels>1) {
								localMagnitudeSums2[mapIndex] += localMagnitudes2[i];
								localPrevFrequencies2[mapIndex] = localFrequencies2[i];
							}
						}
					}
					for(int i=0; i<=fftSize/2; ++i) {
						// Phase advances by the estimated frequency over the synthesis hop
						// hopSize, not the analysis hop. This is what stretches time.
						double phaseDiff = (i*(sampleRate/fftSize) - localPrevFrequencies[i])*(2.0*Math.PI*hopSize)/sampleRate;
						double phaseDeltaCyclesPerSample = (-2.0*Math.PI*hopSize*i) / fftSize;
						localPhaseAccum[i] += phaseDiff + phaseDeltaCyclesPerSample;
						double sign = 1.0; if(localPhaseAccum[i]<0) { sign = -1.0; }
						// Reduce the accumulated phase modulo 2*pi while keeping its sign, so it
						// does not grow without bound over long inputs.
						localPhaseAccum[i] = sign * (Math.abs(localPhaseAccum[i])-2.0*Math.PI*(int)(Math.abs(localPhaseAccum[i])/(2.0*Math.PI)));
						localLastPhases[i] = localPhases[i];
						localPhases[i] = localPhaseAccum[i];
						//Complex from mag and phase
						localFrameReal[2*i] = (float)(localMagnitudeSums[i] * Math.cos(-localPhases[i]));
						localFrameReal[2*i+1] = (float)(localMagnitudeSums[i] * Math.sin(-localPhases[i]));
						if(loopNumChannels>1) {
							phaseDiff = (i*(sampleRate/fftSize) - localPrevFrequencies2[i])*(2.0*Math.PI*hopSize)/sampleRate;
							phaseDeltaCyclesPerSample = (-2.0*Math.PI*hopSize*i) / fftSize;
							localPhaseAccum2[i] += phaseDiff + phaseDeltaCyclesPerSample;
							sign = 1.0; if(localPhaseAccum2[i]<0) { sign = -1.0; }
							localPhaseAccum2[i] = sign * (Math.abs(localPhaseAccum2[i])-2.0*Math.PI*(int)(Math.abs(localPhaseAccum2[i])/(2.0*Math.PI)));
							localLastPhases2[i] = localPhases2[i];
							localPhases2[i] = localPhaseAccum2[i];
							//Complex from mag and phase
							localFrameRealRight[2*i] = (float)(localMagnitudeSums2[i] * Math.cos(-localPhases2[i]));
							localFrameRealRight[2*i+1] = (float)(localMagnitudeSums2[i] * Math.sin(-localPhases2[i]));
						}
					}
					//IFFT
					for(int i=fftSize+2; i<2*fftSize; ++i) { localFrameReal[i] = 0; if(loopNumChannels>1) { localFrameRealRight[i] = 0; } }
					Fft.fft(localFrameReal,fftSize,1);
					if(loopNumChannels>1) { Fft.fft(localFrameRealRight,fftSize,1); }
					
					//Copy into adding accumulator
					for(int i=0; i<windowSize; ++i) {
						if(totalFramesAccumulated<localAccumLeft.length) {
							localAccumLeft[totalFramesAccumulated] += localFrameReal[2*i]*localWindow[i]/windowSum;
						} else {
							// Frames past the accumulator length go into the tail at the matching
							// offset.
							localAccumLeftTail[totalFramesAccumulated-localAccumLeft.length] += localFrameReal[2*i]*localWindow[i]/windowSum;
						}
						if(loopNumChannels>1) {
							if(totalFramesAccumulated<localAccumRight.length) {
								localAccumRight[totalFramesAccumulated] += localFrameRealRight[2*i]*localWindow[i]/windowSum;
							} else {
								localAccumRightTail[totalFramesAccumulated-localAccumRight.length] += localFrameRealRight[2*i]*localWindow[i]/windowSum;
							}
						}
						++totalFramesAccumulated;
					}
					
					//Update position in input and output accumulator
					totalFramesAccumulated -= (windowSize-hopSize);
					hopFraction += hopSize-(int)hopSize;
					// Once the carried fraction passes one, add an extra output frame so the
					// average advance matches hopSize.
					if(hopFraction>1) { hopFraction -= 1; totalFramesAccumulated += 1; }
					frameOffsetLocal += hop*numChannels;
					
					currentInputPositionInSecondsLocal += (double)hop / loopSampleRate;
				}
				
				//Keep this input chunk for windows of the next chunk
				System.arraycopy(inputBufLocal,0,localPreviousInput,0,inputBufLocal.length);
				
				//Copy new audio from the output accumulator into the sample buffer
				loopSampleBuffer.length = 0;
				// Convert accumulated frames back to interleaved samples, clamped to [-1, 1].
				for(int i=0; i<totalFramesAccumulated*numChannels; i+=numChannels) {
					if(i/numChannels<localAccumLeft.length) {
						loopSampleBuffer.samples[i] = (float)Math.min(Math.max(localAccumLeft[i/numChannels],-1),1);
						if(loopNumChannels>1) { loopSampleBuffer.samples[i+1] = (float)Math.min(Math.max(localAccumRight[i/numChannels],-1),1); }
					} else {
						loopSampleBuffer.samples[i] = (float)Math.min(Math.max(localAccumLeftTail[i/numChannels-localAccumLeft.length],-1),1);
						if(loopNumChannels>1) { loopSampleBuffer.samples[i+1] = (float)Math.min(Math.max(localAccumRightTail[i/numChannels-localAccumLeft.length],-1),1); }
					}
					loopSampleBuffer.length += numChannels;
				}
				
				//Save the remains of the output accumulator for the next frame[s]
				for(int i=0; i<(int)(windowSize-hopSize); ++i) {
					if(i<localAccumLeft.length) {
						if(i+totalFramesAccumulated<localAccumLeft.length) {
							localAccumLeft[i] = localAccumLeft[i+totalFramesAccumulated];
						} else {
							localAccumLeft[i] = localAccumLeftTail[i+totalFramesAccumulated-localAccumLeft.length];
						}
					} else {
						localAccumLeftTail[i-localAccumLeft.length] = localAccumLeftTail[i+totalFramesAccumulated-localAccumLeft.length];
					}
				}
				if(loopNumChannels>1) {
					for(int i=0; i<(int)(windowSize-hopSize); ++i) {
						if(i<localAccumRight.length) {
							if(i+totalFramesAccumulated<localAccumRight.length) {
								localAccumRight[i] = localAccumRight[i+totalFramesAccumulated];
							} else {
								localAccumRight[i] = localAccumRightTail[i+totalFramesAccumulated-localAccumRight.length];
							}
						} else {
							localAccumRightTail[i-localAccumRight.length] = localAccumRightTail[i+totalFramesAccumulated-localAccumRight.length];
						}
					}
				}
				for(int i=(int)(windowSize-hopSize); i<2*localAccumLeft.length; ++i) {
					if(i<localAccumLeft.length) {
						localAccumLeft[i] = 0;
						if(loopNumChannels>1) { localAccumRight[i] = 0; }
					} else {
						localAccumLeftTail[i-localAccumLeft.length] = 0;
						if(loopNumChannels>1) { localAccumRightTail[i-localAccumLeft.length] = 0; }
					}
				}
				
				//Copy data to output buffer
				if(input.getFormat().getSampleSizeInBits()==8) {
					for(int i=0; i<sampleBuf.length; ++i) {
						// Add 128 back to return to unsigned 8-bit.
						outBuf[i*(sampleSizeBytes/numChannels)] = (byte)((int)(sampleBuf.samples[i]*Byte.MAX_VALUE + (Byte.MAX_VALUE+1)));
					}
				} else if(input.getFormat().getSampleSizeInBits()==16) {
					for(int i=0; i<sampleBuf.length; ++i) {
						// Write little-endian 16-bit. Input is clamped to [-1, 1], so the value
						// fits in a short.
						outBuf[i*(sampleSizeBytes/numChannels)] = (byte)((int)(sampleBuf.samples[i]*Short.MAX_VALUE));
						outBuf[i*(sampleSizeBytes/numChannels)+1] = (byte)((int)(sampleBuf.samples[i]*Short.MAX_VALUE)>>>8);
					}
				} else if(input.getFormat().getSampleSizeInBits()==24) {
					for(int i=0; i<sampleBuf.length; ++i) {
						int asInt = (int)(sampleBuf.samples[i]*0x7FFFFF);
						outBuf[i*(sampleSizeBytes/numChannels)] = (byte)asInt;
						outBuf[i*(sampleSizeBytes/numChannels)+1] = (byte)((int)asInt>>>8);
						outBuf[i*(sampleSizeBytes/numChannels)+2] = (byte)((int)asInt>>>16);
					}
				} else if(input.getFormat().getSampleSizeInBits()==32) {
					for(int i=0; i<sampleBuf.length; ++i) {
						int asInt = Float.floatToIntBits(sampleBuf.samples[i]);
						outBuf[i*(sampleSizeBytes/numChannels)] = (byte)asInt;
						outBuf[i*(sampleSizeBytes/numChannels)+1] = (byte)((int)asInt>>>8);
						outBuf[i*(sampleSizeBytes/numChannels)+2] = (byte)((int)asInt>>>16);
						outBuf[i*(sampleSizeBytes/numChannels)+3] = (byte)((int)asInt>>>24);
					}
				}
				
				//Apply linear fade ramps
				double currentTimeInSeconds = currentInputPositionInSeconds;
				float avgSpeed = tempo; //Updated per frame for the fade in/out
				for(int i=0; i<loopSampleBuffer.length; i+=numChannels) {
					
					//Interpolate the speed across the selection
					if(tempo!=rate && checkpointInputStart!=checkpointInputStop) {
						avgSpeed = (float)(tempo + (rate-tempo) * (currentTimeInSeconds - checkpointInputStart) / (checkpointInputStop - checkpointInputStart));
					}
					// Time advances by avgSpeed input samples per output frame.
					currentTimeInSeconds += avgSpeed / sampleRate;
					
					if(checkpointInputStart>=0 && currentTimeInSeconds<=checkpointInputStart+crossfade) {
						// Map the output frame to an input sample by speed, aligned down to a
						// frame boundary so left and right stay paired.
						int inputBufIndex = (int)(i*avgSpeed);
						
						while(inputBufIndex%numChannels!=0) { --inputBufIndex; }
						if(inputBufIndex<0) { inputBufIndex = 0; }
						
						if(inputBufIndex+numChannels/2<inputBufLocal.length) {
							// The ratio rises from 0 at the start point to 1 after crossfade.
							// Processed audio is crossfaded in over the original input.
							double ratio = (currentTimeInSeconds-checkpointInputStart)/crossfade;
							loopSampleBuffer.samples[i] = (float)Math.min(Math.max((1-ratio)*inputBufLocal[inputBufIndex]+ratio*loopSampleBuffer.samples[i],-1),1);
							if(loopNumChannels>1) { loopSampleBuffer.samples[i+1] = (float)Math.min(Math.max((1-ratio)*inputBufLocal[inputBufIndex+1]+ratio*loopSampleBuffer.samples[i+1],-1),1); }
						}
					}
					if(checkpointInputStop>=0 && currentTimeInSeconds>=checkpointInputStop-crossfade) {
						int inputBufIndex = (int)(i*avgSpeed);
						
						while(inputBufIndex%numChannels!=0) { --inputBufIndex; }
						if(inputBufIndex<0) { inputBufIndex = 0; }
						
						if(inputBufIndex+numChannels/2<inputBufLocal.length) {
							// The ratio falls to 0 at the stop point. Processed audio is
							// crossfaded back out to the original input.
							double ratio = (checkpointInputStop-currentTimeInSeconds)/crossfade;
							loopSampleBuffer.samples[i] = (float)Math.min(Math.max((1-ratio)*inputBufLocal[inputBufIndex]+ratio*loopSampleBuffer.samples[i],-1),1);
							if(loopNumChannels>1) { loopSampleBuffer.samples[i+1] = (float)Math.min(Math.max((1-ratio)*inputBufLocal[inputBufIndex+1]+ratio*loopSampleBuffer.samples[i+1],-1),1); }
						}
					}
				}
			}
			
			if(truncateFrame) { //Cut the frame off at checkpointInputStop
				// The truncated length is the time left before stop, scaled by speed, in samples
				// of all channels, then rounded up to whole frames.
				sampleBuf.length = (int)((checkpointInputStop-currentInputPositionInSeconds)*sampleRate*numChannels*tempo);
				if(tempo!=rate && checkpointInputStart!=checkpointInputStop) {
					sampleBuf.length = (int)((checkpointInputStop-currentInputPositionInSeconds)*sampleRate*numChannels*((tempo+rate)/2)); //Naive linear interpolation of speed value
				}
				
				while(sampleBuf.length%numChannels!=0 && sampleBuf.length<sampleBuf.samples.length) { ++sampleBuf.length; }
			}
			
			//Write output
			try {
				output.write(outBuf,0,sampleBuf.length*sampleSizeBytes/numChannels);
			} catch(IOException e) {
				Logger.error(new PackedString(new long[]{7112628841453197299L,5940799425037483052L,-239307563457236384L,-497256144605638206L,2707491627522584313L}).toString()+e);
				File file = new File(output.getPath());
				Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{5542044473964581737L,-4592286924137688862L,-2438334519066762755L,-1425505546752708546L}).toString())+" "+file.getName(),StringDecoder.decode(new PackedString(new long[]{-7567414789840094574L,8601161344433463372L}).toString()),JOptionPane.ERROR_MESSAGE);
				return false;
			}
			bytesWritten += (long)(sampleBuf.length*sampleSizeBytes/numChannels);
			
			//Move to the next chunk
			currentInputPositionInSeconds += (double)bytesRead / sampleSizeBytes / sampleRate;
			fileOffset++;
			
			//Update progress dialog
			progress.setProgress(fileOffset);
			
		} while(!progress.cancelled);
		
		//Cancelled
		return false;
	}
}
