/*
 * Holds a one-byte cursor mode that is saved and restored through the WriteInterface and
 * ReadInterface streams, alongside shared AWT cursors. Building an instance looks up an image
 * resource and, if it is found, replaces the static customCursor that every user of the class
 * shares.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.IOException;
import java.net.URL;

public final class CursorSettings {
	/**
	 * Stored as a single byte; starts at 0 until read replaces it.
	 */
	public byte mode = 0;
	public final static Cursor DEFAULT_CURSOR = new Cursor(Cursor.DEFAULT_CURSOR);

	static {
		new Cursor(Cursor.MOVE_CURSOR); // created but never used
	}

	public final static Cursor CROSSHAIR_CURSOR = new Cursor(Cursor.CROSSHAIR_CURSOR);
	public final static Cursor N_RESIZE_CURSOR = new Cursor(Cursor.N_RESIZE_CURSOR);
	public final static Cursor HAND_CURSOR = new Cursor(Cursor.HAND_CURSOR);
	
	// replaced by the image cursor when its resource is found
	public static Cursor customCursor = new Cursor(Cursor.MOVE_CURSOR);
	
	public CursorSettings() {
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		URL iconURL = getClass().getResource(new PackedString(new long[]{2349239103611786715L, -3342355315270404105L, -1163269760520523163L, -7883356166415281437L, -4954425042861561422L, -1047401885651128524L}).toString());
		if (iconURL != null) {
			Image img =  toolkit.createImage(iconURL);
			Dimension bestSize = toolkit.getBestCursorSize(32, 32);
			// The hotspot is the centre of the platform's best size for a 32x32 request; e.g. a
			// best size of 32x32 puts it at (16,16).
			customCursor = toolkit.createCustomCursor(img, new Point(bestSize.width / 2, bestSize.height / 2), new PackedString(new long[]{3527275516979155517L, 6808392338653937992L, 910305630510556904L}).toString());
		}
	}
	
	/**
	 * Returns false after logging if the stream throws, so callers can tell a failed save from a
	 * good one.
	 */
	public final boolean write(WriteInterface out) {
		try {
			out.writeByte(mode);
			return true;
		} catch (IOException io) {
			Logger.log(new PackedString(new long[]{-809242204860158340L, 8329130636943001741L, 6793032902936217940L, 7162320239752843561L, -3674402668895198209L}).toString() + io);
		}
		return false;
	}

	/**
	 * On an IOException the error is logged, false is returned and mode keeps its earlier value.
	 */
	public final boolean read(ReadInterface in) {
		try {
			mode = in.readByte();
			return true;
		} catch (IOException io) {
			Logger.log(new PackedString(new long[]{8228550729772971362L, 793824301271236792L, -8624733573235794291L, 4218877592981830422L, 8774851949812385275L}).toString() + io);
		}
		return false;
	}
}
