/*
 * Draws a rounded square outline in the middle third of its area over the JButton painting. Unlike
 * the other buttons, its color comes from PlayerControls.applyEnabledColor, given the enabled
 * state.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JButton;

final class StopButton2
extends JButton {
    private PlayerControls panel;

    private StopButton2(PlayerControls playerControls) {
        this.panel = playerControls;
    }

    @Override
    public final void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        Graphics2D graphics2D = (Graphics2D)graphics;
        Object t = graphics2D.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Rectangle rectangle = this.getBounds();
        PlayerControls.applyEnabledColor(graphics, this.isEnabled());
        // For 32 by 32 the outline starts at (10, 10) and is 10 by 10, because 32 - 21.33
        // truncates to 10; the corners use a 4-pixel arc.
        graphics.drawRoundRect((int)((double)rectangle.width / 3.0), (int)((double)rectangle.height / 3.0), (int)((double)rectangle.width - 2.0 * (double)rectangle.width / 3.0), (int)((double)rectangle.height - 2.0 * (double)rectangle.height / 3.0), 4, 4);
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, t);
    }

    StopButton2(PlayerControls playerControls, byte by) {
        this(playerControls);
    }
}
