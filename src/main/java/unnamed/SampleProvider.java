package unnamed;

/***
 * Interface for getting stored samples from an object
 */

public interface SampleProvider {

	/**
	 * Gives the samples the object currently holds.
	 */
	public double[] getSamples();
}
