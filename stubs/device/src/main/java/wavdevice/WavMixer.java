// Stand-in for a sound card (none on this machine): a mixer whose playback lines and clips write WAV files and whose recording lines read one.
package wavdevice;

import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;

/**
 * The WAV file device. Settings (system properties):
 * wavdevice.out = the file that playback writes (default: wavdevice-out.wav in the temp folder;
 * each further line opened gets -1, -2, ... before the extension);
 * wavdevice.in = the file that recording reads, converted to the opened format (silence when absent
 * and after its end);
 * wavdevice.realtime = false to let lines run as fast as they are fed instead of at the sample rate.
 */
final class WavMixer implements Mixer {

	static final Mixer.Info INFO = new Mixer.Info("WAV file device", "stubs", "Plays into and records from WAV files", "1.0") { };

	/** 8-bit unsigned, 16/24/32-bit signed and 32-bit float, little endian, any rate and channel count. */
	private static final AudioFormat[] FORMATS = {
		new AudioFormat(AudioFormat.Encoding.PCM_UNSIGNED, AudioSystem.NOT_SPECIFIED, 8, AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED, false),
		new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, AudioSystem.NOT_SPECIFIED, 16, AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED, false),
		new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, AudioSystem.NOT_SPECIFIED, 24, AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED, false),
		new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, AudioSystem.NOT_SPECIFIED, 32, AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED, false),
		new AudioFormat(AudioFormat.Encoding.PCM_FLOAT, AudioSystem.NOT_SPECIFIED, 32, AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED, false),
	};

	static final DataLine.Info SOURCE = new DataLine.Info(SourceDataLine.class, FORMATS, AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED);
	static final DataLine.Info TARGET = new DataLine.Info(TargetDataLine.class, FORMATS, AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED);
	/** A clip also takes 16-bit big-endian data, the format AudioSystem.getClip() asks for; it plays it little endian. */
	static final DataLine.Info CLIP = new DataLine.Info(Clip.class, java.util.stream.Stream.concat(java.util.Arrays.stream(FORMATS),
		java.util.stream.Stream.of(new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, AudioSystem.NOT_SPECIFIED, 16, AudioSystem.NOT_SPECIFIED,
			AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED, true))).toArray(AudioFormat[]::new), AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED);

	private final List<Line> open = new ArrayList<>();
	private final java.util.Map<String, Integer> outputs = new java.util.HashMap<>();

	public Mixer.Info getMixerInfo() { return INFO; }
	public Line.Info[] getSourceLineInfo() { return new Line.Info[] { SOURCE, CLIP }; }
	public Line.Info[] getTargetLineInfo() { return new Line.Info[] { TARGET }; }

	public Line.Info[] getSourceLineInfo(Line.Info info) {
		return java.util.Arrays.stream(getSourceLineInfo()).filter(info::matches).toArray(Line.Info[]::new);
	}

	public Line.Info[] getTargetLineInfo(Line.Info info) {
		return info.matches(TARGET) ? getTargetLineInfo() : new Line.Info[0];
	}

	public boolean isLineSupported(Line.Info info) {
		return info.matches(SOURCE) || info.matches(CLIP) || info.matches(TARGET);
	}

	public Line getLine(Line.Info info) throws LineUnavailableException {
		AudioFormat asked = null;
		if (info instanceof DataLine.Info && ((DataLine.Info) info).getFormats().length > 0) {
			asked = ((DataLine.Info) info).getFormats()[0];
		}
		if (info.matches(SOURCE)) {
			return new WavSourceLine(this, asked);
		}
		if (info.matches(CLIP)) {
			return new WavClip(this, asked);
		}
		if (info.matches(TARGET)) {
			return new WavTargetLine(this, asked);
		}
		throw new IllegalArgumentException("line not supported: " + info);
	}

	/** The next playback file name: wavdevice.out the first time, then with -1, -2, ... */
	synchronized String nextOutputPath() {
		String path = System.getProperty("wavdevice.out", new java.io.File(System.getProperty("java.io.tmpdir"), "wavdevice-out.wav").getPath());
		int n = outputs.merge(path, 1, Integer::sum) - 1;
		if (n == 0) {
			return path;
		}
		int dot = path.lastIndexOf('.');
		return dot > path.lastIndexOf(java.io.File.separatorChar) ? path.substring(0, dot) + "-" + n + path.substring(dot) : path + "-" + n;
	}

	synchronized void opened(Line line, boolean isOpen) {
		if (isOpen) {
			open.add(line);
		}
		else {
			open.remove(line);
		}
	}

	public int getMaxLines(Line.Info info) { return AudioSystem.NOT_SPECIFIED; }

	public synchronized Line[] getSourceLines() {
		return open.stream().filter(l -> l instanceof SourceDataLine).toArray(Line[]::new);
	}

	public synchronized Line[] getTargetLines() {
		return open.stream().filter(l -> l instanceof TargetDataLine).toArray(Line[]::new);
	}

	public void synchronize(Line[] lines, boolean maintainSync) { throw new IllegalArgumentException("synchronization not supported"); }
	public void unsynchronize(Line[] lines) { throw new IllegalArgumentException("synchronization not supported"); }
	public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) { return false; }
	public Line.Info getLineInfo() { return new Line.Info(Mixer.class); }
	public void open() { }
	/**
	 * close does nothing and isOpen stays true, unlike a Java Sound mixer, which reports itself
	 * closed after close().
	 */
	public void close() { }
	public boolean isOpen() { return true; }
	public Control[] getControls() { return new Control[0]; }
	public boolean isControlSupported(Control.Type control) { return false; }
	public Control getControl(Control.Type control) { throw new IllegalArgumentException("no controls"); }
	/**
	 * Listeners are dropped, so no OPEN or CLOSE events ever arrive, unlike a Java Sound mixer,
	 * which sends them to its listeners.
	 */
	public void addLineListener(LineListener listener) { }
	public void removeLineListener(LineListener listener) { }
}
