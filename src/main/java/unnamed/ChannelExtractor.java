/*
 * Writes one channel of a two-channel input clip to a new mono clip. The input is first validated
 * and positioned at its data chunk, then read in 6144-byte blocks. From each frame, the first or
 * second half of its bytes is copied depending on channel, and the halved block is written out.
 * The output data length is set to half the input's at the end. An IOException is logged, an error
 * dialog names the output file, and false is returned.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;

public final class ChannelExtractor extends Task
{
	/**
	 * 1 keeps the first half of each frame's bytes; any other value keeps the second half.
	 */
	public byte channel = 1;
	
	/**
	 * inputPath, outputPath and progress come from Task and must be set before this call.
	 */
	public final boolean extract() {
		try (AudioClip inStream = new AudioClip(inputPath, new PackedString(new long[] {3483146670374735537L, -5710904342580988242L}).toString(), false)) {
			// Check for valid input file.
			if (inStream.getStatus() != 0) return false;
			// Check file size.
			if (!inStream.checkSize()) return false;
			// Seek to the named chunk.
			if (!inStream.seekChunk(new PackedString(new long[] {4431828364992517070L, -1356222414110095932L}).toString())) return false;
			// Read and write buffers; the output holds one channel.
			byte rBuf[] = new byte[6144];
			// Half the read size, enough for one channel of two. For example, 16-bit stereo gives
			// 4-byte frames, so a block holds 1536 frames and keeps 2 bytes of each, 3072 bytes in
			// all.
			byte wBuf[] = new byte[6144 / 2];
			long fPtr   = 0;
			// Create output file.
			AudioFormat mixFormat = new AudioFormat(inStream.getFormat().getEncoding(), inStream.getFormat().getSampleRate(), inStream.getFormat().getSampleSizeInBits(), 1, inStream.getFormat().getSampleSizeInBits() / 8, inStream.getFormat().getSampleRate(), false);
			// Bytes per frame across all channels, e.g. 2 channels × 16 bits / 8 = 4.
			int bytesPerSample = (int)(inStream.getFormat().getChannels() * inStream.getFormat().getSampleSizeInBits() / 8);
			try (AudioClip outStream = new AudioClip(outputPath, new PackedString(new long[] {4605512236660658780L, -293702129988013760L}).toString(), true, mixFormat)) {
				// Check if output file was created.
				if (!outStream.isOk()) {
					inStream.close();
					outStream.close();
					return false;
				}
				// Progress.
				progress.setMessage(StringDecoder.decode(new PackedString(new long[] {-201134449808430590L, 7908742734822691302L, -1897110138449877291L, -2788808374898444007L}).toString()) + new PackedString(new long[] {953140545705879700L, 6507298201648411208L}).toString());
				// The range counts whole blocks, so 10000 data bytes give a maximum of 1 while
				// blocks reaches 2.
				progress.setRange(0, (int)(inStream.getDataLength() / 6144));
				// Populate data blocks.
				int blocks = 0;
				while (fPtr < inStream.getDataLength()) {
					// Calculate new block size.
					int currentSize = (int)Math.min(6144, (int)inStream.getDataLength() - fPtr);
					// Read data block.
					inStream.read(rBuf, 0, currentSize);
					// Copy the bytes of the selected channel.
					int write = 0;
					int alter = 0;
					// The loop spans the whole 6144-byte buffer whatever currentSize is; only the
					// first currentSize / 2 bytes of wBuf are written out.
					for (int i = 0; i < 6144; i += bytesPerSample) {
						if (channel == 1) {
							// For channel 1 the low half of each frame is kept, e.g. bytes 0–1 of
							// a 4-byte frame; write and alter are separate indices for the two
							// cases.
							for (int b = 0; b < bytesPerSample / 2; b++) {
								wBuf[write] = rBuf[i + b]; write++;
							}
						} else
							for (int b = bytesPerSample / 2; b < bytesPerSample; b++) {
								wBuf[alter] = rBuf[i + b]; alter++;
							}
					}
					// Half the bytes read, matching one channel out of two.
					outStream.write(wBuf, 0, currentSize / 2);
					fPtr += currentSize;
					blocks++;
					if (progress != null) progress.setProgress(blocks);
				}
				// Duration fixes.
				outStream.setDataLength(inStream.getDataLength() / 2);
				// Check if export succeeded.
				if (outStream.isOk())
					return true;
				else
					return false;
			}
		} catch (IOException e) {
			Logger.log(new PackedString(new long[] {-400465948847229651L, -4088715976716814602L, 2056357593660653499L, -974565661626249093L, -6764652628263908353L, -4393726995907660243L, -5958055787731867806L}).toString() + e);
			File f = new File(outputPath);
			String fName = f.getName();
			// Strips a four-character suffix from the file name shown in the dialog.
			if (fName.endsWith(new PackedString(new long[] {7619135605760159245L, 6437499969342474748L}).toString())) fName = fName.substring(0, fName.length() - 4);
			Dialogs.show(StringDecoder.decode(new PackedString(new long[] {5773590143686687973L, 4434882717014937691L, 4136667875389320675L, -6347823990561080707L}).toString()) + " " + fName,
						 StringDecoder.decode(new PackedString(new long[] {-6951212371757994747L, 300546917872683888L}).toString()), 0);
		}
		// Reached only after the IOException handler.
		return false;
	}
}
