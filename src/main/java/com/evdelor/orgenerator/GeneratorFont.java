/*
 * Holds four plain Dialog fonts of 14, 12, 11 and 9 points in public static fields that generator
 * panels read and that can be reassigned.
 */
package com.evdelor.orgenerator;

import java.awt.Font;

/**
 * The host's fonts, for generator panels.
 */
public final class GeneratorFont {

    public static Font LARGEFONT = new Font(Font.DIALOG, Font.PLAIN, 14);
    public static Font MEDIUMFONT = new Font(Font.DIALOG, Font.PLAIN, 12);
    public static Font SMALLFONT = new Font(Font.DIALOG, Font.PLAIN, 11);
    public static Font SMALLERFONT = new Font(Font.DIALOG, Font.PLAIN, 9);

    private GeneratorFont() { }
}
