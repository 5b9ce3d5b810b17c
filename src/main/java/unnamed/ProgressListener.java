package unnamed;

/*

Interface that allows code running inside a thread to report its progress to a progress bar.

*/

public interface ProgressListener {

	/**
	 * Sets the range of values that setIndex will report within.
	 */
	public void setRange (int startValue, int endValue);
	
	public void setIndex (int index);
	
	public int getValue();
}
