/*
 * Writes a short WAV file, opens it as an AudioClip, and saves it through
 * AutomationEditor.exportWave, then compares the saved file with the source by frame count, sample
 * bytes and total size.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Vector;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Save and save-as write through AutomationEditor.exportWave, which copies the source chunk by chunk. */
class SaveWaveTest
{
	@TempDir
	Path dir;

	@Test
	void exportCopiesEveryChunkAndStopsAtTheEndOfTheFile() throws Exception
	{
		// Creates the static registry only if no earlier test of the run has done so.
		if (SampleRegistry.entries == null)
			SampleRegistry.entries = new Vector(0);
		File source = AudioClipTest.wave(dir, "src.wav", 2, 0.25, 44100);
		String target = dir.resolve("saved.wav").toString();
		try (AudioClip clip = new AudioClip(source.getPath(), "r", false))
		{
			// assertTimeoutPreemptively runs the export on another thread and fails it after 10 s,
			// so a copy that never reaches the end of the file fails instead of hanging.
			assertTrue(assertTimeoutPreemptively(Duration.ofSeconds(10), () -> AutomationEditor.exportWave(clip, target)));
		}
		AudioInputStream saved = AudioSystem.getAudioInputStream(new File(target));
		AudioInputStream original = AudioSystem.getAudioInputStream(source);
		assertEquals(original.getFrameLength(), saved.getFrameLength());
		assertArrayEquals(original.readAllBytes(), saved.readAllBytes());
		// Since the sample data already matched, equal file lengths also mean equal header sizes.
		assertEquals(source.length(), new File(target).length());
	}
}
