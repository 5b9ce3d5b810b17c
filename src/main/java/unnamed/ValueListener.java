/*
 * Callback for objects notified with a ValueChangeEvent when a value changes.
 */
package unnamed;

public interface ValueListener {
    public void onValueChanged(ValueChangeEvent ev);
}
