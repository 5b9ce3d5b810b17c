/*
 * Paints its icon through JButton, then draws a line figure over it. The figure uses the theme
 * text color, or the disabled text color when disabled, with antialiasing on only for these
 * strokes.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.ImageIcon;
import javax.swing.JButton;

final class EqualizerButton
extends JButton {
    private ControlPanel panel;

    public EqualizerButton(ControlPanel controlPanel, ImageIcon imageIcon) {
        super(imageIcon);
        this.panel = controlPanel;
    }

    @Override
    public final void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        Graphics2D graphics2D = (Graphics2D)graphics;
        // The old antialiasing hint is saved here and restored at the end, so painting after this
        // button is unaffected.
        Object t = graphics2D.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Rectangle rectangle = this.getBounds();
        if (this.isEnabled()) {
            graphics.setColor(Theme.textColor);
        } else {
            graphics.setColor(Theme.disabledTextColor);
        }
        // d is a left margin of a fifth of the width, and d2 is the spacing of five columns across
        // the rest. For width 32, d is 6.4 and d2 is 3.84, giving columns at x 11, 14, 17, 21 and
        // 24.
        double d = (double)rectangle.width / 5.0;
        double d2 = ((double)rectangle.width - d * 2.0) / 5.0;
        // For height 32 every vertical ends at y 20, which is 16 plus 4. The first two start at y
        // 8, the next two at 16 and the fifth at 17.
        graphics.drawLine((int)(d + d2 + 1.0), (int)((double)rectangle.height / 4.0), (int)(d + d2 + 1.0), (int)((double)rectangle.height - (double)rectangle.height * 2.0 / 4.0) + (int)((double)rectangle.height / 8.0));
        graphics.drawLine((int)(d + d2 * 2.0), (int)((double)rectangle.height / 4.0), (int)(d + d2 * 2.0), (int)((double)rectangle.height - (double)rectangle.height * 2.0 / 4.0) + (int)((double)rectangle.height / 8.0));
        graphics.drawLine((int)(d + d2 * 3.0), 2 * (int)((double)rectangle.height / 4.0), (int)(d + d2 * 3.0), (int)((double)rectangle.height - (double)rectangle.height * 2.0 / 4.0) + (int)((double)rectangle.height / 8.0));
        graphics.drawLine((int)(d + d2 * 4.0), 2 * (int)((double)rectangle.height / 4.0), (int)(d + d2 * 4.0), (int)((double)rectangle.height - (double)rectangle.height * 2.0 / 4.0) + (int)((double)rectangle.height / 8.0));
        graphics.drawLine((int)(d + d2 * 5.0 - 1.0), 2 * (int)((double)rectangle.height / 4.0) + 1, (int)(d + d2 * 5.0 - 1.0), (int)((double)rectangle.height - (double)rectangle.height * 2.0 / 4.0) + (int)((double)rectangle.height / 8.0));
        graphics.drawLine((int)(d + d2 * 2.0), 2 * (int)((double)rectangle.height / 4.0), (int)(d + d2 * 4.0), 2 * (int)((double)rectangle.height / 4.0));
        graphics.drawLine((int)(d + d2 * 4.0), 2 * (int)((double)rectangle.height / 4.0), (int)(d + d2 * 5.0 - 1.0), 2 * (int)((double)rectangle.height / 4.0) + 1);
        // The two slanted strokes run from y 20 to 26 at height 32, the left from x 10 to 12 and
        // the right from x 24 to 23.
        graphics.drawLine((int)(d + d2), (int)((double)rectangle.height - (double)rectangle.height * 2.0 / 4.0) + (int)((double)rectangle.height / 8.0), (int)(d + d2 * 1.5), (int)((double)rectangle.height - (double)rectangle.height * 2.0 / 4.0) + (int)((double)rectangle.height * 2.5 / 8.0));
        graphics.drawLine((int)(d + d2 * 5.0 - 1.0), (int)((double)rectangle.height - (double)rectangle.height * 2.0 / 4.0) + (int)((double)rectangle.height / 8.0), (int)(d + d2 * 4.5), (int)((double)rectangle.height - (double)rectangle.height * 2.0 / 4.0) + (int)((double)rectangle.height * 2.5 / 8.0));
        double d3 = d2 / 2.0;
        // Upper half of a circle about 3 pixels wide, sitting on top of the first column at x 11
        // for width 32.
        graphics.drawArc((int)(d + d2 + 1.0), (int)((double)rectangle.height / 4.0) - (int)d3, (int)(d3 * 2.0), (int)(d3 * 2.0), 0, 180);
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, t);
    }
}
