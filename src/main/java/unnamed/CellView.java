/*
 * A round marker cell. It paints an antialiased filled circle in the panel's base or active
 * colour, outlines it and adds a small lighter spot, then restores the previous antialiasing hint.
 * position holds its time in seconds and highlighted picks the colour; changing either does not
 * repaint by itself.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JPanel;

public final class CellView extends JPanel {

    public double position;
    boolean highlighted;
    private CellPanel parent;

    public CellView(CellPanel panel) {
        super();
        position = 0;
        highlighted = false;
        parent = panel;
        Color color = Theme.backgroundColor;
        setBackground(color);
    }

    public final void setPosition(double position) {
        // Negative positions are reported and ignored, keeping the previous value.
        if (position < 0.0) {
            Logger.report(new PackedString(new long[] {
                    1990892915867062492L, 6390493502052884311L, 4558004076428142129L, 39481336506358382L, -6310248935228787088L, 1340291114566660559L, -8125698973578475484L, 62298401510073924L, 7357948902138355638L
            }).toString());
        } else {
            this.position = position;
        }
    }

    @Override
    public final void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        Graphics2D g2d = (Graphics2D) graphics;
        // The previous hint is saved so the shared Graphics is handed back with the antialiasing
        // setting it came with.
        Object previousHint = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        RenderingHints.Key key = RenderingHints.KEY_ANTIALIASING;
        Object antialiasOn = RenderingHints.VALUE_ANTIALIAS_ON;
        g2d.setRenderingHint(key, antialiasOn);
        Color color = CellPanel.baseColor;
        boolean bool = highlighted;
        if (bool) {
            color = CellPanel.activeColor;
        }
        graphics.setColor(color);
        Rectangle r = getBounds();
        // The circle is inset by one pixel on each side so the outline stays inside the bounds.
        // Only the width and height from getBounds are used.
        int x = 1;
        int y = 1;
        int width = r.width;
        int arcWidth = width - 2;
        int height = r.height;
        int arcHeight = height - 2;
        int startAngle = 0;
        int arcAngle = 360;
        graphics.fillArc(x, y, arcWidth, arcHeight, startAngle, arcAngle);
        bool = Theme.backgroundColor.equals(Theme.white);
        if (bool) {
            graphics.setColor(Color.black);
        } else {
            graphics.setColor(Color.gray);
        }
        x = 1;
        y = 1;
        width = r.width;
        arcWidth = width - 2;
        height = r.height;
        arcHeight = height - 2;
        startAngle = 0;
        arcAngle = 360;
        graphics.drawArc(x, y, arcWidth, arcHeight, startAngle, arcAngle);
        // a slightly lighter spot drawn on top as a highlight
        int step = 16;
        // Each channel is raised by 16 and capped at 255. The base colour 224,192,64 becomes
        // 240,208,80, and the active colour 254,222,94 becomes 255,238,110.
        int limit = 255;
        int red = color.getRed();
        red += step;
        int lighterRed = Math.min(red, limit);
        int green = color.getGreen();
        green += step;
        int lighterGreen = Math.min(green, limit);
        int blue = color.getBlue();
        blue += step;
        int lighterBlue = Math.min(blue, limit);
        Color shine = new Color(lighterRed, lighterGreen, lighterBlue);
        graphics.setColor(shine);
        // For the 15 by 14 box that CellLayout assigns, the spot starts at (7, 3) and is 5 by 4.
        // Its top offset is a quarter of the width, not of the height.
        double d = r.width;
        double divisor = 2.0;
        d /= divisor;
        x = (int) d;
        d = r.width;
        divisor = 4.0;
        d /= divisor;
        y = (int) d;
        d = r.width;
        divisor = 3.0;
        d /= divisor;
        width = (int) d;
        d = r.height;
        divisor = 3.0;
        d /= divisor;
        height = (int) d;
        startAngle = 0;
        arcAngle = 360;
        graphics.fillArc(x, y, width, height, startAngle, arcAngle);
        RenderingHints.Key restoreKey = RenderingHints.KEY_ANTIALIASING;
        g2d.setRenderingHint(restoreKey, previousHint);
    }

    /**
     * Sets the flag and returns the value given, without repainting.
     */
    public static boolean setHighlighted(CellView cell, boolean value) {
        cell.highlighted = value;
        return value;
    }

}
