/*
 * Indexed item source: item count, selection by index and lookup by index.
 */
package unnamed;

public interface ItemList
{
  int getCount();
  void select(int index);
  Object getItem(int index);
}
