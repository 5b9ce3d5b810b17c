/*
 * Holds a mutable x, y position together with the AudioClip it refers to.
 */
package unnamed;

public final class PointRef {
    
	private AudioClip target;
	
	public float x;
	public float y;
	
	
	public PointRef(AudioClip target, float x, float y) {
		//set internal members
		this.target = target;
		this.x = x;
		this.y = y;
	}
}
