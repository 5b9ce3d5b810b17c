/*
 * Callback for selection changes, given a flag and an array of indices.
 */
package unnamed;

public interface SelectionListener2
{
  void onChange(boolean lad, int[] index);
}
