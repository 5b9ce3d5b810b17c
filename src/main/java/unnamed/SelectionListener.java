/*
 * Callback interface that receives a boolean flag and an int array when a selection happens.
 */
package unnamed;

public interface SelectionListener
{

    public abstract void onSelection(boolean flag, int ai[]);
}
