/*
 * A Swing panel that stands for one audio track and holds an AudioClip along with volume, mute,
 * solo, loop and highlight flags. writeTo and readFrom save and restore these as a fixed sequence
 * of values, and readFrom must consume them in the same order writeTo produced them. On load the
 * clip path is resolved against the program's code-source location, and a clip whose format is not
 * 44.1 kHz 16-bit is copied to a new file and reopened. The background colour shows the state: red
 * when the file is missing, otherwise the highlight or normal colour. release closes the clip only
 * once the panel has no parent.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.security.ProtectionDomain;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class AudioTrackPanel extends JPanel implements Persistable {

	/**
	 * Stays null until readFrom finds an existing file or load succeeds, so every clip call here
	 * is guarded by a null check.
	 */
	AudioClip clip;
	public double volume;
	boolean muted;
	boolean soloed;
	boolean looped;
	boolean highlighted;

	private static Color NORMAL_COLOR = new Color(90, 86, 81);
	private static Color HIGHLIGHT_COLOR = new Color(150, 144, 136);
	private static Color BORDER_COLOR = new Color(70, 70, 70);

	public boolean fileMissing;
	/**
	 * Set to the initial volume in the constructor and left out of writeTo and readFrom.
	 */
	transient double savedVolume;

	public AudioTrackPanel() {
		super();
		setPreferredSize(new Dimension(20, 40));
		setBackground(NORMAL_COLOR);
		// Starts disabled with a one-pixel matte border, and NORMAL_COLOR as its background until
		// setHighlighted or a missing file changes it.
		setEnabled(false);
		setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, BORDER_COLOR));
		clip = null;
		volume = 0.0D;
		muted = false;
		soloed = false;
		looped = false;
		highlighted = false;
		fileMissing = false;
		savedVolume = volume;
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Only width and height are used, so the whole panel is filled with the current background
		// colour, which carries the missing, highlight and normal state.
		Rectangle rect = getBounds();
		g.setColor(getBackground());
		g.fillRect(0, 0, rect.width, rect.height);
	}

	/**
	 * Stores the value and passes it to the clip's setPitch when a clip is loaded; with no clip
	 * only the field changes.
	 */
	public final void setVolume(double v) {
		volume = v;
		if(clip != null)
			clip.setPitch(v);
	}

	public final void setHighlighted(boolean h) {
		highlighted = h;
		// A missing file takes precedence over the highlight flag, so a missing track stays red
		// whatever h is.
		if(fileMissing)
			setBackground(Color.red);
		else if(highlighted)
			setBackground(HIGHLIGHT_COLOR);
		else
			setBackground(NORMAL_COLOR);
	}

	@Override
	public final boolean writeTo(WriteInterface wi) {
		try {
			wi.writeDouble(volume);
			// Writes a zero double in the second slot, which readFrom reads and discards only when
			// DoubleCodec.value is at least 3.0.
			wi.writeDouble(0.0D);
			wi.writeBoolean(muted);
			wi.writeBoolean(soloed);
			wi.writeBoolean(looped);
			wi.writeBoolean(highlighted);
			// A boolean flag records whether a clip follows, so readFrom knows whether to read a
			// path and clip data.
			if(clip == null)
				wi.writeBoolean(false);
			else {
				wi.writeBoolean(true);
				String path = clip.getPath();
				ProtectionDomain pd = AudioTrackPanel.class.getProtectionDomain();
				if(pd != null) {
					// The path is made relative to the code-source location itself, whereas
					// readFrom resolves relative paths against that location's parent directory.
					String basePath = (new File(pd.getCodeSource().getLocation().toURI())).getPath();
					path = PathSerializer.relativize(path, basePath);
				}
				PathSerializer.writePath(wi, path);
				wi.writeInt(clip.getStartFrame());
				wi.writeInt(clip.getEndFrame());
				wi.writeDouble(clip.getDuration());
			}
			return true;
		} catch(IOException | URISyntaxException e) {
			Logger.log(new PackedString(new long[]{4921771920143616605L, -3447411275908036658L, 3111591040089204955L,
					5626919995952733556L, 5378328186330931815L}).toString() + e);
			return false;
		}
	}

	@Override
	public final boolean readFrom(ReadInterface ri) {
		try {
			// The order of reads mirrors writeTo, and the fields read after the path (two ints and
			// a double) are consumed only when DoubleCodec.value is above 5.1.
			volume = ri.readDouble();
			if(DoubleCodec.value >= 3.0D) {
				ri.readDouble();
			}
			muted = ri.readBoolean();
			soloed = ri.readBoolean();
			looped = ri.readBoolean();
			highlighted = ri.readBoolean();
		} catch(IOException e) {
			Logger.log(new PackedString(new long[]{1793082367851402507L, 719795245363463802L, -8557848962061022679L,
					-6886070494665307611L, -511901446151953583L}).toString() + e);
			return false;
		}
		// Recolours the panel from the restored flag, with red taking precedence if fileMissing is
		// already set.
		setHighlighted(highlighted);
		// Load clip
		try {
			boolean b;
			if(b = ri.readBoolean()) {
				String path = PathSerializer.readPath(ri);
				// A relative path is joined to the parent directory of the code source, and a
				// separator is added if that directory lacks one.
				if(!(new File(path)).isAbsolute()) {
					ProtectionDomain pd = AudioTrackPanel.class.getProtectionDomain();
					if(pd != null) {
						File programFile = new File(pd.getCodeSource().getLocation().toURI());
						String basePath = programFile.getParent();
						if(!basePath.endsWith(File.separator))
							basePath += File.separator;
						path = basePath + path;
					}
				}
				if(DoubleCodec.value > 5.1D) {
					ri.readInt();
					ri.readInt();
					// The start frame, end frame and duration are read only to move past them, and
					// the clip is rebuilt from the file alone.
					ri.readDouble();
				}
				File file = new File(path);
				if(file.exists()) {
					if(clip == null)
						clip = new AudioClip(path, new PackedString(new long[]{6049083257284686828L,
								3267101752932351751L}).toString(), false);
					// A clip of any subclass is swapped for a plain AudioClip, which keeps the
					// failed and getFormat casts below valid.
					if(clip.getClass() != AudioClip.class)
						clip = new AudioClip(path, new PackedString(new long[]{6049083257284686828L,
								3267101752932351751L}).toString(), false);
					// Returns false before the clip is opened if it could not be built.
					if(((AudioClip) clip).failed)
						return false;
					// Clips not in 44.1 kHz 16-bit format are copied into a new file
					if(clip != null && (((AudioClip) clip).getFormat().getSampleRate() != 44100.0F ||
							((AudioClip) clip).getFormat().getSampleSizeInBits() != 16)) {
						String newPath = clip.getPath();
						newPath += new PackedString(new long[]{5289716025424859458L, -1365469051817302061L}).toString();
						newPath += StringDecoder.decode(new PackedString(new long[]{5095474712503824392L,
								-5203595290002844513L, 3518833532443707168L, -8811647104538257201L,
								265189338725029688L, -7368067904710494409L, -9028646304299640794L,
								-6991235727347578723L, 496772547555720791L, -6616056388217288267L,
								-646483007880253010L, 1084275621316408718L, -5766863868810336940L,
								4048196494467988463L, -3754376691768180323L, -5185405708924268874L,
								6749899900253853359L, 552214867352931113L, 6545861853919132597L,
								6587585626136173351L, -2043153578368740255L, 7420322350585191010L}).toString());
						Dialogs.show(newPath, StringDecoder.decode(new PackedString(new long[]{1313257088736219440L,
								129953401937755227L}).toString()), 2);
						// Shows a message first, then copies the whole clip (0 to its duration)
						// into a new uniquely named file, closes the original and opens the copy
						// in its place.
						newPath  = UniqueFileNamer.uniqueName(clip.getPath(), true);
						try(AudioClip temp = new AudioClip(newPath, new PackedString(new long[]{-7000325207693117800L,
								-96312896624787916L}).toString(), true)) {
							temp.copyFrom((AudioClip) clip, 0.0D, clip.getDuration());
						}
						clip.close();
						clip = new AudioClip(newPath, new PackedString(new long[]{-5831860527048665925L,
								-4796426064932994999L}).toString(), false);
					}
				}
				else {
					File parent = file.getParentFile();
					// The panel is marked missing whenever the file is gone, whether or not the
					// parent directory still exists.
					if(parent == null || !parent.exists() || !file.exists()) {
						fileMissing = true;
						setBackground(Color.red);
					}
				}
			}
		} catch(IOException | ClassNotFoundException | URISyntaxException e) {
			Logger.log(new PackedString(new long[]{1793082367851402507L, 719795245363463802L, -8557848962061022679L,
					-6886070494665307611L, -511901446151953583L}).toString() + e);
			return false;
		}
		// A clip that came from an existing file is opened and given the restored volume, while a
		// missing file leaves clip as it was.
		if(clip != null) {
			clip.open();
			clip.setPitch(volume);
		}
		revalidate();
		repaint();
		return true;
	}

	@Override
	public final boolean release() {
		try {
			// A place still on its row keeps playing: only a place taken off the row lets go of its file.
			if(clip != null && getParent() == null) {
				clip.close();
			}
			return true;
		} catch(Exception e) {
			Logger.log(new PackedString(new long[]{1384655584468486977L, -5038183658409101272L, 2234898148934863758L,
					4139799884588610025L, -4347189096623907388L}).toString() + e);
			// The dialog reads clip.getPath(), so it expects the exception to have come from a
			// non-null clip.
			String errorMessage = clip.getPath();
			errorMessage += new PackedString(new long[]{-7557642536799750138L, 4609043966022480216L}).toString();
			errorMessage += StringDecoder.decode(new PackedString(new long[]{-7066431265418159856L,
					5589255722198499975L, -6008375726238926339L, 4657477359126830414L}).toString());
			Dialogs.show(errorMessage, StringDecoder.decode(new PackedString(new long[]{7834489543643089135L,
					-9136294096854474588L}).toString()), 0);
			return false;
		}
	}

	public final boolean load(FileNode source) {
		try {
			// Replaces any existing clip without closing it, and returns false if the clip failed
			// to build or open() returned nonzero.
			clip = new AudioClip(source.getFile().getPath(), new PackedString(new long[]{3483146670374735537L,
					-5710904342580988242L}).toString(), false);
			if(((AudioClip) clip).failed)
				return false;
			if(clip.open() != 0)
				return false;
			clip.setPitch(volume);
			clip.setMuted(muted);
			clip.setSoloed(soloed);
			clip.setLooped(looped);
			// A successful load clears the missing flag, and setHighlighted then picks the
			// highlight or normal colour instead of red.
			fileMissing = false;
			setHighlighted(highlighted);
			return true;
		} catch(IOException e) {
			Logger.log(new PackedString(new long[]{-2336584433896208553L, 3784462287891150254L,
					-1113849678625626249L, -7793356475293750313L, 3136818189208046428L,
					1173259440673006870L}).toString() + e);
			return false;
		}
	}
}
