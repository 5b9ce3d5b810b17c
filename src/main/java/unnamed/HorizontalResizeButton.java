/*
 * A toolbar button that draws its own icon on top of the normal button painting, using a double
 * horizontal line with arrowheads at both ends plus a short thick bar. Every coordinate is a
 * fraction of the button's size: for example, a 25×20 button gets lines from x 5 to 20 at y 16 and
 * 17, and a bar from x 15 to 20 at y 10. Antialiasing is turned on while drawing and the earlier
 * hint is put back afterwards.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JButton;

final class HorizontalResizeButton extends JButton {

	private ToolbarPanel theme;

	private HorizontalResizeButton(ToolbarPanel theme) {
		this.theme = theme;
	}

	/**
	 * The marker byte is ignored, and only theme is passed on to the private constructor.
	 */
	HorizontalResizeButton(ToolbarPanel theme, byte marker) {
		this(theme);
	}

	@Override
	public final void paintComponent(Graphics g) {	
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		Object oldAA = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Rectangle rect = getBounds();
		// Colours come from ToolbarPanel based on whether the button is enabled, so a disabled
		// button draws its icon differently.
		ToolbarPanel.setGraphicsState(g, isEnabled());
		double arrowPadding = 1.0D * rect.width / 5;
		// Draw the double lines
		double y = 1.0D * rect.height * 4 / 5;
		int startX = (int) arrowPadding;
		int endX = (int) (rect.width - arrowPadding);
		g.drawLine(startX, (int) y, endX, (int) y);
		g.drawLine(startX, (int) y + 1, endX, (int) y + 1);
		// Draw the arrowheads
		g.drawLine(startX, (int) y, startX + 3, (int) y - 2);
		// Each arrowhead leans 3 px inward: the upper line goes up 2 px and the lower line goes
		// down 2 px from y+1.
		g.drawLine(startX, (int) y + 1, startX + 3, (int) y + 3);
		g.drawLine(endX, (int) y, endX - 3, (int) y - 2);
		g.drawLine(endX, (int) y + 1, endX - 3, (int) y + 3);
		// Draw the short bar on the right
		g2.setStroke(new BasicStroke(2.0F));
		g.drawLine((int)(1.0D * rect.width * 3 / 5), (int)(1.0D * rect.height / 2),
				(int)(1.0D * rect.width * 4 / 5), (int)(1.0D * rect.height / 2));
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAA);
	}
}
