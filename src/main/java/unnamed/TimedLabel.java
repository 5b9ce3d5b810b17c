/*
 * Mutable pair of a long timestamp, starting at zero, and a string label.
 */
package unnamed;

public final class TimedLabel
{
  public long timestamp;
  public String label;

  public TimedLabel()
  {
    timestamp = 0L;
    label = "";
  }
}
