// Stand-in for a sound card (none on this machine): a clip line that plays its data into a WAV file.
package wavdevice;

import java.io.IOException;
import java.util.Arrays;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineUnavailableException;

/**
 * Holds the data it is opened with; start plays it from the current frame to the end through a
 * playback line of the device, so it lands in the next file of WavMixer.nextOutputPath().
 */
final class WavClip extends WavLine implements Clip {

	private byte[] data = new byte[0];
	private WavSourceLine out;
	/** The frame where the next start begins, and the playback line's position at the last start. */
	private long from;
	private long lineStart;

	WavClip(WavMixer mixer, AudioFormat asked) {
		super(mixer, WavMixer.CLIP, asked);
	}

	public void open(AudioFormat format, byte[] data, int offset, int bufferSize) throws LineUnavailableException {
		this.data = Arrays.copyOfRange(data, offset, offset + bufferSize);
		from = 0;
		open(format, bufferSize);
	}

	/** Reads the whole stream; big-endian samples are turned little-endian, as the WAV file holds them. */
	public void open(AudioInputStream stream) throws LineUnavailableException, IOException {
		AudioFormat f = stream.getFormat();
		if (f.isBigEndian() && f.getSampleSizeInBits() > 8) {
			stream = AudioSystem.getAudioInputStream(new AudioFormat(f.getEncoding(), f.getSampleRate(), f.getSampleSizeInBits(),
				f.getChannels(), f.getFrameSize(), f.getFrameRate(), false), stream);
		}
		byte[] b = stream.readAllBytes();
		open(stream.getFormat(), b, 0, b.length - b.length % stream.getFormat().getFrameSize());
	}

	@Override
	void openFiles() throws LineUnavailableException {
		out = new WavSourceLine(mixer, format);
		out.open(format);
	}

	@Override
	void closeFiles() {
		out.close();
	}

	@Override
	long position() {
		return running ? Math.min(getFrameLength(), from + out.getLongFramePosition() - lineStart) : from;
	}

	@Override
	public void start() {
		if (!open || running) {
			return;
		}
		lineStart = out.getLongFramePosition();
		super.start();
		Thread player = new Thread(this::play, "wavdevice clip");
		player.setDaemon(true);
		player.start();
	}

	/** Writes the data from the start frame on, waits until it is played, then stops at the end. */
	private void play() {
		int frame = format.getFrameSize();
		out.start();
		for (int off = (int) from * frame; running && off < data.length; ) {
			off += out.write(data, off, Math.min(out.getBufferSize(), data.length - off));
		}
		out.drain();
		if (running) {
			stop();
		}
	}

	@Override
	public synchronized void stop() {
		if (!running) {
			return;
		}
		from = position();
		super.stop();
		out.stop();
		out.flush();
	}

	public void drain() {
		while (running) {
			sleepFrames(getFrameLength() - position());
		}
	}

	public void flush() {
	}

	public boolean isActive() {
		return running;
	}

	public int available() {
		return 0;
	}

	public int getFrameLength() {
		return data.length / format.getFrameSize();
	}

	public long getMicrosecondLength() {
		return (long) (getFrameLength() * 1e6 / format.getFrameRate());
	}

	public void setFramePosition(int frames) {
		from = Math.max(0, Math.min(frames, getFrameLength()));
	}

	public void setMicrosecondPosition(long microseconds) {
		setFramePosition((int) (microseconds * format.getFrameRate() / 1e6));
	}

	public void setLoopPoints(int start, int end) {
		// A Clip sets loop points and repeats them; this stub throws instead.
		throw new UnsupportedOperationException("loops are not played by this device");
	}

	public void loop(int count) {
		throw new UnsupportedOperationException("loops are not played by this device");
	}
}
