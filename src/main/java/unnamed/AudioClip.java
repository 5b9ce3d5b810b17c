package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * A WAVE file read and written in place (the code also calls it AudioFile and AudioFileWriter),
 * and the clip that plays it: where it sits on the timeline and how it is played.
 * <p>
 * Read: the header is parsed when the file is opened; the data chunk's offset and length and the
 * format are kept. Write: a new file gets a RIFF/WAVE header, and with a format a fmt chunk and an
 * empty data chunk whose sizes follow each write of data (and setDataLength, writeHeader, finish).
 */
public class AudioClip extends SeekableFile implements AudioRenderer
{
	/** 0 ok, 1 no RIFF/WAVE header, 2 no fmt chunk, 3 no data chunk, 4 unsupported encoding, 5 I/O error. */
	private int status = 0;
	private boolean truncated = false;
	private boolean recording = false;
	private long dataOffset = 0L;
	private long dataLength = 0L;

	public boolean failed = false;
	/** Start on the timeline, shown length, the file's duration, all in seconds. */
	public double start = 0.0, length = 0.0, duration = 0.0;
	/** Where the file's first frame lies on the timeline (seconds): the clip plays the file from start - offset. */
	public double offset = 0.0;
	public double startTime = 0.0, endTime = 0.0;
	public double volume = 1.0;
	public boolean looping, muted, normalized, smooth, soloed, reversed;
	public boolean selected, armed, locked, enabled = true;
	/** Peaks of the data written while recording, as {first channel, second channel} pairs. */
	public Vector peakQueue = new Vector(0);
	public Vector samplesLeft = new Vector(0);
	public Vector samplesRight = new Vector(0);
	public Object source;
	private int frame = 0;

	public AudioClip(String path, String mode, boolean create) throws IOException
	{
		this(path, mode, create, null);
	}

	public AudioClip(String path, String mode, boolean create, AudioFormat format) throws IOException
	{
		super(path, mode, create);
		this.format = format;
		if (create)
		{
			// Creating drops any old content of the file.
			file.setLength(0L);
			writeId("RIFF");
			// A placeholder that counts only "WAVE", corrected when sizes are written.
			writeUInt32(4L);
			writeId("WAVE");
			if (format != null)
				writeHeader();
		}
		else if (!readHeader())
			failed = true;
		// Zero for a file created without a format or without data.
		duration = length = secondsOf(dataLength);
	}

	// ---- header ----

	/** Parses the RIFF/WAVE header: the format and where the data chunk lies. */
	public final boolean readHeader()
	{
		// Reset so that a re-read does not keep the results of an earlier parse.
		status = 0;
		truncated = false;
		dataOffset = dataLength = 0L;
		AudioFormat found = null;
		try
		{
			file.seek(0L);
			if (!readChunk("RIFF") || !getFormType().equals("WAVE"))
				return fail(1);
			boolean data = false;
			while (readChunk((String)null))
			{
				// Only the first fmt chunk is used, and only the first data chunk after it.
				if (getChunkId().equals("fmt ") && found == null)
				{
					int tag = readWord(), channels = readWord();
					long rate = readLong();
					readLong();
					int block = readWord(), bits = readWord();
					// In the extensible form the real tag is the first word of the sub-format,
					// after the extension size, valid bits and channel mask.
					if (tag == 0xFFFE && getChunkSize() >= 26L)
					{
						readWord();
						readWord();
						readLong();
						tag = readWord();
					}
					AudioFormat.Encoding enc = tag == 1 ? (bits == 8 ? AudioFormat.Encoding.PCM_UNSIGNED
						: AudioFormat.Encoding.PCM_SIGNED) : tag == 3 ? AudioFormat.Encoding.PCM_FLOAT
						: tag == 6 ? AudioFormat.Encoding.ALAW : tag == 7 ? AudioFormat.Encoding.ULAW : null;
					if (enc == null || channels < 1 || bits < 1)
						return fail(4);
					// Frame rate equals sample rate, and WAVE data is little-endian.
					found = new AudioFormat(enc, rate, bits, channels, block, rate, false);
				}
				else if (getChunkId().equals("data") && !data)
				{
					data = true;
					dataOffset = getChunkDataOffset();
					dataLength = getChunkSize();
					// A data chunk that claims more than the file holds is cut to what is there.
					// The loop stops because no chunk can follow it.
					if (dataOffset + dataLength > file.length())
					{
						truncated = true;
						dataLength = file.length() - dataOffset;
						break;
					}
				}
				nextChunk();
			}
			// A missing fmt chunk is reported before a missing data chunk. The format is kept even
			// when data is missing.
			if (found == null)
				return fail(2);
			format = found;
			if (!data)
				return fail(3);
			int frameSize = format.getFrameSize();
			// Trims to whole frames so a partial last frame is never read. For example, a
			// 1003-byte chunk of 16-bit stereo (4-byte frames) keeps 1000 bytes.
			dataLength -= dataLength % frameSize;
			// A good parse leaves the file at the first data byte.
			file.seek(dataOffset);
			return true;
		}
		catch (IOException e)
		{
			return fail(5);
		}
	}

	private boolean fail(int code)
	{
		status = code;
		return false;
	}

	/**
	 * Writes the RIFF header, the fmt chunk and the data chunk header for the format and data length;
	 * a file whose data lies elsewhere than after a plain fmt chunk gets only its sizes.
	 */
	public final boolean writeHeader()
	{
		try
		{
			// A data chunk at any other offset has chunks before it that the plain 44-byte layout
			// would overwrite, so only the two size fields are updated.
			if (dataOffset != 0L && dataOffset != 44L)
			{
				writeSizes();
				return true;
			}
			long keep = file.getFilePointer();
			boolean floats = AudioFormat.Encoding.PCM_FLOAT.equals(format.getEncoding());
			int bits = format.getSampleSizeInBits(), channels = format.getChannels();
			// Bits are rounded up to whole bytes per sample: 24-bit stereo gives 6, 12-bit mono
			// gives 2.
			int block = channels * ((bits + 7) / 8);
			file.seek(0L);
			writeId("RIFF");
			// The larger of the header's own count and the file's length, so chunks written after
			// the data stay inside the RIFF size. For example, 1001 data bytes give 36 + 1001 + 1
			// pad = 1038.
			writeUInt32(Math.max(36L + dataLength + (dataLength & 1L), file.length() - 8L));
			writeId("WAVE");
			writeId("fmt ");
			writeUInt32(16L);
			writeUInt16(AudioFormat.Encoding.ULAW.equals(format.getEncoding()) ? 7
				: AudioFormat.Encoding.ALAW.equals(format.getEncoding()) ? 6 : floats ? 3 : 1);
			writeUInt16(channels);
			writeUInt32((long)format.getSampleRate());
			writeUInt32((long)format.getSampleRate() * block);
			writeUInt16(block);
			writeUInt16(bits);
			writeId("data");
			writeUInt32(dataLength);
			dataOffset = 44L;
			// Returns to the caller's position, but never to a spot inside the new header.
			file.seek(Math.max(keep, dataOffset));
			return true;
		}
		catch (IOException e)
		{
			status = 5;
			return false;
		}
	}

	public final boolean writeHeader(long dataLength)
	{
		this.dataLength = dataLength;
		return writeHeader();
	}

	/** Sets the data length and writes it into the header; a longer file is cut to it. */
	public final void setDataLength(long dataLength)
	{
		this.dataLength = dataLength;
		try
		{
			// Only shrinks the file. A longer length leaves it as it is.
			if (dataOffset + dataLength < file.length())
				file.setLength(dataOffset + dataLength);
		}
		catch (IOException e)
		{
			status = 5;
		}
		if (format != null && writable)
			writeHeader();
		duration = length = secondsOf(dataLength);
	}

	public final void setDataSize(long dataLength)
	{
		setDataLength(dataLength);
	}

	/** Writes the sizes of what was written into the header. */
	public final boolean commit()
	{
		if (format == null)
			return status == 0;
		return writeHeader() && status == 0;
	}

	public final void setFormat(AudioFormat format)
	{
		this.format = format;
		if (writable)
			writeHeader();
	}

	public final boolean initialize()
	{
		return format != null && writeHeader();
	}

	public final boolean seekToData()
	{
		try
		{
			file.seek(dataOffset);
			return true;
		}
		catch (IOException e)
		{
			status = 5;
			return false;
		}
	}

	public final int getStatus()
	{
		return status;
	}

	public final int validate() throws IOException
	{
		return status;
	}

	public final int getError()
	{
		return status;
	}

	public final int getErrorCode()
	{
		return status;
	}

	public final boolean isOk()
	{
		return status == 0 && !failed;
	}

	public final boolean isValid()
	{
		return isOk();
	}

	/** Positions the file at its data for reading; the mode is not read. */
	public final boolean open(String mode)
	{
		return isOk() && seekToData();
	}

	public final boolean isReady()
	{
		return isOk();
	}

	/** False when the data chunk claims more bytes than the file holds. */
	public final boolean checkSize()
	{
		return status == 0 && !truncated;
	}

	/** Positions the file at the data of the chunk with the given id. */
	public final boolean checkFormat(String id) throws IOException
	{
		return seekChunk(id);
	}

	public final long getDataOffset()
	{
		return dataOffset;
	}

	public final long getDataStart()
	{
		return dataOffset;
	}

	public final long getDataLength()
	{
		return dataLength;
	}

	private double secondsOf(long bytes)
	{
		if (format == null || format.getFrameSize() <= 0)
			return 0.0;
		// Whole frames only. The integer division drops a partial frame.
		return (double)(bytes / format.getFrameSize()) / format.getSampleRate();
	}

	// ---- writing ----

	@Override
	public final void write(byte[] b, int off, int len) throws IOException
	{
		long pos = file.getFilePointer();
		file.write(b, off, len);
		// Only a write that starts within the data region and reaches past its end grows the data
		// length. Header chunks written before dataOffset leave it alone.
		if (format != null && pos >= dataOffset && pos + len > dataOffset + dataLength)
		{
			dataLength = pos + len - dataOffset;
			writeSizes();
		}
		if (recording)
			queuePeaks(b, off, len);
	}

	/**
	 * Keeps the RIFF and data sizes of the header up to what is written, for a reader that opens
	 * the file while it is still being written (a MIDI clip's render, a bounced track).
	 */
	private void writeSizes() throws IOException
	{
		long keep = file.getFilePointer();
		file.seek(4L);
		writeUInt32(file.length() - 8L);
		// The data chunk's size field lies in the 4 bytes just before its data.
		file.seek(dataOffset - 4L);
		writeUInt32(dataLength);
		file.seek(keep);
	}

	public final boolean write(byte[] b, int len)
	{
		try
		{
			write(b, 0, len);
			return true;
		}
		catch (IOException e)
		{
			status = 5;
			return false;
		}
	}

	public final boolean writeData(byte[] b, int len)
	{
		return write(b, len);
	}

	public final boolean writeBuffer(byte[] b, int len)
	{
		return write(b, len);
	}

	/**
	 * Appends a recorded block: the first counter bytes of the engine's stereo input; with mode 1
	 * or 2 this mono clip takes the first or the second channel of each frame.
	 */
	public final boolean writeBuffer(ByteBuffer2 block, int counter, int mode)
	{
		if (mode <= 0 || format == null || format.getChannels() != 1)
			return write(block.data, counter);
		int size = format.getFrameSize();
		// Assumes the input is stereo with this clip's sample size. For example, 1000 input bytes
		// at 2 bytes per sample make 250 frames and give 500 mono bytes.
		byte[] mono = new byte[counter / (2 * size) * size];
		// Mode 2 starts one sample into each stereo frame, so it takes the second channel.
		for (int i = 0, j = (mode - 1) * size; i < mono.length; i += size, j += 2 * size)
			System.arraycopy(block.data, j, mono, i, size);
		return write(mono, mono.length);
	}

	public final boolean flush()
	{
		return status == 0;
	}

	/** A DISP chunk holding the file's display title as text. */
	public final void writeLabel(String label) throws IOException
	{
		// Null-terminated, with one byte per character.
		byte[] text = (label + "\0").getBytes(StandardCharsets.ISO_8859_1);
		writeId("DISP");
		writeUInt32(4L + text.length);
		writeUInt32(1L);
		writePadded(text);
	}

	private void writePadded(byte[] b) throws IOException
	{
		file.write(b);
		// Chunks of odd length get a pad byte that their size does not count.
		if ((b.length & 1) != 0)
			file.write(0);
	}

	/** A LIST/INFO chunk with each tag that has a value. */
	public final void writeInfo(InfoTags tags) throws IOException
	{
		long begin = file.getFilePointer();
		writeId("LIST");
		// A placeholder, set by patchSize once the sub-chunks are written.
		writeUInt32(4L);
		writeId("INFO");
		for (int i = 0; i < InfoTags.keys.length; i++)
		{
			String value = tags.get(InfoTags.keys[i][0]);
			if (value == null || value.length() == 0)
				continue;
			byte[] text = (value + "\0").getBytes(StandardCharsets.ISO_8859_1);
			writeId(InfoTags.keys[i][0]);
			writeUInt32(text.length);
			writePadded(text);
		}
		patchSize(begin);
	}

	/** A LIST/adtl chunk with one labl sub-chunk per TimedLabel (cue id, text). */
	public final void writeLabels(Vector labels) throws IOException
	{
		long begin = file.getFilePointer();
		writeId("LIST");
		writeUInt32(4L);
		writeId("adtl");
		for (int i = 0; i < labels.size(); i++)
		{
			TimedLabel label = (TimedLabel)labels.get(i);
			byte[] text = ((label.label == null ? "" : label.label) + "\0").getBytes(StandardCharsets.ISO_8859_1);
			writeId("labl");
			writeUInt32(4L + text.length);
			writeUInt32(label.timestamp);
			writePadded(text);
		}
		patchSize(begin);
	}

	/** A cue chunk with one point per LongTriple (id in valueA, position in valueB). */
	public final void writeCues(Vector cues) throws IOException
	{
		writeId("cue ");
		// Each cue point is six 32-bit fields, 24 bytes.
		writeUInt32(4L + 24L * cues.size());
		writeUInt32(cues.size());
		for (int i = 0; i < cues.size(); i++)
		{
			LongTriple cue = (LongTriple)cues.get(i);
			writeUInt32(cue.valueA);
			writeUInt32(cue.valueB);
			writeId("data");
			writeUInt32(0L);
			writeUInt32(0L);
			writeUInt32(cue.valueB);
		}
	}

	private void patchSize(long begin) throws IOException
	{
		long end = file.getFilePointer();
		file.seek(begin + 4L);
		// The size excludes the 8-byte id and size fields but includes any pad bytes.
		writeUInt32(end - begin - 8L);
		file.seek(end);
	}

	public final String getInfo(String id, boolean orEmpty)
	{
		return get(id, orEmpty);
	}

	/**
	 * Writes the span from..to (seconds) of source's data into this new file, converted to this
	 * file's format, or to 44.1 kHz 16-bit with the source's channels when it has none.
	 */
	public final boolean copyFrom(AudioClip source, double from, double to)
	{
		try
		{
			AudioFormat in = source.getFormat();
			int frameSize = in.getFrameSize();
			// The start is rounded down and the end up to whole frames, then both are clamped to
			// the source's data.
			long first = Math.max(0L, (long)(from * in.getSampleRate())) * frameSize;
			long last = Math.min(source.getDataLength(), (long)Math.ceil(to * in.getSampleRate()) * frameSize);
			byte[] bytes = new byte[(int)Math.max(0L, last - first)];
			source.seek(source.getDataOffset() + first);
			int got = 0, n;
			while (got < bytes.length && (n = source.read(bytes, got, bytes.length - got)) > 0)
				got += n;
			AudioFormat out = format != null ? format : new AudioFormat(44100.0F, 16, in.getChannels(), true, false);
			AudioInputStream stream = new AudioInputStream(new ByteArrayInputStream(bytes, 0, got), in, got / frameSize);
			if (!in.matches(out))
				stream = AudioSystem.getAudioInputStream(out, stream);
			// The format is set, and its header written, before the seek, so dataOffset is 44 for
			// a new file rather than 0.
			if (format == null)
				setFormat(out);
			file.seek(dataOffset);
			// Counting restarts so that write() grows the length from the first converted byte.
			dataLength = 0L;
			byte[] buffer = new byte[65536];
			// Reads a multiple of the output frame size so no frame is split across writes. For
			// example, 6-byte frames read 65532 bytes.
			while ((n = stream.read(buffer, 0, buffer.length - buffer.length % out.getFrameSize())) > 0)
				write(buffer, 0, n);
			// Cuts off whatever an older, longer content left past the new data, and rewrites the
			// header.
			setDataLength(dataLength);
			return status == 0;
		}
		catch (IOException | IllegalArgumentException e)
		{
			Logger.log("AudioClip.copyFrom: " + e);
			status = 5;
			return false;
		}
	}

	/** Takes the clip settings (placement, span and flags) of another clip on the same data. */
	public final void copySettings(AudioClip other)
	{
		start = other.start;
		length = other.length;
		offset = other.offset;
		startTime = other.startTime;
		endTime = other.endTime;
		volume = other.volume;
		looping = other.looping;
		muted = other.muted;
		normalized = other.normalized;
		smooth = other.smooth;
		soloed = other.soloed;
		reversed = other.reversed;
		selected = other.selected;
		armed = other.armed;
		locked = other.locked;
	}

	public final void restore(AudioClip other)
	{
		copySettings(other);
	}

	// ---- recording ----

	public final void startRecording() throws IOException
	{
		// Recording overwrites from the start of the data, and peaks from a previous take are
		// dropped.
		peakQueue.setSize(0);
		recording = true;
		file.seek(dataOffset);
	}

	public final boolean finishRecording()
	{
		recording = false;
		return commit();
	}

	/** One peak pair per 10 ms of written frames. */
	private void queuePeaks(byte[] b, int off, int len)
	{
		int frameSize = format.getFrameSize(), channels = format.getChannels();
		// Frames per peak. For example, 44100 Hz gives 441.
		int step = Math.max(1, (int)(format.getSampleRate() / 100.0F));
		for (int f = 0; f + frameSize <= len; f += frameSize * step)
		{
			float first = 0.0F, second = 0.0F;
			for (int k = 0; k < step && f + (k + 1) * frameSize <= len; k++)
			{
				int pos = off + f + k * frameSize;
				// Dividing by 2^31 maps the magnitude to 0..1.
				first = Math.max(first, Math.abs(sample(b, pos) / 2147483648.0F));
				// The second channel is one sample into the frame. Mono reads the same sample
				// twice.
				second = Math.max(second, Math.abs(sample(b, pos + (channels > 1 ? frameSize / channels : 0)) / 2147483648.0F));
			}
			peakQueue.add(new float[] {first, second});
		}
	}

	public final boolean hasPeaks()
	{
		return peakQueue.size() > 0;
	}

	public final float nextFirstPeak()
	{
		return peakQueue.size() > 0 ? ((float[])peakQueue.get(0))[0] : 0.0F;
	}

	public final float nextSecondPeak()
	{
		// Only this call removes the pair, so nextFirstPeak must be called first.
		return peakQueue.size() > 0 ? ((float[])peakQueue.remove(0))[1] : 0.0F;
	}

	public final float nextLeftPeak()
	{
		return nextFirstPeak();
	}

	public final float nextRightPeak()
	{
		return nextSecondPeak();
	}

	// ---- samples ----

	/** One sample at pos as a 32-bit full-scale value. */
	final int sample(byte[] b, int pos)
	{
		int bits = format.getSampleSizeInBits();
		AudioFormat.Encoding enc = format.getEncoding();
		if (AudioFormat.Encoding.PCM_FLOAT.equals(enc))
		{
			int raw = b[pos] & 0xFF | (b[pos + 1] & 0xFF) << 8 | (b[pos + 2] & 0xFF) << 16 | b[pos + 3] << 24;
			// Clamped because 1.0 times 2^31 is one past the int range.
			return (int)Math.max(-2147483648.0, Math.min(2147483647.0, Float.intBitsToFloat(raw) * 2147483648.0));
		}
		if (AudioFormat.Encoding.ULAW.equals(enc) || AudioFormat.Encoding.ALAW.equals(enc))
			return decodeLaw(b[pos], AudioFormat.Encoding.ULAW.equals(enc)) << 16;
		switch (bits)
		{
			// Eight-bit data is unsigned, so 128 is the zero line.
			case 8: return ((b[pos] & 0xFF) - 128) << 24;
			// The high byte is left signed so that it carries the sign. The shift then puts the 16
			// bits at full scale.
			case 16: return (b[pos] & 0xFF | b[pos + 1] << 8) << 16;
			case 24: return (b[pos] & 0xFF | (b[pos + 1] & 0xFF) << 8 | b[pos + 2] << 16) << 8;
			default: return b[pos] & 0xFF | (b[pos + 1] & 0xFF) << 8 | (b[pos + 2] & 0xFF) << 16 | b[pos + 3] << 24;
		}
	}

	private static int decodeLaw(byte code, boolean mu)
	{
		int c = ~code & 0xFF;
		if (mu)
		{
			int t = ((c & 0x0F) << 3) + 0x84 << ((c & 0x70) >> 4);
			return (short)((c & 0x80) != 0 ? 0x84 - t : t - 0x84);
		}
		c = (code ^ 0x55) & 0xFF;
		int t = (c & 0x0F) << 4, seg = (c & 0x70) >> 4;
		t = seg == 0 ? t + 8 : seg == 1 ? t + 0x108 : t + 0x108 << seg - 1;
		return (short)((c & 0x80) != 0 ? t : -t);
	}

	/**
	 * Fills buffer with the clip's frames for the timeline span time..time+span (seconds), one
	 * 32-bit value per channel, the level ramped from level to end, and zeros elsewhere. Returns 1
	 * when some frames were written, 0 when the span misses the clip or the clip is muted, -1 when
	 * the file can't be read.
	 */
	@Override
	public final int renderSamples(int[] buffer, double time, double span, float level, float end, boolean force)
	{
		if (format == null || status != 0 || !enabled || muted)
			return 0;
		float rate = format.getSampleRate();
		int channels = format.getChannels(), frameSize = format.getFrameSize();
		int frames = Math.min(buffer.length / channels, (int)Math.round(span * rate));
		double clipLength = length > 0.0 ? length : duration;
		if (frames <= 0 || time + span <= start || time >= start + clipLength)
			return 0;
		long total = dataLength / frameSize;
		// The buffer frame where the clip begins. For example, start 2.0, time 1.5 and rate 44100
		// give 22050.
		int first = (int)Math.max(0L, Math.round((start - time) * rate));
		long from = Math.round((time - offset) * rate) + first;
		int count = (int)Math.min(frames - first, Math.round((start + clipLength - time) * rate) - first);
		// The span begins before the file's first frame, so those buffer frames stay silent and
		// the read starts at frame 0.
		if (from < 0L)
		{
			first -= from;
			count += from;
			from = 0L;
		}
		// Never reads past the last whole frame of the data.
		count = (int)Math.min(count, total - from);
		if (count <= 0)
			return 0;
		if (reversed)
			from = total - from - count;
		byte[] bytes = new byte[count * frameSize];
		try
		{
			// The shared file pointer is saved and restored under the lock so a concurrent write
			// keeps its position.
			synchronized (this)
			{
				long keep = file.getFilePointer();
				file.seek(dataOffset + from * frameSize);
				file.readFully(bytes);
				file.seek(keep);
			}
		}
		catch (IOException e)
		{
			return -1;
		}
		int bytesPerSample = frameSize / channels;
		Arrays.fill(buffer, 0);
		for (int i = 0; i < count; i++)
		{
			int src = reversed ? count - 1 - i : i;
			// The ramp runs across the whole span of frames, not just the clip's part, so adjacent
			// spans join smoothly.
			double g = level + (end - level) * (first + i) / (double)frames;
			for (int c = 0; c < channels; c++)
			{
				double v = sample(bytes, src * frameSize + c * bytesPerSample) * g;
				// Clamped because a gain above 1 can overflow an int.
				buffer[(first + i) * channels + c] = (int)Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, v));
			}
		}
		return 1;
	}

	// ---- clip settings ----

	@Override
	public final String getName()
	{
		return new File(path).getName();
	}

	public final String getFile()
	{
		return path;
	}

	public final String getSourcePath()
	{
		return path;
	}

	/** Takes the track's record-arm flag (EffectTrack.addChannel); playing is not gated by it. */
	@Override
	public final void setEnabled(boolean enable)
	{
		// Only the arm flag changes. The enabled flag that gates rendering is left as it is.
		armed = enable;
	}

	/**
	 * The flags of the line that holds the clip (EffectTrack.addChannel hands each new channel the
	 * track's mute, solo and forced render): the track applies them when it mixes, so the clip's own
	 * muted, looping and reversed flags, which it saves and plays by, are left as they are.
	 */
	@Override
	public final void setMuted(boolean muted)
	{
	}

	public final void setSoloed(boolean soloed)
	{
		this.soloed = soloed;
	}

	@Override
	public final void setLooping(boolean looping)
	{
	}

	public final void setLooped(boolean looping)
	{
		this.looping = looping;
	}

	@Override
	public final void setReversed(boolean reversed)
	{
	}

	public final void setLocked(boolean locked)
	{
		this.locked = locked;
	}

	/** The start on the timeline, as the other renderers give it (AudioTrack, MidiSong). */
	@Override
	public final double getVolume()
	{
		return start;
	}

	/** Sets the start on the timeline, as setStart does (MidiClip's load reads its start back here). */
	@Override
	public final void setVolume(double volume)
	{
		setStart(volume);
	}

	public final void setVolume(double volume, boolean undo)
	{
		setStart(volume);
	}

	/**
	 * Moves the clip with its sound so that the file starts at the given time, where the other
	 * renderers take their start (the loop view's places, MidiClip's load).
	 */
	@Override
	public final void setPitch(double pitch)
	{
		setOffset(pitch);
	}

	/** Moves the clip with its sound: the file's first frame to offset, the start by as much. */
	public final void setOffset(double offset)
	{
		// The start moves by the same amount as the offset, so the clip keeps its sound.
		start += offset - this.offset;
		this.offset = offset;
	}

	public final void setDuration(double duration)
	{
		this.duration = duration;
	}

	/** The end on the timeline, as the other renderers give it (EffectTrack takes the latest as the track's length). */
	@Override
	public final double getStart()
	{
		return start + (length > 0.0 ? length : duration);
	}

	/** Moves the start on the timeline and keeps the end and the sound in place (the cut of a clip's head). */
	public final void setStart(double start)
	{
		// The end stays fixed. For example, moving start from 2 to 3 turns length 5 into 4.
		length -= start - this.start;
		this.start = start;
	}

	public final void setStart(double start, boolean undo)
	{
		setStart(start);
	}

	/** The shown length (seconds). */
	@Override
	public final double getLength()
	{
		return length;
	}

	public final void setLength(double length)
	{
		this.length = length;
	}

	public final double getTotalLength()
	{
		return duration;
	}

	/** The shown length, as the other renderers give it (AudioTrack, MidiSong). */
	@Override
	public final double getEnd()
	{
		return length > 0.0 ? length : duration;
	}

	public final void setEnd(double end)
	{
		// Negative values become 0, which means the file's duration is shown.
		length = Math.max(0.0, end);
	}

	public final void setEnd(double end, boolean undo)
	{
		setEnd(end);
	}

	@Override
	public final double getDuration()
	{
		return duration;
	}

	public final double getStartTime()
	{
		return startTime;
	}

	/** The byte position where its sound data begins. */
	@Override
	public final double getPosition()
	{
		return dataOffset;
	}

	public final void seek(double position) throws IOException
	{
		seek((long)position);
	}

	public final void setFrame(long frame)
	{
		this.frame = (int)frame;
	}

	public final int getStartFrame()
	{
		return format == null ? 0 : (int)(start * format.getSampleRate());
	}

	public final int getEndFrame()
	{
		return format == null ? 0 : (int)((start + length) * format.getSampleRate());
	}

	/** Positions the file at its data; 0 when it is readable, else the status. */
	public final int open()
	{
		return seekToData() ? status : 5;
	}

	@Override
	/** Ends a play or a write: a file open for writing gets its header; a read-only one is left alone. */
	public final void finish()
	{
		if (writable)
			commit();
	}

	@Override
	public final int getChannels()
	{
		return format == null ? 0 : format.getChannels();
	}

	@Override
	public final int getSampleRate()
	{
		return format == null ? 0 : (int)format.getSampleRate();
	}

	@Override
	public final int getBitDepth()
	{
		return format == null ? 0 : format.getSampleSizeInBits();
	}

	/** Writes the header sizes of a file being written, then closes it. */
	@Override
	public void close() throws IOException
	{
		// A failed file is closed without its header being touched.
		if (writable && format != null && status == 0)
			writeHeader();
		recording = false;
		super.close();
	}
}
