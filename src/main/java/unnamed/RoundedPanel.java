/*
 * Paints a rounded bar for an AudioTrack: the fill brightens with the track's level, and the
 * outline is lighter while pressed and darker otherwise. Mouse clicks go to the first DesignPanel
 * and mouse motion to the second. data starts null and paintComponent reads data.level, so a track
 * must be assigned before the panel is first painted.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JPanel;

public class RoundedPanel extends JPanel
{
	// Konstruktor
	public RoundedPanel(DesignPanel panel, DesignPanel dp)
	{
		super();

		// Membervariablen
		this.data = null;
		this.pressed = false;

		// Listener hinzufügen
		this.addMouseListener(panel);
		this.addMouseMotionListener(dp);
	}

	// Getter
	public final AudioTrack getData()
	{
		return data;
	}

	// Drück-Status setzen
	public final void setPressed(boolean p)
	{
		boolean draw = false;

		// A repaint is only requested when the state actually changes, so repeated calls with the
		// same value do no work.
		if(pressed != p)
		{
			draw = true;
		}

		pressed = p;

		// Neuzeichnung forcieren?
		if(draw)
		{
			this.revalidate();
			this.repaint();
		}
	}

	// Zeichnen
	@Override
	public void paintComponent(Graphics g)
	{
		Graphics2D g2d;
		Object antialiasHint;
		Rectangle location;
		Color baseColor;
		Color frameColor;

		// Standardzeichnungen
		super.paintComponent(g);

		// Antialiasing lokal einschalten
		g2d = (Graphics2D)g;
		antialiasHint = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// Position bestimmen
		location = this.getBounds();

		// Füllfarbe abhängig vom Level aufhellen
		baseColor = new Color(Math.min(defaultColor.getRed() + data.level * 10, 255), Math.min(defaultColor.getGreen() + data.level * 10, 255), defaultColor.getBlue());

		// Kreis zeichnen
		g.setColor(baseColor);
		// Arc width and height are half the panel height, so a 20-pixel-high bar gets 10-pixel
		// corner arcs.
		g.fillRoundRect(0, 0, location.width, location.height, (int)(location.height / 2.0), (int)(location.height / 2.0));

		// Rahmen zeichnen
		frameColor = new Color(Math.max(baseColor.getRed() - 30, 0), Math.max(baseColor.getGreen() - 30, 0), Math.max(baseColor.getBlue() - 30, 0));

		// Gedrückt?
		if(pressed)
		{
			// Example at level 3: fill (90, 90, 100), normal outline (60, 60, 70), pressed outline
			// (120, 120, 130). Red and green are capped at 255 but not floored, so a level that
			// drives them below 0 makes the Color constructor throw.
			frameColor = new Color(Math.min(baseColor.getRed() + 30, 255), Math.min(baseColor.getGreen() + 30, 255), Math.min(baseColor.getBlue() + 30, 255));
		}
		g.setColor(frameColor);
		g.drawRoundRect(0, 0, location.width, location.height, (int)(location.height / 2.0), (int)(location.height / 2.0));

		// Vorherige Antialiasing-Einstellung wiederherstellen
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialiasHint);
	}

	// Membervariablen
	public AudioTrack data;
	boolean pressed;
	private static Color defaultColor = new Color(60, 60, 100);
}
