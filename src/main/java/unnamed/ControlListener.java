package unnamed;

/**
 * Told by a view's canvas when its visible part has moved (scrolled or zoomed), and asked to show
 * the times of its document again.
 */
public interface ControlListener {
	void viewMoved();

	/**
	 * The default does nothing, so implementers need only viewMoved.
	 */
	default void updateTimeDisplay() {
	}
}
