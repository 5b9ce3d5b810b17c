package unnamed;

import java.awt.Font;

/**
 * Font of titles, set at start from the skin.
 */
public final class TitleStyle
{
    /**
     * Static and null until assigned.
     */
    public static Font font;
}
