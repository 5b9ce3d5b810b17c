/*
 * A toolbar button that draws its own icon on top of the normal button painting, using a double
 * vertical line with arrowheads at both ends plus a short thick horizontal bar. Positions are
 * fractions of the button's size: for a 20×25 button the lines sit at x 4 and 5, running from y 5
 * to 20, and the bar runs from x 12 to 16 at y 12. Antialiasing is turned on for the drawing and
 * the previous hint is restored at the end.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JButton;

final class VerticalResizeButton extends JButton {

	private ToolbarPanel theme;

	private VerticalResizeButton(ToolbarPanel theme) {
		this.theme = theme;
	}

	/**
	 * The marker byte is unused, and construction goes through the private constructor with theme
	 * alone.
	 */
	VerticalResizeButton(ToolbarPanel theme, byte marker) {
		this(theme);
	}

	@Override
	public final void paintComponent(Graphics g) {	
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		Object oldAA = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Rectangle rect = getBounds();
		ToolbarPanel.setGraphicsState(g, isEnabled());
		double arrowPadding = 1.0D * rect.width / 5;
		// The horizontal position is based on the width and the vertical insets on the height, so
		// the icon scales separately along each axis.
		double arrowPadding2 = 1.0D * rect.height / 5;
		// Draw the double lines
		int x = (int) arrowPadding;
		int startY = (int)(1.0D * rect.height / 5);
		int endY = (int)(rect.height - arrowPadding2);
		g.drawLine(x, startY, x, endY);
		g.drawLine(x + 1, startY, x + 1, endY);
		// Draw the arrowheads
		g.drawLine(x, startY, x - 2, startY + 3);
		g.drawLine(x + 1, startY, x + 3, startY + 3);
		// The lower arrowheads end 3 px above endY, mirroring the upper ones that end 3 px below
		// startY.
		g.drawLine(x, endY, x - 2, (int)(rect.height - arrowPadding2 - 3));
		g.drawLine(x + 1, endY, x + 3, (int)(rect.height - arrowPadding2 - 3));
		// Draw the short bar on the right
		g2.setStroke(new BasicStroke(2.0F));
		g.drawLine((int)(1.0D * rect.width * 3 / 5), (int)(1.0D * rect.height / 2),
				(int)(1.0D * rect.width * 4 / 5), (int)(1.0D * rect.height / 2));
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAA);
	}
}
