package unnamed;

public final class Cursor2
{

    /**
     * Constructs a new Cursor with the reference to its Channel.
     *
     * @param channel The Channel this Cursor belongs to.
     */
    public Cursor2(Channel channel)
    {
        // Read and write positions both start at 0.
        this.channel = channel;
        mode = 0;
        readPos = writePos = 0L;
    }

    long readPos;

    long writePos;

    /**
     * The cursor mode.
     */
    private int mode;

    /**
     * Channel associated to this Cursor.
     */
    private Channel channel;

}
