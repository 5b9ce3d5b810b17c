package unnamed;

/**
 * Byte array with its used length and capacity; allocate sets both to the same count.
 */
public final class ByteBuffer2
{
  public byte[] data;
  public int length;
  public int capacity;
  public double startTime, duration;
  // Bytes of this block that are valid; the rest is past the end of a punch or loop
  public int validLength;
  private boolean ready, locked;

  public ByteBuffer2()
  {
    data = null;
    length = 0;
    startTime = 0.0;
    duration = 0.0;

    locked = false;
    capacity = 0;
    ready = false;
  }

  /**
   * Replaces any earlier array, so previous contents are lost.
   */
  public final void allocate(int count)
  {
    length = count;
    capacity = count;
    data = new byte[capacity];
  }
}
