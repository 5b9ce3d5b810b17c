/*
 * Shared default format: signed 16-bit little-endian stereo PCM at 44.1 kHz with 4-byte frames.
 */
package unnamed;

import javax.sound.sampled.AudioFormat;

public interface PcmFormats {
    AudioFormat DEFAULT_FORMAT = new AudioFormat(
            AudioFormat.Encoding.PCM_SIGNED, 44_100.0F,
            16, 2, 4, 44100.0F, false);
}
