package unnamed;

/**
 * A text that the code keeps hidden, held as its longs. toString returns an opaque key made only
 * from the longs: the same longs always give the same key. The hidden text is never recovered.
 */
public final class PackedString
{
    /**
     * The array is kept, not copied, so changing it later changes toString.
     */
    private final long[] data;

    public PackedString(final long[] data)
    {
        this.data = data;
    }

    /**
     * Returns "_" and 16 hex digits of a 64-bit mix of the length and the longs.
     */
    @Override
    public String toString()
    {
        long hash = mix(data.length);
        for (long value : data)
        {
            hash = mix((hash + 0x9E3779B97F4A7C15L) ^ value);
        }
        // %016x pads to 16 digits and prints negative hashes as unsigned hex.
        return String.format("_%016x", hash);
    }

    private static long mix(long z)
    {
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 31);
    }
}
