package unnamed;

import java.awt.Color;
import java.awt.Font;

/**
 * Font and text colour of plain labels, set at start from the skin.
 */
public final class LabelStyle
{
    /**
     * Both fields stay null until assigned, because nothing in this class sets them.
     */
    public static Font font;
    public static Color foreground;
}
