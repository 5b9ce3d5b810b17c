/*
 * Four shared Dialog fonts for effect panels, from 14 down to 9 points; the fields are static and
 * not final, so they can be reassigned.
 */
package com.evdelor.oreffect;

import java.awt.Font;

/**
 * The host's fonts, for effect panels.
 */
public final class EffectFont {

    public static Font LARGEFONT = new Font(Font.DIALOG, Font.PLAIN, 14);
    public static Font MEDIUMFONT = new Font(Font.DIALOG, Font.PLAIN, 12);
    public static Font SMALLFONT = new Font(Font.DIALOG, Font.PLAIN, 11);
    public static Font SMALLERFONT = new Font(Font.DIALOG, Font.PLAIN, 9);

    private EffectFont() { }
}
