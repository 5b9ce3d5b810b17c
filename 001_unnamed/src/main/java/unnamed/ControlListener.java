package unnamed;

/**
 * Told by a view's canvas when its visible part has moved (scrolled or zoomed).
 */
public interface ControlListener {
	void viewMoved();
}
