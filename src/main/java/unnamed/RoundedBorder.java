/*
 * Paints a one-pixel outline in Theme.selectionColor, rounded when Theme.themeMode is 4 and square
 * otherwise, with antialiasing switched on only during the call.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

import javax.swing.border.AbstractBorder;

/**
 * Border drawn as a rounded rectangle in theme mode 4,
 * otherwise as a plain rectangle.
 */
public final class RoundedBorder extends AbstractBorder {
    @Override
    public final void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
        Graphics2D graphics = (Graphics2D) g;
        graphics.setPaint(Theme.selectionColor);

        // The hint is saved and restored so that turning on antialiasing here does not leak into
        // later painting on this Graphics.
        final Object antialiasValue = graphics.getRenderingHint(
                RenderingHints.KEY_ANTIALIASING);
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        if(Theme.themeMode == 4) {
            graphics.draw(new RoundRectangle2D.Float(x+1, y+1, w-2, h-2, 9.0F, 9.0F));
        }
        else {
            // Using w - 1 and h - 1 keeps the outline inside the bounds: for w = 100, it covers
            // columns x through x + 99.
            g.drawRect(x, y, w - 1, h - 1);
        }

        graphics.setRenderingHint(
                RenderingHints.KEY_ANTIALIASING, antialiasValue);
    }
}
