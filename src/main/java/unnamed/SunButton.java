/*
 * Draws a plus-shaped cross with a two-stroke head at each of its four tips over the JButton
 * painting. It uses the theme text or disabled-text color, with antialiasing on only for these
 * strokes.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JButton;

final class SunButton
extends JButton {
    private ControlPanel panel;

    private SunButton(ControlPanel controlPanel) {
        this.panel = controlPanel;
    }

    @Override
    public final void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        Graphics2D graphics2D = (Graphics2D)graphics;
        Object t = graphics2D.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Rectangle rectangle = this.getBounds();
        if (this.isEnabled()) {
            graphics.setColor(Theme.textColor);
        } else {
            graphics.setColor(Theme.disabledTextColor);
        }
        // For 32 by 32 the vertical stroke runs at x 16 from y 8 to 24.
        graphics.drawLine((int)((double)rectangle.width / 2.0), (int)((double)rectangle.height / 4.0), (int)((double)rectangle.width / 2.0), (int)((double)rectangle.height - (double)rectangle.height / 4.0));
        // At 32 by 32 the horizontal stroke runs at y 16 from x 8 to 24, crossing the vertical one
        // at its middle.
        graphics.drawLine((int)((double)rectangle.height / 4.0), (int)((double)rectangle.width / 2.0), (int)((double)rectangle.height - (double)rectangle.height / 4.0), (int)((double)rectangle.width / 2.0));
        // Tip heads use fixed offsets of 2 and 3 pixels that don't scale with the button size. For
        // 32 by 32 the top head's strokes run from (16, 8) to (18, 11) and to (14, 11).
        graphics.drawLine((int)((double)rectangle.width / 2.0), (int)((double)rectangle.height / 4.0), (int)((double)rectangle.width / 2.0) + 2, (int)((double)rectangle.height / 4.0) + 3);
        graphics.drawLine((int)((double)rectangle.width / 2.0), (int)((double)rectangle.height / 4.0), (int)((double)rectangle.width / 2.0) - 2, (int)((double)rectangle.height / 4.0) + 3);
        // The bottom head sits at (16, 24), with its strokes going back up 3 pixels to x 18 and
        // 14.
        graphics.drawLine((int)((double)rectangle.width / 2.0), (int)((double)rectangle.height - (double)rectangle.height / 4.0), (int)((double)rectangle.width / 2.0) + 2, (int)((double)rectangle.height - (double)rectangle.height / 4.0) - 3);
        graphics.drawLine((int)((double)rectangle.width / 2.0), (int)((double)rectangle.height - (double)rectangle.height / 4.0), (int)((double)rectangle.width / 2.0) - 2, (int)((double)rectangle.height - (double)rectangle.height / 4.0) - 3);
        // The left and right heads sit a quarter width in from each side, at x 8 and 24 for width
        // 32, with strokes turning 3 pixels inward and 2 up or down.
        graphics.drawLine((int)((double)rectangle.width / 4.0), (int)((double)rectangle.height / 2.0), (int)((double)rectangle.width / 4.0) + 3, (int)((double)rectangle.height / 2.0) - 2);
        graphics.drawLine((int)((double)rectangle.width / 4.0), (int)((double)rectangle.height / 2.0), (int)((double)rectangle.width / 4.0) + 3, (int)((double)rectangle.height / 2.0) + 2);
        graphics.drawLine((int)((double)rectangle.width - (double)rectangle.width / 4.0), (int)((double)rectangle.height / 2.0), (int)((double)rectangle.width - (double)rectangle.width / 4.0) - 3, (int)((double)rectangle.height / 2.0) - 2);
        graphics.drawLine((int)((double)rectangle.width - (double)rectangle.width / 4.0), (int)((double)rectangle.height / 2.0), (int)((double)rectangle.width - (double)rectangle.width / 4.0) - 3, (int)((double)rectangle.height / 2.0) + 2);
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, t);
    }

    SunButton(ControlPanel controlPanel, byte by) {
        this(controlPanel);
    }
}
