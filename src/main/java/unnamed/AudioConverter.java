/*
 * Converts an audio file to another file and picks the route from the extension of the source
 * path. That extension must match a file type reported by the Java sound system; for one
 * double-extension suffix, the extension before it is used instead. If nothing matches, the call
 * logs a message and returns false. One matching type is written by streaming a format-converted
 * AudioInputStream into an AudioClip. Every other type goes through AudioSystem, which here
 * accepts only A-law or μ-law sources and writes them as signed PCM WAVE.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

public final class AudioConverter
{
	/**
	 * Returns true once the output is written. Each failure logs and returns false; caught
	 * exceptions fall through to the final return. fmt is the target format for the AudioClip
	 * route only, and the AudioSystem route ignores it.
	 */
	public static boolean convert(File src, File dst, AudioFormat fmt) {
		// Retrieve extension from input file name.
		int idxExt = src.getPath().lastIndexOf('.');
		// With no dot the index is -1; a dot at index 0 or as the last character also leaves no
		// usable extension. For example, "noext" and "clip." are both rejected.
		if ((idxExt <= 0) || (idxExt >= src.getPath().length() - 1)) {
			Logger.log(new PackedString(new long[] {3251343259776021860L, 5245826020449746598L, 6174316409138615837L, 6291857770912563474L, -1091149946288783947L, -1692050845131716321L, -7332334538060378543L, 1273399533425574153L}).toString());
			return false;
		}
		// Lowercase extension.
		String extension = src.getPath().substring(idxExt + 1).toLowerCase();
		// Check for double-extension files.
		if (extension.equals(new PackedString(new long[] {8981924368073951356L, -641717431380899283L}).toString())) {
			// Drops the outer suffix so the extension before it can be taken; e.g. a path "a.b.c"
			// leaves "a.b", and then "b" is the extension.
			String fName = src.getPath().substring(0, src.getPath().lastIndexOf('.'));
			idxExt = fName.lastIndexOf('.');
			// Applies the same rejection as above to the last dot of the shortened name.
			if ((idxExt <= 0) || (idxExt >= src.getPath().length() - 1)) {
				Logger.log(new PackedString(new long[] {3251343259776021860L, 5245826020449746598L, 6174316409138615837L, 6291857770912563474L, -1091149946288783947L, -1692050845131716321L, -7332334538060378543L, 1273399533425574153L}).toString());
				return false;
			}
			extension = fName.substring(idxExt + 1).toLowerCase();
		}
		// Find the required file type by audio converter.
		AudioFileFormat.Type dstType = null;
		// The type is found from the source extension, and the first type whose getExtension
		// equals it wins. The comparison is exact, so a type that reports an uppercase extension
		// never matches the lowercased value.
		AudioFileFormat.Type[] dstTypes = AudioSystem.getAudioFileTypes();
		// Iterate through all supported file types.
		for (int i = 0; i < dstTypes.length; i++)
			if (extension.equals(dstTypes[i].getExtension())) {
				dstType = dstTypes[i];
				break;
			}
		// Check if an invalid type was required.
		if (dstType == null) {
			Logger.log(new PackedString(new long[] {3251343259776021860L, 5245826020449746598L, 6174316409138615837L, 6291857770912563474L, -1091149946288783947L, -1692050845131716321L, -7332334538060378543L, 1273399533425574153L}).toString());
			return false;
		}
		// Check if source file exists.
		if (!src.exists()) {
			Logger.log(new PackedString(new long[] {-9207366636092082199L, 6687268920386707209L, 2596724448028173208L, 955698865993239002L, -9198208251863691427L, 7962143468683791071L, 1653230635636777663L, -6122223501649342157L}).toString());
			return false;
		}
		// Special type: the data is written through an AudioClip.
		if (dstType.getExtension().equals(new PackedString(new long[] {450520634955507713L, -2694002986773228572L}).toString())) {
			// Perform conversion.
			try (AudioInputStream inStream = AudioSystem.getAudioInputStream(src); AudioInputStream outStream  = AudioSystem.getAudioInputStream(fmt, inStream)) {
				// Prepare output file.
				try (AudioClip oFile = new AudioClip(dst.getPath(), new PackedString(new long[] {-7000325207693117800L, -96312896624787916L}).toString(), true)) {
					// Check if conversion succeeded.
					if (outStream == null) {
						// AudioSystem throws IllegalArgumentException when it cannot produce fmt,
						// which the handler below catches; this check covers a null stream.
						Logger.log(new PackedString(new long[] {3251343259776021860L, 5245826020449746598L, 6174316409138615837L, 6291857770912563474L, -1091149946288783947L, -1692050845131716321L, -7332334538060378543L, 1273399533425574153L}).toString());
						return false;
					}
					// Set data format.
					oFile.setFormat(fmt);
					// Check header write errors.
					if (!oFile.isOk()) {
						// setFormat is called before any data is written, and isOk reports the
						// clip's state after it.
						Logger.log(new PackedString(new long[] {3886024873616917813L, 7094187604160518080L, 5505181894532504076L, 5600816248721956724L, -2780125867921873002L, -2374076740820506009L, -5449835844552096471L, -6308382174599666610L, -3835797717260378953L}).toString());
						return false;
					}
					// Write data.
					long bRead = 1;
					// Reads up to 1024 converted bytes at a time until read returns -1 at end of
					// stream; a 0 return also ends the loop. Only the bytes actually read are
					// passed to writeData.
					byte tmpBuf[] = new byte[1024];
					while (bRead > 0) {
						bRead = outStream.read(tmpBuf);
						if (bRead > 0) oFile.writeData(tmpBuf, (int)bRead);
					}
					// Check if data was written successfully.
					if (oFile.isOk())
						return true;
					else {
						// writeData results are not checked inside the loop, so any failure during
						// the data writes surfaces through isOk here.
						Logger.log(new PackedString(new long[] {3886024873616917813L, 7094187604160518080L, 5505181894532504076L, 5600816248721956724L, -2780125867921873002L, -2374076740820506009L, -5449835844552096471L, -6308382174599666610L, -3835797717260378953L}).toString());
						return false;
					}
				}
			} catch (UnsupportedAudioFileException | IOException | IllegalArgumentException e) {
				// IllegalArgumentException covers an fmt the converter cannot produce from the
				// source format. After logging, control reaches the final return false.
				Logger.log(new PackedString(new long[] {-8077209139587425856L, 1051836741031203642L, 1014111622719836586L, -831098491464862231L, 8134445815964968788L, 7814562855710933595L}).toString() + e);
			}
		// Other file types.
		} else
			try {
				// Reads only the file header of src, to learn its encoding before opening a full
				// stream.
				AudioFileFormat srcFmt = AudioSystem.getAudioFileFormat(src);
				AudioFormat srcFMT = srcFmt.getFormat();
				// Only A-Law/U-Law sources are converted to PCM.
				if ((srcFMT.getEncoding() == AudioFormat.Encoding.ALAW) || (srcFMT.getEncoding() == AudioFormat.Encoding.ULAW)) {
					// The target is signed PCM whatever the source sample size; the installed
					// converter chooses the remaining parameters.
					AudioFormat.Encoding enc = AudioFormat.Encoding.PCM_SIGNED;
					int bits = srcFMT.getSampleSizeInBits();
					if (bits == 8) enc = AudioFormat.Encoding.PCM_SIGNED;
					// Convert.
					try (AudioInputStream inStream = AudioSystem.getAudioInputStream(src); AudioInputStream outStream = AudioSystem.getAudioInputStream(enc, inStream)) {
						// Write output file.
						AudioSystem.write(outStream, AudioFileFormat.Type.WAVE, dst);
					}
					// True here means AudioSystem.write did not throw; the number of bytes it
					// wrote is not checked.
					return true;
				} else {
					// Sources in PCM or any other encoding are rejected instead of copied.
					Logger.log(new PackedString(new long[] {3251343259776021860L, 5245826020449746598L, 6174316409138615837L, 6291857770912563474L, -1091149946288783947L, -1692050845131716321L, -7332334538060378543L, 1273399533425574153L}).toString());
					return false;
				}
			} catch (UnsupportedAudioFileException | IOException e) {
				// Also catches IOException from AudioSystem.write; by then try-with-resources has
				// already closed both streams.
				Logger.log(new PackedString(new long[] {-8077209139587425856L, 1051836741031203642L, 1014111622719836586L, -831098491464862231L, 8134445815964968788L, 7814562855710933595L}).toString() + e);
			}
		// Reached only after an exception is caught in either branch.
		return false;
	}
}
