/*
 * Paints a toolbar button face on top of the JButton painting: a horizontal double arrow near the
 * bottom, closed at each tip by a short vertical bar, plus a plus sign at the right of the middle.
 * It uses the theme text colour when enabled and the disabled colour otherwise. Positions are
 * fractions of the width and height, so the drawing follows the bounds that ToolbarLayout2 sets.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JButton;

final class ForwardButton extends JButton {
	
	private ToolbarPanel owner;

	ForwardButton(ToolbarPanel owner) {
		
		super();
		this.owner = owner;
		
	}
	
	@Override
	public final void paintComponent(Graphics graphics) {
		
		// The background from the base class goes down first; the lines are drawn afterwards so
		// they sit on top of it.
		super.paintComponent(graphics);
		
		Graphics2D graphics2D = (Graphics2D) graphics;
		
		// The current anti-aliasing hint is restored at the end, so painting that reuses this
		// context afterwards, such as the border, is not switched to anti-aliased lines.
		Object prevAA = graphics2D.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		Rectangle bounds = getBounds();
		
		if (isEnabled()) {
			
			graphics.setColor(Theme.textColor);
			
		} else {
			
			graphics.setColor(Theme.disabledTextColor);
			
		}
		
		// For 32x32: x = 6.4 and y = 25.6, giving a shaft from x = 6 to x = 25 on rows 25 and 26.
		// The second row doubles the thickness with the stroke unchanged.
		double textQuantityX = bounds.width / 5.0;
		double textQuantityY = bounds.height * 4.0 / 5.0;
		graphics.drawLine((int) (textQuantityX), (int) (textQuantityY), (int) (bounds.width - textQuantityX), (int) (textQuantityY));
		graphics.drawLine((int) (textQuantityX), (int) (textQuantityY) + 1, (int) (bounds.width - textQuantityX), (int) (textQuantityY) + 1);
		graphics.drawLine((int) (textQuantityX), (int) (textQuantityY), (int) (textQuantityX) + 3, (int) (textQuantityY) - 2);
		graphics.drawLine((int) (textQuantityX), (int) (textQuantityY) + 1, (int) (textQuantityX) + 3, (int) (textQuantityY) + 3);
		graphics.drawLine((int) (bounds.width - textQuantityX), (int) (textQuantityY), (int) (bounds.width - textQuantityX) - 3, (int) (textQuantityY) - 2);
		graphics.drawLine((int) (bounds.width - textQuantityX), (int) (textQuantityY) + 1, (int) (bounds.width - textQuantityX) - 3, (int) (textQuantityY) + 3);
		
		// The 2-pixel stroke affects the end bars and the plus sign only; the arrow above was
		// already drawn.
		graphics2D.setStroke(new BasicStroke(2));
		// The bars stand one pixel outside each tip, from 2 above the shaft to 3 below it. For
		// 32x32 they fall at x = 5 and x = 26 ((int) 25.6 + 1), from y = 23 to 28.
		graphics.drawLine((int) (textQuantityX) - 1, (int) (textQuantityY) - 2, (int) (textQuantityX) - 1, (int) (textQuantityY) + 3);
		graphics.drawLine((int) (bounds.width - textQuantityX) + 1, (int) (textQuantityY) - 2, (int) (bounds.width - textQuantityX) + 1, (int) (textQuantityY) + 3);
		graphics.drawLine((int) (bounds.width * 3.0 / 5.0), (int) (bounds.height / 2.0), (int) (bounds.width * 4.0 / 5.0), (int) (bounds.height / 2.0));
		// Midpoint of the plus sign's horizontal bar: for width 32, (19.2 + 25.6) / 2 = 22.4,
		// truncated to 22.
		double lineX = (bounds.width * 3.0 / 5.0 + bounds.width * 4.0 / 5.0) / 2.0;
		graphics.drawLine((int) (lineX), (int) (bounds.height / 2.0 - bounds.height / 10.0), (int) (lineX), (int) (bounds.height / 2.0 + bounds.height / 10.0));
		
		graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, prevAA);
		
	}
	
}
