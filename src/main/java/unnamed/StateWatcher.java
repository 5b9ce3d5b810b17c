package unnamed;

/***
 * Waits until the bouncing flag of an EffectTrack is cleared.
 */

public final class StateWatcher implements Runnable {

	// Data members

	private EffectTrack application;

	// Constructor

	public StateWatcher (EffectTrack application) {
		this.application = application;
	}

	/***
	 * Polls the bouncing flag every 100 ms until it is cleared.
	 */

	@Override
	public final void run() {
		// The flag is read with no synchronization, so another thread's change to it must become
		// visible here for the loop to end.
		while (application.bouncing) {
			try {
				Thread.sleep(100);
			}
			catch (InterruptedException e) {
				// After an interrupt is reported, polling continues until the flag is cleared.
				Logger.report(new PackedString(new long[] {7888124176522108260L,-4501904825532374852L,7751121002708171280L,-4445718181243287055L,8572578457018254409L,3151725142149356955L,-3121322409012118596L}).toString() + e);
			}
		}
	}
}
