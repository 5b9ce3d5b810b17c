package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JButton;

/**
 * Toolbar button for mode 2, with its picture painted entirely in code.
 */
final class WaveIconButton extends JButton {
	private ToolBar			owner;	// The toolbar which this button belongs to.

	private WaveIconButton(ToolBar owner) {
		super();
		this.owner = owner;
	}

	WaveIconButton(ToolBar owner, byte unused) {
		this(owner);
	}

	@Override
	public final void paintComponent(Graphics g) {
		/* Graphics2D */		Graphics2D	g2d;					// Used to switch antialiasing on while drawing.
		/* Object */		Object	previousAliasMode;		// The previous aliasing mode of the graphics context.
		/* Rectangle */		Rectangle	bounds;					// The bounds of the button.
		/* double */		double	a, p;					// The amplitude and vertical center of the waveform.
		/* double */		double	x, y;					// Used for drawing the arcs.
		/* double */		double	centerX, centerY;		// The center of the two arcs.
		/* double */		double	radius;					// The radius of the two arcs.
		/* double */		double	span, offset;			// The horizontal extent and phase offset of the waveform.
		/* double */		double	s;						// The current height of the waveform.
		/* int */		int		i;						// Counter variable.
	
		super.paintComponent(g);
		g2d = (Graphics2D) g;
		
		// The previous antialiasing hint is saved so it can be restored at the end. Otherwise
		// antialiasing would stay on for whatever paints next with this context.
		previousAliasMode = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		bounds = this.getBounds();
		if (isEnabled())
			g.setColor(Theme.textColor);
		else
			g.setColor(Theme.disabledTextColor);
		// The outline box spans from 1/5 to 4/5 of the width. It starts 3 pixels down and is half
		// of (height - 6) tall.
		g.drawRect((int) (bounds.width / 5.0), 3,
			(int) (bounds.width * 3.0 / 5.0), (int) (bounds.height - 6.0) / 2);		
		
		x = bounds.width - bounds.width / 3.0 - 2.0;
		y = bounds.height - bounds.height / 3.0 - 1.0;
		// The arc circle's diameter is width/3 - 3, and it sits near the bottom-right corner.
		radius = (bounds.width / 3.0 - 3.0) / 2.0;
		// Each arc sweeps 130 degrees, so the two arcs cover 115 to 245 and 295 to 425, which is
		// 65 degrees.
		g.drawArc((int) (x), (int) (y), (int) (2 * radius), (int) (2 * radius), 115, 130);
		g.drawArc((int) (x), (int) (y), (int) (2 * radius), (int) (2 * radius), 295, 130);
		centerX = x + radius;
		centerY = y + radius;
		// Dots at 115 and -65 degrees, the ends of the arcs.
		g.drawOval((int) (centerX + radius * Math.cos(2.007128639793479)) - 1, (int) (centerY - radius * Math.sin(2.007128639793479)) - 1, 2, 2);
		g.drawOval((int) (centerX + radius * Math.cos(-1.1344640137963142)) - 1, (int) (centerY - radius * Math.sin(-1.1344640137963142)) - 1, 2, 2);
		
		if (!isEnabled())
			g.setColor(Theme.disabledTextColor);
		else
			g.setColor(ToolBar.accentColor);
		// The amplitude is a quarter of (height - 6), and p centres the wave in the upper box. For
		// height 46, a = 10 and p = 13.
		a = (bounds.height - 6.0) / 2.0;
		a = a / 2.0;
		p = 3.0 + a;
		// span is 3/5 of the width, and the sine frequency gives 1.5 cycles across it. For width
		// 50, span = 30 and offset = 45.
		span = bounds.width * 4.0 / 5.0 - bounds.width / 5.0;
		offset = span * 3.0 / 2.0;
		// Starting 2 pixels inside each box edge keeps the wave lines off the outline.
		for (i = (int) (bounds.width / 5.0) + 2; i < (int) (bounds.width * 4.0 / 5.0) - 2; i++) {
			s = a * Math.sin(2 * Math.PI * (i - offset) * 3.0 / (span * 2.0));
			// Each column is a vertical line symmetric about p with total length |s|, so the shape
			// follows the sine's magnitude regardless of its sign.
			g.drawLine(i, (int) (p + s / 2.0), i, (int) (p - s / 2.0));
		}

		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, previousAliasMode);
	}
}
