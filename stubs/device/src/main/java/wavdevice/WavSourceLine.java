// Stand-in for a sound card (none on this machine): a playback line that writes what it plays into a WAV file.
package wavdevice;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

/**
 * Plays into the file named by WavMixer.nextOutputPath(). Written data waits in a buffer of
 * getBufferSize() bytes and is played at the frame rate while the line runs; flushed data is not
 * played, and only played data stays in the file.
 */
final class WavSourceLine extends WavLine implements SourceDataLine {

	private RandomAccessFile file;
	private String path;
	/** Frames written by the caller. */
	private long written;

	WavSourceLine(WavMixer mixer, AudioFormat asked) {
		super(mixer, WavMixer.SOURCE, asked);
	}

	/** The file this line plays into, once it is open. */
	String getPath() {
		return path;
	}

	@Override
	void openFiles() throws LineUnavailableException {
		path = mixer.nextOutputPath();
		try {
			File f = new File(path);
			if (f.getParentFile() != null) {
				f.getParentFile().mkdirs();
			}
			file = new RandomAccessFile(f, "rw");
			file.setLength(0);
			writeHeader();
		}
		catch (IOException e) {
			throw (LineUnavailableException) new LineUnavailableException("can't write " + path).initCause(e);
		}
		written = 0;
	}

	@Override
	void closeFiles() {
		try {
			discardUnplayed();
			writeHeader();
			file.close();
		}
		catch (IOException e) {
			System.err.println("wavdevice: " + e);
		}
	}

	/** Frames played: the clock, which stalls when it catches up with the written data. */
	@Override
	synchronized long position() {
		if (!REALTIME) {
			return running ? written : Math.min(baseFrames, written);
		}
		long p = clockFrames();
		if (p > written) {
			rebase(written);
			p = written;
		}
		return p;
	}

	private void writeHeader() throws IOException {
		long data = written * format.getFrameSize();
		boolean isFloat = format.getEncoding().equals(AudioFormat.Encoding.PCM_FLOAT);
		byte[] h = new byte[44];
		java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(h).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt((int) (36 + data)).put("WAVE".getBytes());
		b.put("fmt ".getBytes()).putInt(16).putShort((short) (isFloat ? 3 : 1)).putShort((short) format.getChannels());
		b.putInt((int) format.getSampleRate()).putInt((int) (format.getSampleRate() * format.getFrameSize()));
		b.putShort((short) format.getFrameSize()).putShort((short) format.getSampleSizeInBits());
		b.put("data".getBytes()).putInt((int) data);
		file.seek(0);
		file.write(h);
	}

	private synchronized void discardUnplayed() throws IOException {
		long played = position();
		if (played < written) {
			written = played;
			file.setLength(44 + written * format.getFrameSize());
		}
	}

	public int write(byte[] b, int off, int len) {
		int frame = format.getFrameSize();
		if (len % frame != 0) {
			throw new IllegalArgumentException("not a whole number of frames: " + len);
		}
		int done = 0;
		while (done < len && open) {
			int room;
			synchronized (this) {
				room = bufferSize - (int) (written - position()) * frame;
				// With wavdevice.realtime false write never waits, unlike Java Sound, which blocks
				// while the buffer is full.
				if (!REALTIME) {
					room = len - done;
				}
				if (room >= frame) {
					int n = Math.min(room - room % frame, len - done);
					try {
						file.seek(44 + written * frame);
						file.write(b, off + done, n);
					}
					catch (IOException e) {
						System.err.println("wavdevice: " + e);
						return done;
					}
					written += n / frame;
					done += n;
					continue;
				}
			}
			if (!running) {
				break;
			}
			sleepFrames(bufferSize / frame / 8);
		}
		return done;
	}

	public void drain() {
		// Returns at once when the line is stopped, unlike Java Sound, where drain on a stopped
		// line with queued data blocks until the line runs and empties.
		while (open && running && position() < written) {
			sleepFrames(written - position());
		}
		if (open) {
			try {
				synchronized (this) {
					writeHeader();
				}
			}
			catch (IOException e) {
				System.err.println("wavdevice: " + e);
			}
		}
	}

	public void flush() {
		synchronized (this) {
			if (!open) {
				return;
			}
			try {
				discardUnplayed();
			}
			catch (IOException e) {
				System.err.println("wavdevice: " + e);
			}
		}
	}

	@Override
	public void stop() {
		super.stop();
		synchronized (this) {
			try {
				if (open) {
					writeHeader();
				}
			}
			catch (IOException e) {
				System.err.println("wavdevice: " + e);
			}
		}
	}

	public boolean isActive() {
		return running && position() < written;
	}

	public synchronized int available() {
		return open ? bufferSize - (int) (written - position()) * format.getFrameSize() : 0;
	}
}
