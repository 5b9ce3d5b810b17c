package unnamed;

/**
 * A peak level point of a track, queued while its block is rendered and taken by the meters when
 * the play position passes its time.
 */
final class PendingEvent
{
	// Peak of the left channel
	final float startValue;
	// Peak of the right channel
	final float endValue;
	// Time of the point in seconds
	final double time;

	/**
	 * Stores the values as given, with no range check or ordering between them.
	 */
	PendingEvent(float startValue, float endValue, double time)
	{
		this.startValue = startValue;
		this.endValue = endValue;
		this.time = time;
	}
}
