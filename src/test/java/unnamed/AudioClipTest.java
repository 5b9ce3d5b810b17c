/*
 * Tests for AudioClip and WaveformData, run on 16-bit wave files that the wave helper builds with
 * Java Sound in a fresh JUnit temp directory. Some tests damage a file with RandomAccessFile
 * before opening it, then check the status and header fields the clip reports. One test writes a
 * clip and reads it back through AudioSystem. Others place a clip on a timeline and check the
 * rendered samples, or draw peak columns.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Path;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The RIFF/WAVE reader and writer the editor's jobs run on. */
class AudioClipTest
{
	@TempDir
	Path dir;

	/** A 16-bit wave file: channel 0 a 440 Hz sine at half scale, channel 1 at quarter scale. */
	static File wave(Path dir, String name, int channels, double seconds, float rate) throws Exception
	{
		// The frame count is truncated toward zero: 0.5 s at 44100 Hz gives 22050 frames, and 0.1
		// s at 1000 Hz gives 100 frames.
		int frames = (int)(seconds * rate);
		byte[] data = new byte[frames * channels * 2];
		for (int i = 0; i < frames; i++)
			for (int c = 0; c < channels; c++)
			{
				// Full scale for a signed 16-bit sample is 32768, so 16384 is half scale and 8192
				// is a quarter.
				short v = (short)(Math.sin(2 * Math.PI * 440 * i / rate) * (c == 0 ? 16384 : 8192));
				// Samples are stored low byte first, which matches the little-endian AudioFormat
				// passed to AudioSystem.write.
				data[(i * channels + c) * 2] = (byte)v;
				data[(i * channels + c) * 2 + 1] = (byte)(v >> 8);
			}
		File file = dir.resolve(name).toFile();
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(data), new AudioFormat(rate, 16, channels, true, false), frames),
			AudioFileFormat.Type.WAVE, file);
		return file;
	}

	@Test
	void readsFormatAndDataChunk() throws Exception
	{
		File file = wave(dir, "a.wav", 2, 0.5, 44100);
		try (AudioClip clip = new AudioClip(file.getPath(), "r", false))
		{
			assertEquals(0, clip.getStatus());
			assertTrue(clip.checkSize());
			assertEquals(2, clip.getFormat().getChannels());
			// 22050 frames times 2 channels times 2 bytes per sample gives 88200 bytes.
			assertEquals(22050 * 4, clip.getDataLength());
			// Java Sound writes the data chunk last, so its offset is the file length minus its
			// length.
			assertEquals(file.length() - clip.getDataLength(), clip.getDataOffset());
			assertEquals(0.5, clip.getDuration(), 1e-9);
		}
	}

	@Test
	void truncatedFileIsReportedAndClamped() throws Exception
	{
		File file = wave(dir, "t.wav", 1, 0.5, 44100);
		try (RandomAccessFile raw = new RandomAccessFile(file, "rw"))
		{
			// Cutting an odd 1001 bytes leaves the last sample split, so the reader must shorten
			// the data length to an even byte count that stays inside the file.
			raw.setLength(file.length() - 1001);
		}
		try (AudioClip clip = new AudioClip(file.getPath(), "r", false))
		{
			assertEquals(0, clip.getStatus());
			assertFalse(clip.checkSize());
			assertEquals(0, clip.getDataLength() % 2);
			assertTrue(clip.getDataOffset() + clip.getDataLength() <= file.length());
		}
		try (RandomAccessFile raw = new RandomAccessFile(file, "rw"))
		{
			// Twenty bytes keeps only the RIFF header and the start of the format chunk, too
			// little to read a format from.
			raw.setLength(20);
		}
		try (AudioClip clip = new AudioClip(file.getPath(), "r", false))
		{
			assertTrue(clip.failed);
			assertNotEquals(0, clip.validate());
		}
	}

	@Test
	void missingDataChunkFails() throws Exception
	{
		File file = wave(dir, "m.wav", 1, 0.1, 44100);
		try (RandomAccessFile raw = new RandomAccessFile(file, "rw"))
		{
			// In the 44-byte header Java Sound writes, offset 36 holds the data chunk's id, so the
			// reader finds no data chunk.
			raw.seek(36);
			raw.writeBytes("junk");
		}
		try (AudioClip clip = new AudioClip(file.getPath(), "r", false))
		{
			assertTrue(clip.failed);
			assertEquals(3, clip.getStatus());
			assertFalse(clip.isOk());
		}
	}

	@Test
	void writtenFileReadsBack() throws Exception
	{
		String path = dir.resolve("w.wav").toString();
		AudioFormat format = new AudioFormat(22050, 16, 1, true, false);
		byte[] data = {1, 2, 3, 4, 5, 6};
		try (AudioClip out = new AudioClip(path, "w", true, format))
		{
			out.write(data, 0, data.length);
			// Six bytes of mono 16-bit audio make 3 frames, the count checked below.
			out.setDataLength(data.length);
		}
		AudioInputStream in = AudioSystem.getAudioInputStream(new File(path));
		assertEquals(3, in.getFrameLength());
		assertEquals(22050, in.getFormat().getSampleRate());
		assertArrayEquals(data, in.readAllBytes());
	}

	@Test
	void rendersOnlyTheClipsSpanOfTheTimeline() throws Exception
	{
		File file = wave(dir, "r.wav", 1, 0.1, 1000);
		try (AudioClip clip = new AudioClip(file.getPath(), "r", false))
		{
			// The clip now starts 1 s into the timeline, so the first window, 0 to 0.1 s, touches
			// none of it.
			clip.setOffset(1.0);
			int[] buffer = new int[100];
			assertEquals(0, clip.renderSamples(buffer, 0.0, 0.1, 1f, 1f, false));
			// A 100-sample buffer over 0.1 s gives 1000 samples per second: index 49 falls at
			// 0.999 s, before the clip, and index 51 at 1.001 s.
			assertEquals(1, clip.renderSamples(buffer, 0.95, 0.1, 1f, 1f, false));
			assertEquals(0, buffer[49]);
			// frame 1 of the file lands at 1.001 s: 16384 * sin(2 pi 440 / 1000), shifted to 32 bits
			assertEquals((int)(short)(Math.sin(2 * Math.PI * 440 / 1000) * 16384) << 16, buffer[51]);
		}
	}

	@Test
	void aReversedClipLongerThanItsFilePlaysTheFileBackwardsFromTheClipsStart() throws Exception
	{
		File file = wave(dir, "b.wav", 1, 0.1, 1000);
		try (AudioClip clip = new AudioClip(file.getPath(), "r", false))
		{
			clip.reversed = true;
			clip.length = 0.2;
			int[] buffer = new int[100];
			assertEquals(1, clip.renderSamples(buffer, 0.05, 0.1, 1f, 1f, false));
			// 0.05 s into the reversed clip is frame 49 of the file; after its frame 0, silence
			assertEquals((int)(short)(Math.sin(2 * Math.PI * 440 * 49 / 1000) * 16384) << 16, buffer[0]);
			assertEquals(0, buffer[60]);
		}
	}

	@Test
	void peaksOfAColumnSpanTheChannelsBand() throws Exception
	{
		File file = wave(dir, "p.wav", 2, 0.1, 1000);
		try (WaveformData view = new WaveformData(file.getPath(), "r", false))
		{
			java.awt.Point[][] points = new java.awt.Point[16][2];
			for (java.awt.Point[] column : points)
				for (int k = 0; k < 2; k++)
					column[k] = new java.awt.Point();
			view.initialize(1, 0, 10.0, 16);
			// A height of 400 gives each of the 2 channels a 200-pixel band. Half scale swings 50
			// pixels either side of the centre at 100, and a quarter swings 25 pixels about 300; x
			// holds the top of the peak and y its bottom.
			view.readPeaks(points, 0, 400);
			// channel 0 peaks near half scale in the band 0..200, channel 1 near a quarter in 200..400
			assertEquals(50, points[0][0].x, 2);
			assertEquals(150, points[0][0].y, 2);
			assertEquals(275, points[0][1].x, 2);
			assertEquals(325, points[0][1].y, 2);
		}
	}
}
