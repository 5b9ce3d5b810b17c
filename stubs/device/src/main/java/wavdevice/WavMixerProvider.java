// Stand-in for a sound card (none on this machine): registers the WAV file device with Java Sound; for runs and tests here only.
package wavdevice;

import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Offers one mixer, WavMixer, that plays into a WAV file and records from one.
 */
public final class WavMixerProvider extends MixerProvider {

	private static final WavMixer MIXER = new WavMixer();

	@Override
	public Mixer.Info[] getMixerInfo() {
		return new Mixer.Info[] { WavMixer.INFO };
	}

	@Override
	public Mixer getMixer(Mixer.Info info) {
		if (info == null || info.equals(WavMixer.INFO)) {
			return MIXER;
		}
		throw new IllegalArgumentException("not a mixer of this provider: " + info);
	}
}
