package unnamed;

/*

Implemented by effects that accept changes to their level parameter.

*/

public interface LevelListener {

	/**
	 * useInput is passed through to the implementing effect.
	 */
	public void setLevel (float level, boolean useInput);
}
