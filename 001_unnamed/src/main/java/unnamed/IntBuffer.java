package unnamed;

/**
 * Int array with its used length and capacity, kept equal by allocate.
 */
public final class IntBuffer
{
  public int[] values;
  public int length;
  public int capacity;
  public double offsetA, offsetB;
  public boolean enabled;
  private boolean ready;

  public IntBuffer()
  {
    values = null;
    length = 0;
    offsetA = 0.0;
    offsetB = 0.0;

    enabled = false;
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
