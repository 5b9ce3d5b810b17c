/*
 * Draws a small line figure over the standard JButton painting. It is colored by the Theme text or
 * disabled-text color and antialiased only for these strokes.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JButton;

final class PlayButton2
extends JButton {
    private ControlPanel panel;

    private PlayButton2(ControlPanel controlPanel) {
        this.panel = controlPanel;
    }

    @Override
    public final void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        Graphics2D graphics2D = (Graphics2D)graphics;
        Object t = graphics2D.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Only the width and height of the bounds are used. Each offset is truncated to int on its
        // own, so for 32 by 32 the anchors are x 10 and 21 and y 6, 16 and 19.
        Rectangle rectangle = this.getBounds();
        if (this.isEnabled()) {
            graphics.setColor(Theme.textColor);
        } else {
            graphics.setColor(Theme.disabledTextColor);
        }
        // For 32 by 32 this draws a vertical stroke at x 10 from y 6 to 19 and a slant from (10,
        // 6) to (21, 16).
        graphics.drawLine((int)((double)rectangle.width / 3.0), (int)((double)rectangle.height / 5.0), (int)((double)rectangle.width / 3.0), (int)((double)rectangle.height * 3.0 / 5.0));
        graphics.drawLine((int)((double)rectangle.width / 3.0), (int)((double)rectangle.height / 5.0), (int)((double)rectangle.width * 2.0 / 3.0), (int)((double)rectangle.height / 2.0));
        // Short strokes then run from (10, 19) to (14, 17) and from (21, 16) back to (17, 16),
        // using w/8 = 4, h/12 = 2 and w/7 = 4.
        graphics.drawLine((int)((double)rectangle.width / 3.0), (int)((double)rectangle.height * 3.0 / 5.0), (int)((double)rectangle.width / 3.0) + (int)((double)rectangle.width / 8.0), (int)((double)rectangle.height * 3.0 / 5.0) - (int)((double)rectangle.height / 12.0));
        graphics.drawLine((int)((double)rectangle.width * 2.0 / 3.0), (int)((double)rectangle.height / 2.0), (int)((double)rectangle.width * 2.0 / 3.0) - (int)((double)rectangle.width / 7.0), (int)((double)rectangle.height / 2.0));
        // These drop a quarter height to (18, 25) and (21, 24), and the last line joins those two
        // ends.
        graphics.drawLine((int)((double)rectangle.width / 3.0) + (int)((double)rectangle.width / 8.0), (int)((double)rectangle.height * 3.0 / 5.0) - (int)((double)rectangle.height / 12.0), (int)((double)rectangle.width / 3.0) + (int)((double)rectangle.width / 8.0) + (int)((double)rectangle.width / 7.0), (int)((double)rectangle.height * 3.0 / 5.0) - (int)((double)rectangle.height / 12.0) + (int)((double)rectangle.height / 4.0));
        graphics.drawLine((int)((double)rectangle.width * 2.0 / 3.0) - (int)((double)rectangle.width / 7.0), (int)((double)rectangle.height / 2.0), (int)((double)rectangle.width * 2.0 / 3.0) - (int)((double)rectangle.width / 7.0) + (int)((double)rectangle.width / 7.0), (int)((double)rectangle.height / 2.0) + (int)((double)rectangle.height / 4.0));
        graphics.drawLine((int)((double)rectangle.width / 3.0) + (int)((double)rectangle.width / 8.0) + (int)((double)rectangle.width / 7.0), (int)((double)rectangle.height * 3.0 / 5.0) - (int)((double)rectangle.height / 12.0) + (int)((double)rectangle.height / 4.0), (int)((double)rectangle.width * 2.0 / 3.0) - (int)((double)rectangle.width / 7.0) + (int)((double)rectangle.width / 7.0), (int)((double)rectangle.height / 2.0) + (int)((double)rectangle.height / 4.0));
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, t);
    }

    /**
     * Package-private constructor that ControlPanel calls with (byte)0; the byte is ignored and
     * the work passes to the private constructor.
     */
    PlayButton2(ControlPanel controlPanel, byte by) {
        this(controlPanel);
    }
}
