// Stand-in for a sound card (none on this machine): a recording line that captures the WAV file named by wavdevice.in.
package wavdevice;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.TargetDataLine;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Captures at the frame rate while it runs: the file named by wavdevice.in, converted to the
 * opened format (rate and channels included), then silence; silence throughout when no file is
 * named. Captured data waits in a buffer of getBufferSize() bytes; what overflows it is lost.
 */
final class WavTargetLine extends WavLine implements TargetDataLine {

	private InputStream source;
	/** Frames handed to the caller or lost. */
	private long taken;

	WavTargetLine(WavMixer mixer, AudioFormat asked) {
		super(mixer, WavMixer.TARGET, asked);
	}

	@Override
	void openFiles() throws LineUnavailableException {
		taken = 0;
		source = null;
		String path = System.getProperty("wavdevice.in");
		if (path == null || path.isEmpty()) {
			return;
		}
		try {
			AudioInputStream in = AudioSystem.getAudioInputStream(new File(path));
			source = convert(in, format);
		}
		catch (IOException | UnsupportedAudioFileException | IllegalArgumentException e) {
			throw (LineUnavailableException) new LineUnavailableException("can't record from " + path + ": " + e).initCause(e);
		}
	}

	/** Converts to the given format, through 32-bit float at the file's rate when one step can't. */
	static AudioInputStream convert(AudioInputStream in, AudioFormat to) {
		if (in.getFormat().matches(to)) {
			return in;
		}
		if (AudioSystem.isConversionSupported(to, in.getFormat())) {
			return AudioSystem.getAudioInputStream(to, in);
		}
		AudioFormat f = in.getFormat();
		AudioFormat mid = new AudioFormat(AudioFormat.Encoding.PCM_FLOAT, f.getSampleRate(), 32, f.getChannels(), 4 * f.getChannels(), f.getSampleRate(), false);
		return AudioSystem.getAudioInputStream(to, AudioSystem.getAudioInputStream(mid, in));
	}

	@Override
	void closeFiles() {
		try {
			if (source != null) {
				source.close();
			}
		}
		catch (IOException e) {
			System.err.println("wavdevice: " + e);
		}
		source = null;
	}

	@Override
	long position() {
		return REALTIME ? clockFrames() : taken;
	}

	/** Fills whole frames from the file, then silence. */
	private void fill(byte[] b, int off, int len) {
		int n = 0;
		try {
			while (source != null && n < len) {
				int r = source.read(b, off + n, len - n);
				if (r < 0) {
					source.close();
					source = null;
				}
				else {
					n += r;
				}
			}
		}
		catch (IOException e) {
			System.err.println("wavdevice: " + e);
			source = null;
		}
		boolean unsigned = format.getEncoding().equals(AudioFormat.Encoding.PCM_UNSIGNED);
		java.util.Arrays.fill(b, off + n, off + len, unsigned ? (byte) 0x80 : 0);
	}

	/** Drops what no longer fits in the buffer, as a device does when it isn't read in time. */
	private synchronized long pending() {
		int frame = format.getFrameSize();
		long pending = position() - taken;
		long max = bufferSize / frame;
		if (pending > max) {
			byte[] lost = new byte[(int) Math.min(pending - max, 65536) * frame];
			while (pending > max) {
				int n = (int) Math.min(pending - max, lost.length / frame);
				fill(lost, 0, n * frame);
				taken += n;
				pending -= n;
			}
		}
		return pending;
	}

	public int read(byte[] b, int off, int len) {
		int frame = format.getFrameSize();
		if (len % frame != 0) {
			throw new IllegalArgumentException("not a whole number of frames: " + len);
		}
		int done = 0;
		while (done < len && open) {
			synchronized (this) {
				long pending = REALTIME ? pending() : (running ? (len - done) / frame : 0);
				if (pending > 0) {
					int n = (int) Math.min(pending, (len - done) / frame) * frame;
					fill(b, off + done, n);
					taken += n / frame;
					done += n;
					continue;
				}
			}
			if (!running) {
				break;
			}
			sleepFrames((len - done) / frame);
		}
		return done;
	}

	public int available() {
		// With wavdevice.realtime false this is always 0 even though read returns at once, unlike
		// Java Sound, where available counts the bytes readable without blocking.
		return open && REALTIME ? (int) pending() * format.getFrameSize() : 0;
	}

	public void drain() {
		while (open && running && pending() > 0) {
			sleepFrames(1);
		}
	}

	public synchronized void flush() {
		if (open && REALTIME) {
			pending();
			byte[] lost = new byte[(int) (position() - taken) * format.getFrameSize()];
			fill(lost, 0, lost.length);
			taken = position();
		}
	}

	public boolean isActive() {
		return running;
	}
}
