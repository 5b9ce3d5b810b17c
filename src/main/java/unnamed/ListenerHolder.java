package unnamed;

/*

Holds a ProgressListener so that a task and a progress bar can share it.

*/

public final class ListenerHolder {

	/**
	 * Null until a listener is set.
	 */
	public ProgressListener listener = null;
}
