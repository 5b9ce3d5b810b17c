package unnamed;

public final class Envelope
{

    /**
     * Constructs an empty Envelope.
     */
    public Envelope()
    {
        // no allocation is done here
        version = 0L;
        // points stays null until assigned, which is different from an empty array.
        points = null;
    }

    private long version;
    long[] points;
}   // public final class Envelope
