/*
 * Draws a vertical bar with short caps at both ends over its JButton painting. It uses the theme
 * text or disabled-text color and restores the previous antialiasing hint afterwards.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JButton;

final class SkipEndButton
extends JButton {
    private ControlPanel panel;

    private SkipEndButton(ControlPanel controlPanel) {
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
        // For 32 by 32 the bar runs at x 16 from y 8 to y 24, a quarter of the height in from the
        // top and bottom.
        graphics.drawLine((int)((double)rectangle.width / 2.0), (int)((double)rectangle.height / 4.0), (int)((double)rectangle.width / 2.0), (int)((double)rectangle.height - (double)rectangle.height / 4.0));
        // Each cap reaches w/10 on either side of the center, truncated to 3 for width 32, so it
        // spans x 13 to 19.
        graphics.drawLine((int)((double)rectangle.width / 2.0) - (int)((double)rectangle.width / 10.0), (int)((double)rectangle.height / 4.0), (int)((double)rectangle.width / 2.0) + (int)((double)rectangle.width / 10.0), (int)((double)rectangle.height / 4.0));
        graphics.drawLine((int)((double)rectangle.width / 2.0) - (int)((double)rectangle.width / 10.0), (int)((double)rectangle.height - (double)rectangle.height / 4.0), (int)((double)rectangle.width / 2.0) + (int)((double)rectangle.width / 10.0), (int)((double)rectangle.height - (double)rectangle.height / 4.0));
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, t);
    }

    /**
     * Entry that ControlPanel calls with (byte)0; the byte is ignored.
     */
    SkipEndButton(ControlPanel controlPanel, byte by) {
        this(controlPanel);
    }
}
