/*
 * Writes a copy of an audio clip, in the input's format, with its frames in reverse order. After
 * validating the input and locating its data chunk, it walks the data from the end in 6144-byte
 * blocks. Each block has its frame order reversed and is appended to the output, so the whole data
 * comes out reversed. The output data length is then set to the input's.
 */
package unnamed;

import java.io.IOException;

import javax.sound.sampled.AudioFormat;

public final class ReverseTask extends Task
{
	public final boolean reverse() {
		try (AudioClip inStream = new AudioClip(inputPath, new PackedString(new long[] {3483146670374735537L, -5710904342580988242L}).toString(), false)) {
			// Check for valid input file.
			if (inStream.getStatus() != 0) return false;
			// Check file size.
			if (!inStream.checkSize()) return false;
			// Seek to the named chunk.
			if (!inStream.seekChunk(new PackedString(new long[] {4431828364992517070L, -1356222414110095932L}).toString())) return false;
			// Create output file.
			AudioFormat af = inStream.getFormat();
			try (AudioClip outStream = new AudioClip(outputPath, new PackedString(new long[] {-5671197482567098705L, 3675740078169443664L}).toString(), true, af)) {
				// Check if output file was created.
				if (!outStream.isOk()) return false;
				byte rBuf[] = new byte[6144];
				byte wBuf[] = new byte[6144];
				long fPtr   = 0;
				// Bytes per frame; frames are moved as whole units, so channel and byte order
				// inside each frame are kept.
				int bytesPerSample = (int)(af.getChannels() * af.getSampleSizeInBits() / 8);
				// Progress.
				if (progress != null) {
					progress.setMessage(StringDecoder.decode(new PackedString(new long[] {7132379733756197561L, 3833023404039695729L, 2659257300212073491L}).toString()) +
																										new PackedString(new long[] {953140545705879700L, 6507298201648411208L}).toString());
					progress.setRange(0, (int)(inStream.getDataLength() / 6144));
				}
				// Populate data blocks.
				int blocks = 0;
				while (fPtr < inStream.getDataLength()) {
					// Calculate new block size.
					int currentSize = (int)Math.min(6144, inStream.getDataLength() - fPtr);
					// Read data block, starting from the end.
					inStream.seek(inStream.getDataOffset() + inStream.getDataLength() - blocks * 6144 - currentSize);
					inStream.read(rBuf, 0, currentSize);
					// Write the samples of the block in reverse order.
					int write = currentSize - bytesPerSample;
					int read  = 0;
					while (write >= 0)
					{
						for (int i = 0; i < bytesPerSample; i++)
							wBuf[write + i] = rBuf[read + i];
						write -= bytesPerSample;
						read  += bytesPerSample;
					}
					outStream.write(wBuf, 0, currentSize);
					fPtr += currentSize;
					blocks++;
					if (progress != null) progress.setProgress(blocks);
				}
				// Duration fixes.
				outStream.setDataLength(inStream.getDataLength());
				// Check if export succeeded.
				if (outStream.isOk())
					return true;
				else
					return false;
			}
		} catch (IOException e) {
			// On an IOException the error is logged and shown in a dialog, then false is returned.
			Logger.log(new PackedString(new long[] {-1634810104160835627L, 914547584896020109L, 6192903218323422448L, 4808347576602443568L, 8565422189690649073L}).toString() + e);
			Dialogs.show(StringDecoder.decode(new PackedString(new long[] {2192950642600147805L, -1070390788395509696L, 8234325559113843663L, 8113851753114335441L, 7133834006923984474L, 6676409648981037535L}).toString()),
						 StringDecoder.decode(new PackedString(new long[] {-1076461325515643688L, 6449125470587056428L}).toString()), 0);
		}
		return false;
	}
}
