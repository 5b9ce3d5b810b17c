// Stand-in for an outside fork of the JDK's direct audio device provider (not available here): lists Java Sound's mixers.
package sound.daudio;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Mixer;

/**
 * Keeps the list of devices that DirectAudioDevice can open: the mixers Java Sound offers.
 */
public final class DirectAudioDeviceProvider {

	/** The devices found by the last refresh. */
	public static Mixer.Info[] a = new Mixer.Info[0];

	/** Refreshes the device list. */
	public static void a() {
		a = AudioSystem.getMixerInfo();
	}
}
