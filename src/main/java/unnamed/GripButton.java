/*
 * Paints a grip on top of the normal button face: three evenly spaced vertical strokes, each
 * capped by a small square, all scaled from the button's current size. Antialiasing is switched on
 * only for these strokes and the previous hint is restored afterwards, so later painting with the
 * same Graphics is unaffected.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JButton;

final class GripButton extends JButton
{
	// Konstruktor
	GripButton(SearchPanel s)
	{
		super();
		this.s = s;
	}

	// Zeichnen
	@Override
	public final void paintComponent(Graphics g)
	{
		Graphics2D g2d;
		Object antialiasHint;
		Rectangle location;

		// Standardzeichnungen
		super.paintComponent(g);

		g.setColor(Color.black);

		// Antialiasing lokal einschalten
		g2d = (Graphics2D)g;
		antialiasHint = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// Abmessungen bestimmen
		location = this.getBounds();

		// Grip einzeichnen
		g.drawLine((int)(location.width / 4.0), (int)(location.height / 4.0) + 5, (int)(location.width / 4.0), (int)(location.height - location.height / 5.0));
		g.drawLine((int)(location.width / 2.0), (int)(location.height / 4.0) + 5, (int)(location.width / 2.0), (int)(location.height - location.height / 5.0));
		g.drawLine((int)(location.width * 3.0 / 4.0), (int)(location.height / 4.0) + 5, (int)(location.width * 3.0 / 4.0), (int)(location.height - location.height / 5.0));
		// A 2 by 2 drawRect outlines a 3 by 3 pixel box, and the -1 offset centres it on its
		// stroke at y = height / 4.
		g.drawRect((int)(location.width / 4.0) - 1, (int)(location.height / 4.0), 2, 2);
		g.drawRect((int)(location.width / 2.0) - 1, (int)(location.height / 4.0), 2, 2);
		g.drawRect((int)(location.width * 3.0 / 4.0) - 1, (int)(location.height / 4.0), 2, 2);

		// Vorherige Antialiasing-Einstellung wiederherstellen
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialiasHint);
	}

	// Membervariablen
	private SearchPanel s;
}
