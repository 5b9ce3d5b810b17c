/*
 * Lets an object be told to refresh itself through one callback.
 */
package unnamed;

public interface Refreshable {
   void refresh();
}
