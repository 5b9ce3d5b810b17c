package unnamed;

import sound.vst.VSTEffect;

/*

Simple runnable object to load effects in
a background thread.

*/

final class EffectStarter implements Runnable {

	private VSTEffect effect;
	private EffectTrack application;

	/**
	 * The application reference is stored, but run only uses the effect.
	 */
	EffectStarter (EffectTrack application, VSTEffect effect) {
		this.application = application;
		this.effect = effect;
	}
	
	@Override
	public final void run() {
		// Runs on the calling thread, which is expected to be a background one, so loading does
		// not block the caller.
		effect.loadPlugin();
	}
}
