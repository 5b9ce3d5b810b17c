/*
 * Holds interleaved float samples plus a count of how many are valid.
 */
package unnamed;

public final class SampleBuffer {
	public float[] samples;
	public int length;
	private VolumeFadeEffect effect;
	
	public SampleBuffer(VolumeFadeEffect effect) {
		this.effect = effect;
	}
}
