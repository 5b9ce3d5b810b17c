/*
 * Paints a toolbar button face on top of the JButton painting: a two-column vertical double arrow
 * near the left and a plus sign at the right of the middle. The colour is the theme text colour
 * when enabled and the disabled colour otherwise. All coordinates are fractions of the width and
 * height, so the drawing scales with the bounds the layout assigns.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JButton;

final class UpButton extends JButton {
	
	private ToolbarPanel owner;

	UpButton(ToolbarPanel owner) {
		
		super();
		this.owner = owner;
		
	}
	
	@Override
	public final void paintComponent(Graphics graphics) {
		
		// The base painting lays down the background first; the lines drawn afterwards stay on
		// top.
		super.paintComponent(graphics);
		
		Graphics2D graphics2D = (Graphics2D) graphics;
		
		// The saved hint is put back at the end, so painting that follows on this context, such as
		// the border, keeps its original anti-aliasing.
		Object prevAA = graphics2D.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		Rectangle bounds = getBounds();
		
		if (isEnabled()) {
			
			graphics.setColor(Theme.textColor);
			
		} else {
			
			graphics.setColor(Theme.disabledTextColor);
			
		}
		
		// For 32x32, both offsets are 6.4. The shaft occupies columns 6 and 7 from y = 6 to y =
		// 25, drawn twice for a 2-pixel width under the incoming stroke.
		double textQuantityX = bounds.width / 5.0;
		double textQuantityY = bounds.height / 5.0;
		graphics.drawLine((int) (textQuantityX), (int) (textQuantityY), (int) (textQuantityX), (int) (bounds.height - textQuantityY));
		graphics.drawLine((int) (textQuantityX) + 1, (int) (textQuantityY), (int) (textQuantityX) + 1, (int) (bounds.height - textQuantityY));
		// The heads spread 2 pixels outward over 3 rows. At the top: (6,6) to (4,9) and (7,6) to
		// (9,9). At the bottom the end row is (int)(32 - 6.4 - 3) = 22, one higher than 25 - 3
		// because the subtraction happens before truncation.
		graphics.drawLine((int) (textQuantityX), (int) (textQuantityY), (int) (textQuantityX) - 2, (int) (textQuantityY) + 3);
		graphics.drawLine((int) (textQuantityX) + 1, (int) (textQuantityY), (int) (textQuantityX) + 3, (int) (textQuantityY) + 3);
		graphics.drawLine((int) (textQuantityX), (int) (bounds.height - textQuantityY), (int) (textQuantityX) - 2, (int) (bounds.height - textQuantityY - 3));
		graphics.drawLine((int) (textQuantityX) + 1, (int) (bounds.height - textQuantityY), (int) (textQuantityX) + 3, (int) (bounds.height - textQuantityY - 3));
		
		graphics2D.setStroke(new BasicStroke(2));
		graphics.drawLine((int) (bounds.width * 3.0 / 5.0), (int) (bounds.height / 2.0), (int) (bounds.width * 4.0 / 5.0), (int) (bounds.height / 2.0));
		// Midpoint of the horizontal bar: for width 32, (19.2 + 25.6) / 2 = 22.4, truncated to 22;
		// the vertical stroke runs from y = 12 to 19.
		double lineX = (bounds.width * 3.0 / 5.0 + bounds.width * 4.0 / 5.0) / 2.0;
		graphics.drawLine((int) (lineX), (int) (bounds.height / 2.0 - bounds.height / 10.0), (int) (lineX), (int) (bounds.height / 2.0 + bounds.height / 10.0));
		
		graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, prevAA);
		
	}
	
}
