// Stand-in for a sound card (none on this machine): what the WAV file device's playback and recording lines share (format, buffer, clock).
package wavdevice;

import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;

/**
 * A line of the WAV file device. Its clock runs at the format's frame rate while the line is
 * started, unless wavdevice.realtime is false.
 */
abstract class WavLine implements DataLine {

	static final boolean REALTIME = !"false".equalsIgnoreCase(System.getProperty("wavdevice.realtime", "true"));

	final WavMixer mixer;
	final DataLine.Info info;
	AudioFormat format;
	int bufferSize;
	volatile boolean open;
	volatile boolean running;
	/** Frames moved by the device clock up to baseNanos. */
	long baseFrames;
	long baseNanos;
	private final List<LineListener> listeners = new ArrayList<>();

	WavLine(WavMixer mixer, DataLine.Info info, AudioFormat asked) {
		this.mixer = mixer;
		this.info = info;
		this.format = asked != null && asked.getSampleRate() > 0 && asked.getChannels() > 0 ? asked
			: new AudioFormat(44100f, 16, 2, true, false);
		this.bufferSize = defaultBufferSize(format);
	}

	/** A quarter of a second, in whole frames. */
	static int defaultBufferSize(AudioFormat f) {
		return Math.max(1, (int) (f.getFrameRate() / 4)) * f.getFrameSize();
	}

	/** Frames the device clock has moved: at the frame rate since start, frozen while stopped. */
	synchronized long clockFrames() {
		if (!running) {
			return baseFrames;
		}
		// A sound card line's position follows the frames the device has played, but here the
		// position is computed from System.nanoTime at the format's frame rate.
		return baseFrames + (long) ((System.nanoTime() - baseNanos) * (double) format.getFrameRate() / 1e9);
	}

	/** Sets the clock to the given frame count from now on. */
	synchronized void rebase(long frames) {
		baseFrames = frames;
		baseNanos = System.nanoTime();
	}

	/** Sleeps about as long as the given number of frames takes to play, at least 1 ms. */
	void sleepFrames(long frames) {
		long ms = Math.max(1, Math.min(20, (long) (frames * 1000.0 / format.getFrameRate())));
		try {
			Thread.sleep(ms);
		}
		catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	abstract void openFiles() throws LineUnavailableException;

	abstract void closeFiles();

	public void open(AudioFormat format, int bufferSize) throws LineUnavailableException {
		synchronized (this) {
			if (open) {
				return;
			}
			if (!info.isFormatSupported(format)) {
				throw new IllegalArgumentException("format not supported: " + format);
			}
			this.format = format;
			int frame = format.getFrameSize();
			this.bufferSize = bufferSize > 0 ? Math.max(frame, bufferSize - bufferSize % frame) : defaultBufferSize(format);
			openFiles();
			baseFrames = 0;
			open = true;
		}
		mixer.opened(this, true);
		event(LineEvent.Type.OPEN);
	}

	public void open(AudioFormat format) throws LineUnavailableException {
		open(format, 0);
	}

	public void open() throws LineUnavailableException {
		open(format, 0);
	}

	public void close() {
		synchronized (this) {
			if (!open) {
				return;
			}
			// The clock stops where it is, as in stop(), so that a playback line keeps what it played.
			baseFrames = position();
			running = false;
			open = false;
			closeFiles();
		}
		mixer.opened(this, false);
		event(LineEvent.Type.CLOSE);
	}

	public void start() {
		synchronized (this) {
			if (!open || running) {
				return;
			}
			baseNanos = System.nanoTime();
			running = true;
		}
		event(LineEvent.Type.START);
	}

	public void stop() {
		synchronized (this) {
			if (!running) {
				return;
			}
			baseFrames = position();
			running = false;
		}
		event(LineEvent.Type.STOP);
	}

	/** Frames played or captured so far. */
	abstract long position();

	public boolean isRunning() { return running; }
	public boolean isOpen() { return open; }
	public AudioFormat getFormat() { return format; }
	public int getBufferSize() { return bufferSize; }
	public int getFramePosition() { return (int) getLongFramePosition(); }
	public long getLongFramePosition() { return position(); }
	public long getMicrosecondPosition() { return (long) (position() * 1e6 / format.getFrameRate()); }
	public float getLevel() { return javax.sound.sampled.AudioSystem.NOT_SPECIFIED; }
	public DataLine.Info getLineInfo() { return info; }
	public Control[] getControls() { return new Control[0]; }
	public boolean isControlSupported(Control.Type control) { return false; }
	public Control getControl(Control.Type control) { throw new IllegalArgumentException("no controls"); }

	public void addLineListener(LineListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	public void removeLineListener(LineListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	private void event(LineEvent.Type type) {
		LineListener[] ls;
		synchronized (listeners) {
			ls = listeners.toArray(new LineListener[0]);
		}
		LineEvent e = new LineEvent(this, type, getLongFramePosition());
		for (LineListener l : ls) {
			l.update(e);
		}
	}
}
