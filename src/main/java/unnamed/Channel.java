/*
 * Plain holder of a channel's dimensions, sample rate, bounds and cursor.
 */
package unnamed;

public final class Channel
{
    int width = 0;
    int height = 0;

    long sampleRate = 0L;

    private long low = 0L;
    private long high = 0L;

    Cursor2 cursor = null;

}   // public final class Channel
