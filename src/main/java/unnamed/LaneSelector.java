/*
 * Applies a selection to given indices and finds a timeline's index.
 */
package unnamed;

public interface LaneSelector
{
  void apply(boolean forceFlag, int[] affectedIndices);
  int indexOf(Timeline e);
}
