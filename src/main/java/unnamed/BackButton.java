/*
 * Paints a toolbar button face by hand on top of the normal JButton painting: a horizontal
 * double-headed arrow near the bottom and a plus sign at the right of the middle. The colour is
 * the theme's text colour when the button is enabled and the disabled colour otherwise. All
 * coordinates are fractions of the button's width and height, so the drawing scales with the
 * bounds the toolbar layout assigns.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JButton;

final class BackButton extends JButton {
	
	private ToolbarPanel owner;
	
	BackButton(ToolbarPanel owner) {
		
		super();
		this.owner = owner;
		
	}

	@Override
	public final void paintComponent(Graphics graphics) {
		
		// The base painting runs first so the background is laid down before the lines; drawing
		// before it would let the background cover them.
		super.paintComponent(graphics);
		
		Graphics2D graphics2D = (Graphics2D) graphics;
		
		// The hint is saved here and restored at the end, so painting that follows on this same
		// graphics context, such as the border, keeps its earlier anti-aliasing setting.
		Object prevAA = graphics2D.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		// Only width and height are read, so the button's position inside its parent has no effect
		// on the drawing.
		Rectangle bounds = getBounds();
		
		if (isEnabled()) {
			
			graphics.setColor(Theme.textColor);
			
		} else {
			
			graphics.setColor(Theme.disabledTextColor);
			
		}
		
		// For a 32x32 button: x = 6.4 and y = 25.6, so the shaft runs from (6,25) to (25,25). It
		// is drawn again one row lower, which makes it two pixels thick without changing the
		// stroke.
		double textQuantityX = bounds.width / 5.0;
		double textQuantityY = bounds.height * 4.0 / 5.0;
		graphics.drawLine((int) (textQuantityX), (int) (textQuantityY), (int) (bounds.width - textQuantityX), (int) (textQuantityY));
		graphics.drawLine((int) (textQuantityX), (int) (textQuantityY) + 1, (int) (bounds.width - textQuantityX), (int) (textQuantityY) + 1);
		// Each arrowhead stroke moves 3 pixels along the shaft. It rises 2 from the upper row and
		// drops 2 from the lower row, for example (6,25) to (9,23) and (6,26) to (9,28).
		graphics.drawLine((int) (textQuantityX), (int) (textQuantityY), (int) (textQuantityX) + 3, (int) (textQuantityY) - 2);
		graphics.drawLine((int) (textQuantityX), (int) (textQuantityY) + 1, (int) (textQuantityX) + 3, (int) (textQuantityY) + 3);
		graphics.drawLine((int) (bounds.width - textQuantityX), (int) (textQuantityY), (int) (bounds.width - textQuantityX) - 3, (int) (textQuantityY) - 2);
		graphics.drawLine((int) (bounds.width - textQuantityX), (int) (textQuantityY) + 1, (int) (bounds.width - textQuantityX) - 3, (int) (textQuantityY) + 3);
		
		graphics2D.setStroke(new BasicStroke(2));
		graphics.drawLine((int) (bounds.width * 3.0 / 5.0), (int) (bounds.height / 2.0), (int) (bounds.width * 4.0 / 5.0), (int) (bounds.height / 2.0));
		// This is the midpoint of the horizontal bar. For width 32 it is (19.2 + 25.6) / 2 = 22.4,
		// truncated to 22, and the vertical bar spans height 16 ± 3.2, truncated to 12..19.
		double lineX = (bounds.width * 3.0 / 5.0 + bounds.width * 4.0 / 5.0) / 2.0;
		graphics.drawLine((int) (lineX), (int) (bounds.height / 2.0 - bounds.height / 10.0), (int) (lineX), (int) (bounds.height / 2.0 + bounds.height / 10.0));
		
		graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, prevAA);
		
	}
	
}
