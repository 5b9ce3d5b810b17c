/*
 * A triangle-shaped marker component that also persists itself. writeTo and readFrom store value,
 * text and the selected flag in that fixed order, while index and timestamp are never written. The
 * text doubles as the tooltip, kept in step by setText and by readFrom. Painting fills a 12 px
 * downward-pointing triangle in dark or bright red, depending on selected, and outlines it in
 * black.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Color;
import java.awt.Graphics;
import java.io.IOException;

import javax.swing.JComponent;

public class TriangleMarker extends JComponent implements Persistable {

    public double value;
    public String text;
    public transient int index;
    public transient long timestamp;
    boolean selected;
    /**
     * The corners are (0,0), (12,0) and (6,12): a flat top edge with the point at the bottom
     * centre, drawn from the component's top-left corner.
     */
    private static final int[] xPoints = { 0, 12, 6 };
    private static final int[] yPoints = { 0, 0, 12 };
    private static final Color normalColor = new Color(100, 0, 0);
    private static final Color highlightColor = new Color(200, 0, 0);
    private static final Color outlineColor;

    public TriangleMarker() {
        value = 0.0;
        text = "";
        index = 0;
        selected = false;
        timestamp = 0;
    }

    @Override
    public final boolean release() {
        return true;
    }

    @Override
    public final boolean writeTo(WriteInterface wi) {
        // The order value, text, selected must match readFrom exactly, or later fields are read
        // from the wrong bytes.
        try {
            wi.writeDouble(value);
            wi.writeString(text);
            wi.writeBoolean(selected);
        } catch (IOException e) {
            Logger.report(new PackedString(new long[] {
                    -6996885720795468999L, -6863338886421915388L, 4414143792203650077L, -507695603364237771L, 3732137169467944372L
            }).toString() + e);
            return false;
        }
        return true;
    }

    @Override
    public final boolean readFrom(ReadInterface ri) {
        try {
            value = ri.readDouble();
            text = ri.readString();
            selected = ri.readBoolean();
            // The tooltip is set only after all three reads succeed. A failure part way can leave
            // value already changed while text and the tooltip are not.
            setToolTipText(text);
        } catch (IOException | ClassNotFoundException e) {
            Logger.report(new PackedString(new long[] {
                    -1879289397243344073L, 8256991999868424594L, -71373038129047371L, -835227841391807476L, -404424365190131421L
            }).toString() + e);
            return false;
        }
        return true;
    }

    public final void setText(String s) {
        text = s;
        setToolTipText(s);
    }

    public final void setIndex(int i) {
        // A negative index is stored as 0 and reported; any non-negative value is kept as given.
        if (i < 0) {
            index = 0;
            Logger.report(new PackedString(new long[] {
                    -9004096858181748346L, 4853756302700629512L, -5975175276915685336L, 111232810476090169L, -5213686123546405911L, -3904551891210523956L, 5375641463518631622L
            }).toString());
        } else {
            index = i;
        }
    }

    @Override
    public void paintComponent(Graphics g) {
        if (selected) {
            Color color = highlightColor;
            g.setColor(color);
        } else {
            Color color = normalColor;
            g.setColor(color);
        }
        int[] xs = xPoints;
        int[] ys = yPoints;
        int corners = 3;
        g.fillPolygon(xs, ys, corners);
        Color color = outlineColor;
        g.setColor(color);
        int[] outlineXs = xPoints;
        int[] outlineYs = yPoints;
        int outlineCorners = 3;
        g.drawPolygon(outlineXs, outlineYs, outlineCorners);
    }

    static {
        outlineColor = Color.black;
    }

}
