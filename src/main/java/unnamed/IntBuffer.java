package unnamed;

/**
 * Int array with its used length and capacity, kept equal by allocate.
 */
public final class IntBuffer
{
  public int[] values;
  public int length;
  public int capacity;
  public double startTime, duration;
  // Values of this block that are valid; the rest is past the end of a punch or loop
  public int validLength;
  public boolean active;
  private boolean ready;

  public IntBuffer()
  {
    values = null;
    length = 0;
    startTime = 0.0;
    duration = 0.0;

    active = false;
    capacity = 0;
    ready = false;
  }
  
  public final int getLength()
  {
    return length;
  }

  /**
   * Replaces any earlier array; a negative count throws NegativeArraySizeException.
   */
  public final void allocate(int count)
  {
    length = count;
    capacity = count;
    values = new int[capacity];
  }
}
