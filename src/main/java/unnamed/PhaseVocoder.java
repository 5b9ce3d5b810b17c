package unnamed;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * Phase vocoder working on short-time Fourier transform frames, with a recorded history of
 * spectral frames that incoming frames are matched against.
 */
public final class PhaseVocoder extends AudioEffect {

	// Working buffers of one run.
	private transient double[] accLeft, accRight, phaseAccLeft, phaseAccRight, prevFreqLeft, prevFreqRight, residualLeft, residualRight;
	private transient float[] lastInput;
	private transient double windowGain;
	private transient int windowLength;

	/**
	 * Largest observed magnitude at each frequency bin.
	 */
	private double[] magnitude = null;
	private double[] magnitudeRight = null;

	/**
	 * Magnitudes at each frequency bin, for each recorded history frame.
	 */
	private double[][] magnitudeHistory = null;
	private double[][] magnitudeHistoryRight = null;

	/**
	 * Phases at each frequency bin, for each recorded history frame.
	 */
	private double[][] phaseHistory = null;
	private double[][] phaseHistoryRight = null;

	/**
	 * Frequencies at each frequency bin, for each recorded history frame.
	 */
	private double[][] freqHistory = null;
	private double[][] freqHistoryRight = null;

	/**
	 * Number of frames recorded into the history buffers so far.
	 */
	private int historyCount = 0;

	/**
	 * Frame counter used to pick which frames go into the history.
	 */
	private int tick = 0;

	/**
	 * Upper bound (inclusive) of the frames out of every 20 that are recorded into the history.
	 */
	int peakHoldFrames = 15;

	/**
	 * Initial buffer size, in bytes.
	 */
	public int bufferSize = 24576;

	/**
	 * Get the maximum observed magnitude at a particular frequency.
	 *
	 * @param bin the desired frequency bin.
	 *
	 * @return the desired magnitude from the analysis, or 0 if the bin is out of range.
	 */
	public final double getMagnitude(int bin) {
		// magnitude is null until analyze has run, so calling this earlier throws rather than
		// returning 0.
		if ((bin >= 0) && (bin < this.magnitude.length)) {
			return this.magnitude[bin];
		}

		Logger.report(new PackedString(new long[] { -380200619358424154L, 1543572057567597792L, 1408438932756276381L, -328443505377326536L, 7640181610521138288L, 6809841596904727690L, -8530914130363680557L, 7652323922581334374L, -2831819221323106572L, 3538259413085435170L }).toString());

		return 0.0;
	}

	/**
	 * Get the maximum observed magnitude at a particular frequency, for the right channel.
	 *
	 * @param bin the desired frequency bin.
	 *
	 * @return the desired magnitude from the analysis, or 0 if the bin is out of range.
	 */
	public final double getMagnitudeRight(int bin) {
		// magnitudeRight is allocated only for inputs with more than one channel.
		if ((bin >= 0) && (bin < this.magnitudeRight.length)) {
			return this.magnitudeRight[bin];
		}

		Logger.report(new PackedString(new long[] { 3001807405630939793L, 4625807759429878540L, -8243613506984107082L, 2493763186121663509L, -3025995134390192014L, -1918201632401119578L, -3299496592665423925L, -3768599517443680915L, 8388007364093133590L, 3617779673210904359L }).toString());

		return 0.0;
	}

	/**
	 * Perform a magnitude spectrum analysis of an input file.
	 *
	 * @param input The input file.
	 * @param options Progress reporting.
	 *
	 * @return true if the input was read to the end, false otherwise.
	 */
	public final boolean analyze(final AudioClip input, final ProgressDialog2 options) {
		this.fftSize = sequenceLength;

		// window length in seconds, clamped to the fft size
		this.windowLength = (int) (this.seekWindow * input.getFormat().getSampleRate());
		this.windowLength = Math.max(Math.min(this.windowLength, this.fftSize), 32);

		// overlap-add parameters (overlap percentage and hop size)
		this.hopSize = (int) ((1.0f - this.overlap) * this.fftSize);

		// force hop size to be a factor of fft size (for ease of computing normalization factor for output)
		while ((this.fftSize % this.hopSize) != 0) {
			this.hopSize++;
		}

		// input stuff
		final int sampleBits = (input.getFormat().getSampleSizeInBits() * input.getFormat().getChannels()) / 8;
		final int channels = input.getFormat().getChannels();
		int inputBufferSize = this.bufferSize;

		// we need at least two frames
		while ((inputBufferSize / (sampleBits / channels)) < (2 * this.fftSize)) {
			inputBufferSize *= 2;
		}

		final byte[] inputBytes = new byte[inputBufferSize];
		// One float per sample of every channel, interleaved. For example, 16-bit stereo has
		// sampleBits 4 and a per-sample width of 2 bytes, giving 12288 floats from 24576 bytes.
		final float[] inputSamples = new float[inputBytes.length / (sampleBits / channels)];

		// time domain buffers
		this.lastInput = new float[inputSamples.length]; // used for rolling window

		for (int i = 0; i < this.lastInput.length; i++) {
			this.lastInput[i] = 0.0f;
		}

		this.outLeft = new double[inputSamples.length / channels];
		this.accLeft = new double[inputSamples.length / channels];
		this.magnitude = new double[(this.fftSize / 2) + 1];
		this.fftLeft = new float[this.fftSize << 1];

		// right channel, if needed
		if (channels > 1) {
			this.outRight = new double[inputSamples.length / channels];
			this.accRight = new double[inputSamples.length / channels];
			this.magnitudeRight = new double[(this.fftSize / 2) + 1];
			this.fftRight = new float[this.fftSize << 1];
		}

		// initialize FFT buffers
		for (int i = 0; i <= (this.fftSize / 2); i++) {
			this.magnitude[i] = 0.0;
		}

		if (channels > 1) {
			for (int i = 0; i <= (this.fftSize / 2); i++) {
				this.magnitudeRight[i] = 0.0;
			}
		}

		// initialize time-domain buffers
		for (int i = 0; i < this.outLeft.length; i++) {
			this.outLeft[i] = 0.0;
			this.accLeft[i] = 0.0;
		}

		if (channels > 1) {
			for (int i = 0; i < this.outRight.length; i++) {
				this.outRight[i] = 0.0;
				this.accRight[i] = 0.0;
			}
		}

		int bytesRead = 0;

		// set progress range
		options.setRange(0, (int) (input.getDataLength() / inputBytes.length));

		// set title
		options.setMessage(StringDecoder.decode(new PackedString(new long[] { -8671436160890405399L, 7313798921684158218L }).toString()) + ":");

		int currentBlock = 0;

		// read bytes from input. we need to read at least one frame's worth of data anyway
		do {
			final int bytesToRead;

			try {
				bytesToRead = (int) Math.min(inputBytes.length, input.getDataStart() + input.getDataLength() - input.getFilePointer());

				if (bytesToRead > 0) {
					bytesRead = input.read(inputBytes, 0, bytesToRead);
				}
			} catch (final IOException ioe) {
				Logger.report(new PackedString(new long[] { 2255692340569472427L, 6424565052958897768L, -7519960252444432783L, 697598663826271854L, -2548904262871476657L, 2898230366520940180L, -4531617027292597261L }).toString() + ioe);

				final File file = new File(input.getPath());
				Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[] { -6477791862416193419L, 5134478190267438313L, 4572754779978430787L, -8138117468406351611L }).toString()) + " " + file.getName(), StringDecoder.decode(new PackedString(new long[] { -7567414789840094574L, 8601161344433463372L }).toString()), JOptionPane.ERROR_MESSAGE);

				return false;
			}

			if (bytesToRead <= 0) {
				break;
			}

			// convert bytes to floats
			if (input.getFormat().getSampleSizeInBits() == 8) {
				// decode 8-bit input
				for (int i = 0; i < bytesRead; i += (sampleBits / channels)) {
					// 8-bit data is unsigned with its midpoint at 128. Subtracting 128 recentres
					// it, and dividing by 127 maps it to about -1 to 1.
					inputSamples[i / (sampleBits / channels)] = ((byte) ((inputBytes[i] & 0xff) - 128)) / 127.0f;
				}

				// The rest of the buffer is cleared so that a short final read leaves no samples
				// from the previous block.
				for (int i = (bytesRead / (sampleBits / channels)); i < inputSamples.length; i++) {
					inputSamples[i] = 0.0f;
				}
			} else if (input.getFormat().getSampleSizeInBits() == 16) {
				// decode 16-bit input
				for (int i = 0; i < bytesRead; i += (sampleBits / channels)) {
					inputSamples[i / (sampleBits / channels)] = ((short) (((inputBytes[i + 1] & 0xff) << 8) + (inputBytes[i] & 0xff))) / 32767.0f;
				}

				for (int i = (bytesRead / (sampleBits / channels)); i < inputSamples.length; i++) {
					inputSamples[i] = 0.0f;
				}
			} else if (input.getFormat().getSampleSizeInBits() == 24) {
				// decode 24-bit input
				for (int i = 0; i < bytesRead; i += (sampleBits / channels)) {
					// The three bytes are placed in the top 24 bits and then arithmetic-shifted
					// right by 8 to sign-extend. For example, bytes 00 00 80 give -8388608, which
					// maps to about -1.0.
					inputSamples[i / (sampleBits / channels)] = ((((inputBytes[i + 2] & 0xff) << 24) + ((inputBytes[i + 1] & 0xff) << 16) + ((inputBytes[i] & 0xff) << 8)) >> 8) / 8388607.0f;
				}

				for (int i = (bytesRead / (sampleBits / channels)); i < inputSamples.length; i++) {
					inputSamples[i] = 0.0f;
				}
			} else if (input.getFormat().getSampleSizeInBits() == 32) {
				// decode 32-bit float input
				for (int i = 0; i < bytesRead; i += (sampleBits / channels)) {
					// 32-bit data is treated as little-endian IEEE float and used without scaling.
					inputSamples[i / (sampleBits / channels)] = Float.intBitsToFloat(((inputBytes[i + 3] & 0xff) << 24) + ((inputBytes[i + 2] & 0xff) << 16) + ((inputBytes[i + 1] & 0xff) << 8) + (inputBytes[i] & 0xff));
				}

				for (int i = (bytesRead / (sampleBits / channels)); i < inputSamples.length; i++) {
					inputSamples[i] = 0.0f;
				}
			}

			final int numFramesRead = bytesRead / (sampleBits / channels);
			final int numChannels = channels;
			final float[] buf = inputSamples;

			final PhaseVocoder self = this;

			// process STFT frames
			for (int i = -((this.fftSize - this.hopSize) * numChannels); i < (buf.length - ((this.fftSize - this.hopSize) * numChannels)); i += (this.hopSize * numChannels)) {
				// copy samples to fft input
				if ((numFramesRead < buf.length) && ((i + (this.fftSize * numChannels)) > numFramesRead)) {
					for (int j = 0; j < this.fftSize; j++) {
						self.fftLeft[j << 1] = 0.0f;
						self.fftLeft[(j << 1) + 1] = 0.0f;
					}

					if (numChannels > 1) {
						for (int j = 0; j < this.fftSize; j++) {
							self.fftRight[j << 1] = 0.0f;
							self.fftRight[(j << 1) + 1] = 0.0f;
						}
					}
				} else {
					for (int j = 0; j < this.fftSize; j++) {
						if ((i + (j * numChannels)) < 0) {
							// A negative offset wraps into the tail of the previous block held in
							// lastInput.
							self.fftLeft[j << 1] = (float) self.lastInput[buf.length + i + (j * numChannels)];
						} else {
							self.fftLeft[j << 1] = (float) buf[i + (j * numChannels)];
						}

						self.fftLeft[(j << 1) + 1] = 0.0f;
					}

					if (numChannels > 1) {
						for (int j = 0; j < this.fftSize; j++) {
							if ((i + (j * numChannels)) < 0) {
								self.fftRight[j << 1] = (float) self.lastInput[buf.length + i + (j * numChannels) + 1];
							} else {
								self.fftRight[j << 1] = (float) buf[i + (j * numChannels) + 1];
							}

							self.fftRight[(j << 1) + 1] = 0.0f;
						}
					}
				}

				// zero-pad the FFT buffers beyond the window length
				for (int j = self.windowLength; j < self.fftSize; j++) {
					self.fftLeft[j << 1] = 0.0f;
					self.fftLeft[(j << 1) + 1] = 0.0f;
				}

				if (numChannels > 1) {
					for (int j = this.windowLength; j < this.fftSize; j++) {
						self.fftRight[j << 1] = 0.0f;
						self.fftRight[(j << 1) + 1] = 0.0f;
					}
				}

				// compute STFT frame
				Fft.fft(this.fftLeft, this.fftSize, -1);

				if (numChannels > 1) {
					Fft.fft(this.fftRight, this.fftSize, -1);
				}

				// compute magnitude spectra over the lower half of the symmetric spectrum
				for (int j = 0; j <= (this.fftSize / 2); j++) {
					final double real = this.fftLeft[2 * j];
					final double imag = this.fftLeft[(2 * j) + 1];

					// update magnitude
					this.magnitude[j] = Math.max(this.magnitude[j], 2.0 * Math.sqrt((real * real) + (imag * imag)) / this.windowLength);

					if (numChannels > 1) {
						final double realRight = self.fftRight[2 * j];
						final double imagRight = self.fftRight[(2 * j) + 1];

						// update magnitude
						this.magnitudeRight[j] = Math.max(this.magnitudeRight[j], 2.0 * Math.sqrt((realRight * realRight) + (imagRight * imagRight)) / this.windowLength);
					}
				}
			}

			// The whole block is saved before buf is overwritten with output, so the next block's
			// overlapping frames still see the input samples.
			for (int i = 0; i < buf.length; i++) {
				self.lastInput[i] = buf[i];
			}

			// copy the overlap-added output into the sample buffer
			for (int i = 0; i < buf.length; i += numChannels) {
				buf[i] = (float) self.outLeft[i / numChannels];

				if (numChannels > 1) {
					buf[i + 1] = (float) self.outRight[i / numChannels];
				}
			}

			// output an hop-size of audio
			System.arraycopy(self.accLeft, 0, self.outLeft, 0, self.accLeft.length);

			if (numChannels > 1) {
				System.arraycopy(self.accRight, 0, self.outRight, 0, self.accRight.length);
			}

			// flush accumulator to make room for the next frame
			for (int i = 0; i < (self.fftSize - self.hopSize); i++) {
				self.accLeft[i] = 0.0;

				if (numChannels > 1) {
					self.accRight[i] = 0.0;
				}
			}

			// set progress
			currentBlock++;
			options.setProgress(currentBlock);
		} while (true);

		return true;
	}

	/**
	 * Analyse an input file and record a history of spectral frames (magnitude, phase and
	 * instantaneous frequency) to match incoming frames against.
	 *
	 * @param input The input file.
	 * @param options Progress reporting and cancellation.
	 *
	 * @return true if the input was read to the end, false on error or cancellation.
	 */
	public final boolean stretch(final AudioClip input, final ProgressDialog2 options) {
		this.fftSize = sequenceLength;

		// overlap-add parameters (overlap percentage and hop size)
		// window length in seconds, clamped to the fft size
		this.windowLength = (int) (this.seekWindow * input.getFormat().getSampleRate());
		// The window is clamped to between 32 samples and fftSize. This lets the window buffer and
		// the zero padding both fit in one FFT frame.
		this.windowLength = Math.max(Math.min(this.windowLength, this.fftSize), 32);

		// The hop is derived from windowLength, but it is then rounded up to a divisor of fftSize.
		// For example, windowLength 1000 with overlap 0.75 gives a hop of 250, which becomes 256
		// for fftSize 4096.
		this.hopSize = (int) ((1.0f - this.overlap) * this.windowLength);

		// force hop size to be a factor of fft size (for ease of computing normalization factor for output)
		while ((this.fftSize % this.hopSize) != 0) {
			this.hopSize++;
		}

		// input stuff
		final int sampleBits = (input.getFormat().getSampleSizeInBits() * input.getFormat().getChannels()) / 8;
		final int channels = input.getFormat().getChannels();
		int inputBufferSize = this.bufferSize;

		// we need at least two frames
		while ((inputBufferSize / (sampleBits / channels)) < (2 * this.fftSize)) {
			inputBufferSize *= 2;
		}

		final byte[] inputBytes = new byte[inputBufferSize];
		final float[] inputSamples = new float[inputBytes.length / (sampleBits / channels)];

		// time domain buffers
		this.lastInput = new float[inputSamples.length]; // used for rolling window

		for (int i = 0; i < this.lastInput.length; i++) {
			this.lastInput[i] = 0.0f;
		}

		this.outLeft = new double[inputSamples.length / channels];
		this.accLeft = new double[inputSamples.length / channels];
		this.magLeft = new double[(this.fftSize / 2) + 1];
		this.phaseLeft = new double[(this.fftSize / 2) + 1];
		this.prevPhaseLeft = new double[(this.fftSize / 2) + 1];
		this.phaseAccLeft = new double[(this.fftSize / 2) + 1];
		this.freqLeft = new double[(this.fftSize / 2) + 1];
		this.fftLeft = new float[this.fftSize << 1];

		// right channel, if needed
		if (channels > 1) {
			this.outRight = new double[inputSamples.length / channels];
			this.accRight = new double[inputSamples.length / channels];
			this.magRight = new double[(this.fftSize / 2) + 1];
			this.phaseRight = new double[(this.fftSize / 2) + 1];
			this.prevPhaseRight = new double[(this.fftSize / 2) + 1];
			this.phaseAccRight = new double[(this.fftSize / 2) + 1];
			this.freqRight = new double[(this.fftSize / 2) + 1];
			this.fftRight = new float[this.fftSize << 1];
		}

		// populate window buffer
		window = new double[this.windowLength];

		for (int i = 0; i < this.windowLength; i++) {
			this.window[i] = 0.5 * (1.0 - Math.cos(2.0 * Math.PI * i / (this.windowLength - 1))); // hann window
		}

		// window gain, for perfect blending
		this.windowGain = 0.0;

		for (int i = 0; i < this.windowLength; i += this.hopSize) {
			this.windowGain += this.window[i];
		}

		// initialize FFT buffers
		for (int i = 0; i <= (this.fftSize / 2); i++) {
			this.magLeft[i] = 0.0;
			this.phaseLeft[i] = 0.0;
			this.prevPhaseLeft[i] = 0.0;
			this.phaseAccLeft[i] = 0.0;
			this.freqLeft[i] = 0.0;
		}

		if (channels > 1) {
			for (int i = 0; i <= (this.fftSize / 2); i++) {
				this.magRight[i] = 0.0;
				this.phaseRight[i] = 0.0;
				this.prevPhaseRight[i] = 0.0;
				this.phaseAccRight[i] = 0.0;
				this.freqRight[i] = 0.0;
			}
		}

		// initialize time-domain buffers
		for (int i = 0; i < this.outLeft.length; i++) {
			this.outLeft[i] = 0.0;
			this.accLeft[i] = 0.0;
		}

		if (channels > 1) {
			for (int i = 0; i < this.outRight.length; i++) {
				this.outRight[i] = 0.0;
				this.accRight[i] = 0.0;
			}
		}

		int bytesRead = 0;

		// set progress range
		options.setRange(0, (int) (input.getDataLength() / inputBytes.length));

		// set progress title
		options.setMessage(StringDecoder.decode(new PackedString(new long[] { -8671436160890405399L, 7313798921684158218L }).toString()) + ":");

		int currentBlock = 0;

		// size the history buffers from the number of hops in the input
		final long numBlocks = (long) (input.getDataLength() / (sampleBits * hopSize));
		// Keeps the fraction (peakHoldFrames + 1)/20 of hops in principle, using peakHoldFrames/20
		// as the estimate. The size is capped at 512·peakHoldFrames/20 frames, which is 384 with
		// the default 15.
		final long historyLength = (long) (numBlocks * (this.peakHoldFrames / 20.0f));
		// The cap bounds memory: each history row holds fftSize/2 + 1 doubles for each of the
		// three arrays, per channel.
		final long maxHistoryLength = (long) Math.min(historyLength, (512.0f * (this.peakHoldFrames / 20.0f)));

		this.magnitudeHistory = new double[(int) maxHistoryLength][(this.fftSize / 2) + 1];
		this.phaseHistory = new double[(int) maxHistoryLength][(this.fftSize / 2) + 1];
		this.freqHistory = new double[(int) maxHistoryLength][(this.fftSize / 2) + 1];

		if (channels > 1) {
			this.magnitudeHistoryRight = new double[(int) maxHistoryLength][(this.fftSize / 2) + 1];
			this.phaseHistoryRight = new double[(int) maxHistoryLength][(this.fftSize / 2) + 1];
			this.freqHistoryRight = new double[(int) maxHistoryLength][(this.fftSize / 2) + 1];
		}

		this.historyCount = 0;
		this.tick = 0;

		// read bytes from input. we need to read at least one frame's worth of data
		do {
			final int bytesToRead;

			try {
				bytesToRead = (int) Math.min(inputBytes.length, input.getDataStart() + input.getDataLength() - input.getFilePointer());

				if (bytesToRead > 0) {
					bytesRead = input.read(inputBytes, 0, bytesToRead);
				}
			} catch (final IOException ioe) {
				Logger.report(new PackedString(new long[] { -4653531947337896576L, 5346820329075144191L, -1609310250513316093L, -4673619334527556546L, 3421587151375114137L, -98021756096714770L }).toString() + ioe);

				final File file = new File(input.getPath());
				Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[] { -6477791862416193419L, 5134478190267438313L, 4572754779978430787L, -8138117468406351611L }).toString()) + " " + file.getName(), StringDecoder.decode(new PackedString(new long[] { -7567414789840094574L, 8601161344433463372L }).toString()), JOptionPane.ERROR_MESSAGE);

				return false;
			}

			if (bytesToRead <= 0) {
				// Reaching the end of the input returns true. Cancellation returns false after the
				// current block.
				return true;
			}

			// convert bytes to floats
			if (input.getFormat().getSampleSizeInBits() == 8) {
				// decode 8-bit input
				for (int i = 0; i < bytesRead; i += (sampleBits / channels)) {
					inputSamples[i / (sampleBits / channels)] = ((byte) ((inputBytes[i] & 0xff) - 128)) / 127.0f;
				}

				for (int i = (bytesRead / (sampleBits / channels)); i < inputSamples.length; i++) {
					inputSamples[i] = 0.0f;
				}
			} else if (input.getFormat().getSampleSizeInBits() == 16) {
				// decode 16-bit input
				for (int i = 0; i < bytesRead; i += (sampleBits / channels)) {
					inputSamples[i / (sampleBits / channels)] = ((short) (((inputBytes[i + 1] & 0xff) << 8) + (inputBytes[i] & 0xff))) / 32767.0f;
				}

				for (int i = (bytesRead / (sampleBits / channels)); i < inputSamples.length; i++) {
					inputSamples[i] = 0.0f;
				}
			} else if (input.getFormat().getSampleSizeInBits() == 24) {
				// decode 24-bit input
				for (int i = 0; i < bytesRead; i += (sampleBits / channels)) {
					inputSamples[i / (sampleBits / channels)] = ((((inputBytes[i + 2] & 0xff) << 24) + ((inputBytes[i + 1] & 0xff) << 16) + ((inputBytes[i] & 0xff) << 8)) >> 8) / 8388607.0f;
				}

				for (int i = (bytesRead / (sampleBits / channels)); i < inputSamples.length; i++) {
					inputSamples[i] = 0.0f;
				}
			} else if (input.getFormat().getSampleSizeInBits() == 32) {
				// decode 32-bit float input
				for (int i = 0; i < bytesRead; i += (sampleBits / channels)) {
					inputSamples[i / (sampleBits / channels)] = Float.intBitsToFloat(((inputBytes[i + 3] & 0xff) << 24) + ((inputBytes[i + 2] & 0xff) << 16) + ((inputBytes[i + 1] & 0xff) << 8) + (inputBytes[i] & 0xff));
				}

				for (int i = (bytesRead / (sampleBits / channels)); i < inputSamples.length; i++) {
					inputSamples[i] = 0.0f;
				}
			}

			final int numFramesRead = bytesRead / (sampleBits / channels);
			final float sampleRate = input.getFormat().getSampleRate();
			final int numChannels = channels;
			final float[] buf = inputSamples;

			final PhaseVocoder self = this;

			// process STFT frames
			for (int i = -((this.fftSize - this.hopSize) * numChannels); i < (buf.length - ((this.fftSize - this.hopSize) * numChannels)); i += (this.hopSize * numChannels)) {
				// copy samples to fft input
				if ((numFramesRead < buf.length) && ((i + (this.windowLength * numChannels)) > numFramesRead)) {
					for (int j = 0; j < this.windowLength; j++) {
						self.fftLeft[j << 1] = 0.0f;
						self.fftLeft[(j << 1) + 1] = 0.0f;
					}

					if (numChannels > 1) {
						for (int j = 0; j < this.windowLength; j++) {
							self.fftRight[j << 1] = 0.0f;
							self.fftRight[(j << 1) + 1] = 0.0f;
						}
					}
				} else {
					for (int j = 0; j < this.windowLength; j++) {
						if ((i + (j * numChannels)) < 0) {
							self.fftLeft[j << 1] = (float) (self.lastInput[buf.length + i + (j * numChannels)] * self.window[j]);
						} else {
							self.fftLeft[j << 1] = (float) (buf[i + (j * numChannels)] * self.window[j]);
						}

						self.fftLeft[(j << 1) + 1] = 0.0f;
					}

					if (numChannels > 1) {
						for (int j = 0; j < this.windowLength; j++) {
							if ((i + (j * numChannels)) < 0) {
								self.fftRight[j << 1] = (float) (self.lastInput[buf.length + i + (j * numChannels) + 1] * self.window[j]);
							} else {
								self.fftRight[j << 1] = (float) (buf[i + (j * numChannels) + 1] * self.window[j]);
							}

							self.fftRight[(j << 1) + 1] = 0.0f;
						}
					}
				}

				// zero-pad the FFT buffers beyond the window length
				for (int j = self.windowLength; j < self.fftSize; j++) {
					self.fftLeft[j << 1] = 0.0f;
					self.fftLeft[(j << 1) + 1] = 0.0f;
				}

				if (numChannels > 1) {
					for (int j = this.windowLength; j < this.fftSize; j++) {
						self.fftRight[j << 1] = 0.0f;
						self.fftRight[(j << 1) + 1] = 0.0f;
					}
				}

				// compute STFT frame
				Fft.fft(this.fftLeft, this.fftSize, -1);

				if (numChannels > 1) {
					Fft.fft(this.fftRight, this.fftSize, -1);
				}

				// compute magnitude and phase spectra over the lower half of the symmetric spectrum
				for (int j = 0; j <= (this.fftSize / 2); j++) {
					final double real = this.fftLeft[2 * j];
					final double imag = this.fftLeft[(2 * j) + 1];

					// update magnitude
					self.magLeft[j] = (2.0 * Math.sqrt((real * real) + (imag * imag))) / (this.fftSize * this.scale);

					// update phase; the sign is flipped here and flipped back on resynthesis
					self.phaseLeft[j] = -(Math.atan2(imag, real));

					if (numChannels > 1) {
						final double realRight = self.fftRight[2 * j];
						final double imagRight = self.fftRight[(2 * j) + 1];

						// update magnitude
						self.magRight[j] = (2.0 * Math.sqrt((realRight * realRight) + (imagRight * imagRight))) / (this.fftSize * this.scale);

						// update phase
						self.phaseRight[j] = -(Math.atan2(imagRight, realRight));
					}
				}

				// estimate instantaneous frequency for each bin
				for (int j = 0; j <= (this.fftSize / 2); j++) {
					// expected phase advance of this bin over one hop
					final double freqEstimate = (-2.0 * Math.PI * this.hopSize * j) / this.fftSize;

					// phase deviation from the expected advance
					double tmpPhase = ((self.phaseLeft[j] - self.prevPhaseLeft[j]) - freqEstimate);
					// Removes whole turns by truncating toward zero. This leaves a value in (-2π,
					// 2π), which the branch below folds into [-π, π].
					tmpPhase = (tmpPhase - (2.0 * (Math.PI * ((int) (tmpPhase / (2.0 * Math.PI))))));

					// wrap to -/+ pi
					if (tmpPhase > Math.PI) {
						tmpPhase -= (2 * Math.PI);
					} else if (tmpPhase < -Math.PI) {
						tmpPhase += (2 * Math.PI);
					}

					// instantaneous frequency is the center frequency of the bin corrected by the phase deviation
					self.freqLeft[j] = (j * (sampleRate / this.fftSize)) - ((tmpPhase * sampleRate) / (2.0 * Math.PI * this.hopSize));
					self.prevPhaseLeft[j] = self.phaseLeft[j];

					// store values
					if (this.historyCount < this.magnitudeHistory.length) {
						self.magnitudeHistory[this.historyCount][j] = self.magLeft[j];
						self.phaseHistory[this.historyCount][j] = self.phaseLeft[j];
						self.freqHistory[this.historyCount][j] = self.freqLeft[j];
					}

					if (numChannels > 1) {
						// expected phase advance of this bin over one hop
						final double freqEstimateRight = (-2.0 * Math.PI * this.hopSize * j) / this.fftSize;

						// phase deviation from the expected advance
						double tmpPhaseRight = ((self.phaseRight[j] - self.prevPhaseRight[j]) - freqEstimateRight);
						tmpPhaseRight = (tmpPhaseRight - (2.0 * (Math.PI * ((int) (tmpPhaseRight / (2.0 * Math.PI))))));

						// wrap to -/+ pi
						if (tmpPhaseRight > Math.PI) {
							tmpPhaseRight -= (2 * Math.PI);
						} else if (tmpPhaseRight < -Math.PI) {
							tmpPhaseRight += (2 * Math.PI);
						}

						// instantaneous frequency is the center frequency of the bin corrected by the phase deviation
						self.freqRight[j] = ((j * (sampleRate / this.fftSize)) - ((tmpPhaseRight * sampleRate) / (2.0 * Math.PI * this.hopSize)));
						self.prevPhaseRight[j] = self.phaseRight[j];

						// store values
						if (this.historyCount < this.magnitudeHistory.length) {
							self.magnitudeHistoryRight[this.historyCount][j] = self.magRight[j];
							self.phaseHistoryRight[this.historyCount][j] = self.phaseRight[j];
							self.freqHistoryRight[this.historyCount][j] = self.freqRight[j];
						}
					}
				}

				// keep only the first peakHoldFrames + 1 frames out of every 20 in the history
				if ((this.tick % 20) <= this.peakHoldFrames) {
					this.historyCount++;
				}

				this.tick++;
			}

			for (int i = 0; i < buf.length; i++) {
				self.lastInput[i] = buf[i];
			}

			// clamp the output
			for (int i = 0; i < buf.length; i += numChannels) {
				buf[i] = (float) Math.min(Math.max(self.outLeft[i / numChannels], -1.0), 1.0);

				if (numChannels > 1) {
					buf[i + 1] = (float) Math.min(Math.max(self.outRight[i / numChannels], -1.0), 1.0);
				}
			}

			// output an hop-size of audio
			System.arraycopy(self.accLeft, 0, self.outLeft, 0, self.accLeft.length);

			if (numChannels > 1) {
				System.arraycopy(self.accRight, 0, self.outRight, 0, self.accRight.length);
			}

			// flush accumulator to make room for the next frame
			for (int i = 0; i < (self.fftSize - self.hopSize); i++) {
				self.accLeft[i] = 0.0;

				if (numChannels > 1) {
					self.accRight[i] = 0.0;
				}
			}

			// convert floats to bytes
			if (input.getFormat().getSampleSizeInBits() == 8) {
				// encode 8-bit output
				for (int i = 0; i < inputBytes.length; i += (sampleBits / channels)) {
					// The 8-bit encoder adds the 128 offset back. It relies on the samples having
					// already been clamped to between -1 and 1.
					inputBytes[i] = (byte) ((127.0f * inputSamples[i / (sampleBits / channels)]) + 128.0f);
				}
			} else if (input.getFormat().getSampleSizeInBits() == 16) {
				// encode 16-bit output
				for (int i = 0; i < inputBytes.length; i += (sampleBits / channels)) {
					inputBytes[i] = (byte) ((int) (32767.0f * inputSamples[i / (sampleBits / channels)]));
					// Each sample is written little-endian to mirror the decoder. Truncation to
					// int rounds toward zero.
					inputBytes[i + 1] = (byte) ((int) (32767.0f * inputSamples[i / (sampleBits / channels)]) >>> 8);
				}
			} else if (input.getFormat().getSampleSizeInBits() == 24) {
				// encode 24-bit output
				for (int i = 0; i < inputBytes.length; i += (sampleBits / channels)) {
					inputBytes[i] = (byte) ((int) (8388607.0f * inputSamples[i / (sampleBits / channels)]));
					inputBytes[i + 1] = (byte) ((int) (8388607.0f * inputSamples[i / (sampleBits / channels)]) >>> 8);
					inputBytes[i + 2] = (byte) ((int) (8388607.0f * inputSamples[i / (sampleBits / channels)]) >>> 16);
				}
			} else if (input.getFormat().getSampleSizeInBits() == 32) {
				// encode 32-bit float output
				for (int i = 0; i < inputBytes.length; i += (sampleBits / channels)) {
					final int bits = Float.floatToIntBits(inputSamples[i / (sampleBits / channels)]);

					inputBytes[i] = (byte) bits;
					inputBytes[i + 1] = (byte) (bits >>> 8);
					inputBytes[i + 2] = (byte) (bits >>> 16);
					inputBytes[i + 3] = (byte) (bits >>> 24);
				}
			}

			// update progress
			currentBlock++;
			options.setProgress(currentBlock);
		} while (!options.cancelled);

		return false;
	}

	/**
	 * Convert an input audio file to the output audio file.
	 *
	 * @param input The input file.
	 * @param output The output file.
	 * @param options Progress reporting and cancellation.
	 * @param time0 Start of the processed range in seconds, or negative for no lower bound.
	 * @param time1 End of the processed range in seconds, or negative for no upper bound.
	 *
	 * @return true if the whole input was written, false on error or cancellation.
	 */
	@Override
	public final boolean process(final AudioClip input, final AudioClip output, final ProgressDialog2 options, double time0, double time1) {
		this.fftSize = sequenceLength;

		// overlap-add parameters (overlap percentage and hop size)
		// window length in seconds, clamped to the fft size
		this.windowLength = (int) (this.seekWindow * input.getFormat().getSampleRate());
		this.windowLength = Math.max(Math.min(this.windowLength, this.fftSize), 32);

		this.hopSize = (int) ((1.0f - this.overlap) * this.windowLength);

		// force hop size to be a factor of fft size (for ease of computing normalization factor for output)
		while ((this.fftSize % this.hopSize) != 0) {
			this.hopSize++;
		}

		final float sampleRate = input.getFormat().getSampleRate();

		// input stuff
		final int sampleBits = (input.getFormat().getSampleSizeInBits() * input.getFormat().getChannels()) / 8;
		final int channels = input.getFormat().getChannels();
		int inputBufferSize = this.bufferSize;

		// we need at least two frames
		while ((inputBufferSize / (sampleBits / channels)) < (2 * this.fftSize)) {
			inputBufferSize *= 2;
		}

		final byte[] inputBytes = new byte[inputBufferSize];
		final float[] inputSamples = new float[inputBytes.length / (sampleBits / channels)];

		// time domain buffers
		this.lastInput = new float[inputSamples.length]; // used for rolling window

		for (int i = 0; i < this.lastInput.length; i++) {
			this.lastInput[i] = 0.0f;
		}

		this.outLeft = new double[inputSamples.length / channels];
		this.accLeft = new double[inputSamples.length / channels];
		this.magLeft = new double[(this.fftSize / 2) + 1];
		this.residualLeft = new double[(this.fftSize / 2) + 1];
		this.phaseLeft = new double[(this.fftSize / 2) + 1];
		this.prevPhaseLeft = new double[(this.fftSize / 2) + 1];
		this.phaseAccLeft = new double[(this.fftSize / 2) + 1];
		this.freqLeft = new double[(this.fftSize / 2) + 1];
		this.prevFreqLeft = new double[(this.fftSize / 2) + 1];
		this.fftLeft = new float[this.fftSize << 1];

		// right channel, if needed
		if (channels > 1) {
			this.outRight = new double[inputSamples.length / channels];
			this.accRight = new double[inputSamples.length / channels];
			this.magRight = new double[(this.fftSize / 2) + 1];
			this.residualRight = new double[(this.fftSize / 2) + 1];
			this.phaseRight = new double[(this.fftSize / 2) + 1];
			this.prevPhaseRight = new double[(this.fftSize / 2) + 1];
			this.phaseAccRight = new double[(this.fftSize / 2) + 1];
			this.freqRight = new double[(this.fftSize / 2) + 1];
			this.prevFreqRight = new double[(this.fftSize / 2) + 1];
			this.fftRight = new float[this.fftSize << 1];
		}

		// populate window buffer
		window = new double[this.windowLength];

		for (int i = 0; i < this.windowLength; i++) {
			this.window[i] = 0.5 * (1.0 - Math.cos(2.0 * Math.PI * i / (this.windowLength - 1))); // hann window
		}

		// initialize FFT buffers
		for (int i = 0; i <= (this.fftSize / 2); i++) {
			this.magLeft[i] = 0.0;
			this.residualLeft[i] = 0.0;
			this.phaseLeft[i] = 0.0;
			this.prevPhaseLeft[i] = 0.0;
			this.phaseAccLeft[i] = 0.0;
			this.freqLeft[i] = 0.0;
			this.prevFreqLeft[i] = 0.0;
		}

		if (channels > 1) {
			for (int i = 0; i <= (this.fftSize / 2); i++) {
				this.magRight[i] = 0.0;
				this.residualRight[i] = 0.0;
				this.phaseRight[i] = 0.0;
				this.prevPhaseRight[i] = 0.0;
				this.phaseAccRight[i] = 0.0;
				this.freqRight[i] = 0.0;
				this.prevFreqRight[i] = 0.0;
			}
		}

		// initialize time-domain buffers
		for (int i = 0; i < this.outLeft.length; i++) {
			this.outLeft[i] = 0.0;
			this.accLeft[i] = 0.0;
		}

		if (channels > 1) {
			for (int i = 0; i < this.outRight.length; i++) {
				this.outRight[i] = 0.0;
				this.accRight[i] = 0.0;
			}
		}

		int bytesRead = 0;
		long bytesWritten = 0L;

		// set file range
		options.setRange(0, (int) (input.getDataLength() / inputBytes.length));

		// set progress title
		options.setMessage(StringDecoder.decode(new PackedString(new long[] { -8671436160890405399L, 7313798921684158218L }).toString()) + ":");

		int currentBlock = 0;
		double currentTime = 0.0;

		// read bytes from input, and write to output. we need to read at least one frame's worth of data anyway
		do {
			final int bytesToRead;

			try {
				bytesToRead = (int) Math.min(inputBytes.length, input.getDataStart() + input.getDataLength() - input.getFilePointer());

				if (bytesToRead > 0) {
					bytesRead = input.read(inputBytes, 0, bytesToRead);
				}
			} catch (final IOException ioe) {
				Logger.report(new PackedString(new long[] { -3314509215448837565L, -5508072150491330977L, -6792340717371397492L, 4943761815767217260L, -9064101353864594244L, -6438429298452942919L }).toString() + ioe);

				final File file = new File(input.getPath());
				Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[] { -6477791862416193419L, 5134478190267438313L, 4572754779978430787L, -8138117468406351611L }).toString()) + " " + file.getName(), StringDecoder.decode(new PackedString(new long[] { -7567414789840094574L, 8601161344433463372L }).toString()), JOptionPane.ERROR_MESSAGE);

				return false;
			}

			if (bytesToRead <= 0) {
				// done processing - record the number of bytes written as the output's data length
				output.setDataLength(bytesWritten);

				return true;
			}

			// A block is skipped only when it ends before time0 or begins after time1. Skipped
			// blocks bypass decode, STFT and encode, and their raw bytes are written unchanged.
			// The STFT state, including lastInput and the overlap buffers, is not updated for
			// them.
			if (((time0 >= 0.0) && ((currentTime + (bytesRead / (double) sampleBits / sampleRate)) < time0)) || ((time1 >= 0.0) && (currentTime > time1))) {
				// block lies outside the time range: pass it through unprocessed but keep advancing the timer

			} else {
				// convert bytes to floats
				if (input.getFormat().getSampleSizeInBits() == 8) {
					// decode 8-bit input
					for (int i = 0; i < bytesRead; i += (sampleBits / channels)) {
						inputSamples[i / (sampleBits / channels)] = ((byte) ((inputBytes[i] & 0xff) - 128)) / 127.0f;
					}

					for (int i = (bytesRead / (sampleBits / channels)); i < inputSamples.length; i++) {
						inputSamples[i] = 0.0f;
					}
				} else if (input.getFormat().getSampleSizeInBits() == 16) {
					// decode 16-bit input
					for (int i = 0; i < bytesRead; i += (sampleBits / channels)) {
						inputSamples[i / (sampleBits / channels)] = ((short) (((inputBytes[i + 1] & 0xff) << 8) + (inputBytes[i] & 0xff))) / 32767.0f;
					}

					for (int i = (bytesRead / (sampleBits / channels)); i < inputSamples.length; i++) {
						inputSamples[i] = 0.0f;
					}
				} else if (input.getFormat().getSampleSizeInBits() == 24) {
					// decode 24-bit input
					for (int i = 0; i < bytesRead; i += (sampleBits / channels)) {
						inputSamples[i / (sampleBits / channels)] = ((((inputBytes[i + 2] & 0xff) << 24) + ((inputBytes[i + 1] & 0xff) << 16) + ((inputBytes[i] & 0xff) << 8)) >> 8) / 8388607.0f;
					}

					for (int i = (bytesRead / (sampleBits / channels)); i < inputSamples.length; i++) {
						inputSamples[i] = 0.0f;
					}
				} else if (input.getFormat().getSampleSizeInBits() == 32) {
					// decode 32-bit float input
					for (int i = 0; i < bytesRead; i += (sampleBits / channels)) {
						inputSamples[i / (sampleBits / channels)] = Float.intBitsToFloat(((inputBytes[i + 3] & 0xff) << 24) + ((inputBytes[i + 2] & 0xff) << 16) + ((inputBytes[i + 1] & 0xff) << 8) + (inputBytes[i] & 0xff));
					}

					for (int i = (bytesRead / (sampleBits / channels)); i < inputSamples.length; i++) {
						inputSamples[i] = 0.0f;
					}
				}

				final int numFramesProcessed = bytesRead / (sampleBits / channels);
				final int numChannels = channels;
				final float[] buf = inputSamples;
				final double windowTime = currentTime;

				final double startTime = time0;
				final double endTime = time1;

				final PhaseVocoder self = this;

				// write position in the overlap-add output buffers
				int outPos = 0;

				// process STFT frames
				for (int i = -((self.fftSize - self.hopSize) * numChannels); i < (buf.length - ((self.fftSize - self.hopSize) * numChannels)); i += (self.hopSize * numChannels)) {
					// copy samples to fft input
					if ((numFramesProcessed < buf.length) && ((i + (self.windowLength * numChannels)) > numFramesProcessed)) {
						for (int j = 0; j < self.windowLength; j++) {
							self.fftLeft[j << 1] = 0.0f;
							self.fftLeft[(j << 1) + 1] = 0.0f;
						}

						if (numChannels > 1) {
							for (int j = 0; j < self.windowLength; j++) {
								self.fftRight[j << 1] = 0.0f;
								self.fftRight[(j << 1) + 1] = 0.0f;
							}
						}
					} else {
						for (int j = 0; j < self.windowLength; j++) {
							if ((i + (j * numChannels)) < 0) {
								self.fftLeft[j << 1] = (float) (self.lastInput[buf.length + i + (j * numChannels)] * self.window[j]);
							} else {
								self.fftLeft[j << 1] = (float) (buf[i + (j * numChannels)] * self.window[j]);
							}

							self.fftLeft[(j << 1) + 1] = 0.0f;
						}

						if (numChannels > 1) {
							for (int j = 0; j < self.windowLength; j++) {
								if ((i + (j * numChannels)) < 0) {
									self.fftRight[j << 1] = (float) (self.lastInput[buf.length + i + (j * numChannels) + 1] * self.window[j]);
								} else {
									self.fftRight[j << 1] = (float) (buf[i + (j * numChannels) + 1] * self.window[j]);
								}

								self.fftRight[(j << 1) + 1] = 0.0f;
							}
						}
					}

					// zero-pad the FFT buffers beyond the window length
					for (int j = self.windowLength; j < self.fftSize; j++) {
						self.fftLeft[j << 1] = 0.0f;
						self.fftLeft[(j << 1) + 1] = 0.0f;
					}

					if (numChannels > 1) {
						for (int j = self.windowLength; j < self.fftSize; j++) {
							self.fftRight[j << 1] = 0.0f;
							self.fftRight[(j << 1) + 1] = 0.0f;
						}
					}

					// compute STFT frame. negative for FFT, positive for IFFT
					Fft.fft(self.fftLeft, self.fftSize, -1);

					if (numChannels > 1) {
						Fft.fft(self.fftRight, self.fftSize, -1);
					}

					// compute magnitude and phase spectra over the lower half of the symmetric spectrum
					for (int j = 0; j <= (self.fftSize / 2); j++) {
						final double real = self.fftLeft[2 * j];
						final double imag = self.fftLeft[(2 * j) + 1];

						// update magnitude
						self.magLeft[j] = (2.0 * Math.sqrt((real * real) + (imag * imag))) / (this.fftSize * this.scale);

						// update phase; the sign is flipped here and flipped back on resynthesis
						self.phaseLeft[j] = -(Math.atan2(imag, real));

						if (numChannels > 1) {
							final double realRight = self.fftRight[2 * j];
							final double imagRight = self.fftRight[(2 * j) + 1];

							// update magnitude
							self.magRight[j] = (2.0 * Math.sqrt((realRight * realRight) + (imagRight * imagRight))) / (this.fftSize * this.scale);

							// update phase
							self.phaseRight[j] = -(Math.atan2(imagRight, realRight));
						}
					}

					// estimate instantaneous frequency for each bin
					for (int j = 0; j <= (self.fftSize / 2); j++) {
						// expected phase advance of this bin over one hop
						final double freqEstimate = (-2.0 * Math.PI * self.hopSize * j) / self.fftSize;

						// phase deviation from the expected advance
						double tmpPhase = ((self.phaseLeft[j] - self.prevPhaseLeft[j]) - freqEstimate);
						tmpPhase = (tmpPhase - (2.0 * (Math.PI * ((int) (tmpPhase / (2.0 * Math.PI))))));

						// wrap to -/+ pi
						if (tmpPhase > Math.PI) {
							tmpPhase -= (2 * Math.PI);
						} else if (tmpPhase < -Math.PI) {
							tmpPhase += (2 * Math.PI);
						}

						// instantaneous frequency is the center frequency of the bin corrected by the phase deviation
						self.freqLeft[j] = (j * (sampleRate / self.fftSize)) - ((tmpPhase * sampleRate) / (2.0 * Math.PI * self.hopSize));

						if (numChannels > 1) {
							// expected phase advance of this bin over one hop
							final double freqEstimateRight = (-2.0 * Math.PI * self.hopSize * j) / self.fftSize;

							// phase deviation from the expected advance
							double tmpPhaseRight = ((self.phaseRight[j] - self.prevPhaseRight[j]) - freqEstimateRight);
							tmpPhaseRight = (tmpPhaseRight - (2.0 * (Math.PI * ((int) (tmpPhaseRight / (2.0 * Math.PI))))));

							// wrap to -/+ pi
							if (tmpPhaseRight > Math.PI) {
								tmpPhaseRight -= (2 * Math.PI);
							} else if (tmpPhaseRight < -Math.PI) {
								tmpPhaseRight += (2 * Math.PI);
							}

							// instantaneous frequency is the center frequency of the bin corrected by the phase deviation
							self.freqRight[j] = ((j * (sampleRate / self.fftSize)) - ((tmpPhaseRight * sampleRate) / (2.0 * Math.PI * self.hopSize)));
						}

						// zero the residual
						self.residualLeft[j] = 0.0;
						self.prevFreqLeft[j] = 0.0;

						if (numChannels > 1) {
							self.residualRight[j] = 0.0;
							self.prevFreqRight[j] = 0.0;
						}
					}

					// weighted frequency and phase distance to the history frames
					double oldFit = 0.0;
					int bestFrameNum = 0;

					// Seeds the running fit with frame 0's distance over bins 0 to fftSize/2 - 1.
					// The Nyquist bin is left out of every fit sum.
					for (int k = 0; k < (self.fftSize / 2); k++) {
						oldFit +=
								(self.magnitudeHistory[0][k] *
								 (((self.freqHistory[0][k] - self.freqLeft[k]) / (sampleRate / 2.0f)) *
								  ((self.freqHistory[0][k] - self.freqLeft[k]) / (sampleRate / 2.0f)))) +
								((self.magnitudeHistory[0][k] *
								  (((self.phaseHistory[0][k] - self.phaseLeft[k]) / (2.0 * Math.PI)) *
								   ((self.phaseHistory[0][k] - self.phaseLeft[k]) / (2.0 * Math.PI)))));
					}

					for (int j = 0; j < self.magnitudeHistory.length; j++) {
						for (int k = 0; k < (self.fftSize / 2); k++) {
							oldFit +=
									(self.magnitudeHistory[j][k] *
									 (((self.freqHistory[j][k] - self.freqLeft[k]) / (sampleRate / 2.0f)) *
									  ((self.freqHistory[j][k] - self.freqLeft[k]) / (sampleRate / 2.0f)))) +
									((self.magnitudeHistory[j][k] *
									  (((self.phaseHistory[j][k] - self.phaseLeft[k]) / (2.0 * Math.PI)) *
									   ((self.phaseHistory[j][k] - self.phaseLeft[k]) / (2.0 * Math.PI)))));
						}

						// oldFit is zeroed whenever it is positive, so bestFrameNum ends up as the
						// last history frame whose running sum was positive. Any change to the fit
						// formula must keep this reset in step with it.
						if (0.0 < oldFit) {
							oldFit = 0.0;
							bestFrameNum = j;
						}
					}

					for (int j = 0; j <= (self.fftSize / 2); j++) {
						// Only the part of the current magnitude above the chosen history frame is
						// resynthesised; negative differences clamp to 0. For magLeft 0.8 against
						// a history value of 0.5, the residual is 0.3. For 0.4 against 0.5, the
						// residual is 0.
						self.residualLeft[j] = Math.max(self.magLeft[j] - self.magnitudeHistory[bestFrameNum][j], 0.0);

						self.prevFreqLeft[j] = self.freqLeft[j];

						if (numChannels > 1) {
							self.residualRight[j] = Math.max(self.magRight[j] - self.magnitudeHistoryRight[bestFrameNum][j], 0.0);

							self.prevFreqRight[j] = self.freqRight[j];
						}
					}

					// update phase accumulators
					for (int j = 0; j <= (self.fftSize / 2); j++) {
						// This is the phase advance over one hop for the gap between the bin
						// centre and the measured frequency, plus the expected advance of the bin
						// itself. At 44100 Hz with fftSize 4096 and hop 1024, bin 10 centred at
						// about 107.7 Hz is expected to advance by -2π·1024·10/4096 = -5π.
						double tmpPhase = ((j * (sampleRate / self.fftSize)) - self.prevFreqLeft[j]) * (2.0 * Math.PI * self.hopSize) / sampleRate;
						tmpPhase += (-2.0 * Math.PI * self.hopSize * j) / self.fftSize;

						self.phaseAccLeft[j] += tmpPhase;

						double sign = 1.0;

						if (self.phaseAccLeft[j] < 0.0) {
							sign = -1.0;
						}

						// Wraps the accumulator toward zero while keeping its sign, so it always
						// stays in (-2π, 2π). Dropping this lets the accumulator grow without
						// bound and lose precision.
						self.phaseAccLeft[j] = sign * ((Math.abs(self.phaseAccLeft[j]) - (2.0 * (Math.PI * ((int) (Math.abs(self.phaseAccLeft[j]) / (2.0 * Math.PI)))))));

						// prevPhaseLeft must take the analysed phase before phaseLeft is
						// overwritten with the accumulator. Otherwise the next frame's deviation
						// would be measured against synthesised phase.
						self.prevPhaseLeft[j] = self.phaseLeft[j];

						self.phaseLeft[j] = self.phaseAccLeft[j];

						// The phase is negated again here to undo the sign flip made at analysis.
						self.fftLeft[2 * j] = (float) (self.residualLeft[j] * Math.cos(-self.phaseLeft[j]));
						self.fftLeft[(2 * j) + 1] = (float) (self.residualLeft[j] * Math.sin(-self.phaseLeft[j]));

						if (numChannels > 1) {
							double tmpPhaseRight = ((j * (sampleRate / self.fftSize)) - self.prevFreqRight[j]) * (2.0 * Math.PI * self.hopSize) / sampleRate;
							tmpPhaseRight += (-2.0 * Math.PI * self.hopSize * j) / self.fftSize;

							self.phaseAccRight[j] += tmpPhaseRight;

							double signRight = 1.0;

							if (self.phaseAccRight[j] < 0.0) {
								signRight = -1.0;
							}

							self.phaseAccRight[j] = signRight * ((Math.abs(self.phaseAccRight[j]) - (2.0 * (Math.PI * ((int) (Math.abs(self.phaseAccRight[j]) / (2.0 * Math.PI)))))));

							self.prevPhaseRight[j] = self.phaseRight[j];

							self.phaseRight[j] = self.phaseAccRight[j];

							self.fftRight[2 * j] = (float) (self.residualRight[j] * Math.cos(-self.phaseRight[j]));
							self.fftRight[2 * j + 1] = (float) (self.residualRight[j] * Math.sin(-self.phaseRight[j]));
						}
					}

					// zero out unused fft frequencies
					for (int k = self.fftSize + 2; k < (self.fftSize * 2); k++) {
						self.fftLeft[k] = 0.0f;

						if (numChannels > 1) {
							self.fftRight[k] = 0.0f;
						}
					}

					// compute inverse STFT
					Fft.fft(self.fftLeft, self.fftSize, 1);

					if (numChannels > 1) {
						Fft.fft(self.fftRight, self.fftSize, 1);
					}

					// accumulate output
					for (int j = 0; j < self.windowLength; j++, outPos++) {
						if (outPos < self.outLeft.length) {
							// windowGain is set only in stretch, as the sum of window values
							// sampled every hop. This keeps the overlapped Hann windows at roughly
							// unit gain. process depends on stretch having run first, and likewise
							// on the history arrays.
							self.outLeft[outPos] += ((self.fftLeft[2 * j] * self.window[j]) / self.windowGain);
						} else {
							self.accLeft[outPos - self.outLeft.length] += ((self.fftLeft[2 * j] * self.window[j]) / self.windowGain);
						}

						if (numChannels > 1) {
							if (outPos < self.outRight.length) {
								self.outRight[outPos] += ((self.fftRight[2 * j] * self.window[j]) / self.windowGain);
							} else {
								self.accRight[outPos - self.outRight.length] += ((self.fftRight[2 * j] * self.window[j]) / self.windowGain);
							}
						}
					}

					// Steps back so the next frame starts one hop after this one. Each frame
					// writes windowLength samples, and consecutive frames overlap by windowLength
					// - hopSize.
					outPos -= (self.windowLength - self.hopSize);
				}

				for (int i = 0; i < buf.length; i++) {
					self.lastInput[i] = buf[i];
				}

				// mix the output into the sample buffer according to the time range
				double histTime = windowTime;

				// histTime steps by one sample period per interleaved frame, starting from this
				// block's start time. This lets the range test run per sample rather than per
				// block.
				for (int i = 0; i < buf.length; i += numChannels, histTime += (1.0 / sampleRate)) {
					if ((startTime >= 0.0) && (histTime < startTime)) {
						// sample is before the left bound, so pass it through untouched
					} else if ((startTime >= 0.0) && (histTime <= (startTime + this.crossfade))) {
						// sample falls within the left crossfade region (linear fade)
						final double ratio = (histTime - startTime) / this.crossfade;

						// Linear fade-in over crossfade seconds. ratio runs 0 to 1 from
						// startTime to startTime + crossfade. Halfway through, the output is
						// 0.5·dry + 0.5·processed.
						buf[i] = (float) Math.min(Math.max(((1.0 - ratio) * buf[i]) + (ratio * self.outLeft[i / numChannels]), -1.0), 1.0);

						if (numChannels > 1) {
							buf[i + 1] = (float) Math.min(Math.max(((1.0 - ratio) * buf[i + 1]) + (ratio * self.outRight[i / numChannels]), -1.0), 1.0);
						}
					} else if (((endTime >= 0.0) && (histTime < (endTime - this.crossfade))) || (endTime < 0.0)) {
						// sample is between the bounds, so write the FFT output
						buf[i] = (float) Math.min(Math.max(self.outLeft[i / numChannels], -1.0), 1.0);

						if (numChannels > 1) {
							buf[i + 1] = (float) Math.min(Math.max(self.outRight[i / numChannels], -1.0), 1.0);
						}
					} else if ((endTime >= 0.0) && (histTime <= endTime)) {
						// sample falls within the right crossfade region (linear fade)
						final double ratio = (endTime - histTime) / this.crossfade;

						// Mirror of the fade-in. ratio is 1 at endTime - crossfade and 0 at
						// endTime, so the weight of the dry signal rises toward the bound.
						buf[i] = (float) Math.min(Math.max(((1.0 - ratio) * buf[i]) + (ratio * self.outLeft[i / numChannels]), -1.0), 1.0);

						if (numChannels > 1) {
							buf[i + 1] = (float) Math.min(Math.max(((1.0 - ratio) * buf[i + 1]) + (ratio * self.outRight[i / numChannels]), -1.0), 1.0);
						}
					}
				}

				// output an hop-size of audio
				System.arraycopy(self.accLeft, 0, self.outLeft, 0, self.accLeft.length);

				if (numChannels > 1) {
					System.arraycopy(self.accRight, 0, self.outRight, 0, self.accRight.length);
				}

				// flush accumulator to make room for the next frame
				for (int i = 0; i < (self.fftSize - self.hopSize); i++) {
					self.accLeft[i] = 0.0;

					if (numChannels > 1) {
						self.accRight[i] = 0.0;
					}
				}

				// convert floats to bytes
				if (input.getFormat().getSampleSizeInBits() == 8) {
					// encode 8-bit output
					for (int i = 0; i < inputBytes.length; i += (sampleBits / channels)) {
						inputBytes[i] = (byte) ((127.0f * inputSamples[i / (sampleBits / channels)]) + 128.0f);
					}
				} else if (input.getFormat().getSampleSizeInBits() == 16) {
					// encode 16-bit output
					for (int i = 0; i < inputBytes.length; i += (sampleBits / channels)) {
						inputBytes[i] = (byte) ((int) (32767.0f * inputSamples[i / (sampleBits / channels)]));
						inputBytes[i + 1] = (byte) ((int) (32767.0f * inputSamples[i / (sampleBits / channels)]) >>> 8);
					}
				} else if (input.getFormat().getSampleSizeInBits() == 24) {
					// encode 24-bit output
					for (int i = 0; i < inputBytes.length; i += (sampleBits / channels)) {
						inputBytes[i] = (byte) ((int) (8388607.0f * inputSamples[i / (sampleBits / channels)]));
						inputBytes[i + 1] = (byte) ((int) (8388607.0f * inputSamples[i / (sampleBits / channels)]) >>> 8);
						inputBytes[i + 2] = (byte) ((int) (8388607.0f * inputSamples[i / (sampleBits / channels)]) >>> 16);
					}
				} else if (input.getFormat().getSampleSizeInBits() == 32) {
					// encode 32-bit float output
					for (int i = 0; i < inputBytes.length; i += (sampleBits / channels)) {
						final int bits = Float.floatToIntBits(inputSamples[i / (sampleBits / channels)]);

						inputBytes[i] = (byte) bits;
						inputBytes[i + 1] = (byte) (bits >>> 8);
						inputBytes[i + 2] = (byte) (bits >>> 16);
						inputBytes[i + 3] = (byte) (bits >>> 24);
					}
				}
			}

			// write bytes to output
			try {
				// Only bytesRead bytes are written, so the zero-padded tail of the last partial
				// block never reaches the output.
				output.write(inputBytes, 0, bytesRead);
			} catch (final IOException ioe) {
				Logger.report(new PackedString(new long[] { -3314509215448837565L, -5508072150491330977L, -6792340717371397492L, 4943761815767217260L, -9064101353864594244L, -6438429298452942919L }).toString() + ioe);

				final File file = new File(output.getPath());
				Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[] { -8425098469160279576L, -1926323681277534274L, 1997933691376378223L, 3480261824665684703L }).toString()) + " " + file.getName(), StringDecoder.decode(new PackedString(new long[] { -7567414789840094574L, 8601161344433463372L }).toString()), JOptionPane.ERROR_MESSAGE);

				return false;
			}

			// update progress
			bytesWritten += (long) bytesRead;
			// Block duration in seconds is bytes / bytes per frame / rate. For example, 24576
			// bytes of 16-bit stereo at 44100 Hz is 24576 / 4 / 44100 ≈ 0.139 s.
			currentTime += ((double) bytesRead / sampleBits) / sampleRate;
			currentBlock++;
			options.setProgress(currentBlock);
		} while (!options.cancelled);

		// Reached only when cancelled; the output's data length is then not set.
		return false;
	}
}
