package unnamed;

import java.util.Vector;

/**
 * The program's translator. No translation table is loaded, so every text comes back as it was
 * given, and a mnemonic is the first character of its text.
 */
public final class StringDecoder
{
    /**
     * The languages that plug-ins are handed; the program starts with one.
     */
    public static Vector<String> languages = new Vector<String>();

    /**
     * Index of the current language in languages.
     */
    public static int languageIndex = 0;

    static
    {
        // Runs once when the class loads, so languages has exactly one entry and languageIndex 0
        // points at it before any other use.
        languages.add(new PackedString(new long[] {-6481627138822383546L, -4387448050672060813L}).toString());
    }

    private StringDecoder()
    {
    }

    public static String decode(final String text)
    {
        // A null text is returned as null.
        return text;
    }

    public static String decodeString(final String text)
    {
        return decode(text);
    }

    public static String localize(final String text)
    {
        return decode(text);
    }

    public static String translate(final String text)
    {
        return decode(text);
    }

    public static String lookup(final String text)
    {
        return decode(text);
    }

    public static String getText(final String text)
    {
        return decode(text);
    }

    public static String get(final String text)
    {
        return decode(text);
    }

    public static String text(final String text)
    {
        return decode(text);
    }

    public static String res(final String text)
    {
        return decode(text);
    }

    public static String readString(final String text)
    {
        return decode(text);
    }

    public static char decodeChar(final String text)
    {
        final String decoded = decode(text);
        // An empty text gives '\0' instead of failing in charAt. A null text throws
        // NullPointerException at isEmpty.
        return decoded.isEmpty() ? '\0' : decoded.charAt(0);
    }

    public static char getMnemonic(final String text)
    {
        return decodeChar(text);
    }

    public static char decodeMnemonic(final String text)
    {
        return decodeChar(text);
    }

    public static char mnemonic(final String text)
    {
        return decodeChar(text);
    }

    public static Vector<String> getLanguages()
    {
        // Returns the shared Vector itself, so a caller's changes are seen by every other reader.
        return languages;
    }

    public static int getLanguageIndex()
    {
        return languageIndex;
    }
}
