/*
 * Converts an input audio file into an output file by running the converter effect over a time
 * range, and reports success as a boolean. The input clip is opened, its header read and its
 * format checked before the output clip is created with the input's AudioFormat. The output header
 * is written once before conversion and again after it. Both clips are closed by
 * try-with-resources, the output before the input. An IOException is logged and shown to the user
 * with the output file's name, and makes the method return false.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;

public final class AudioFileProcessor extends Task {
    /**
     * process calls this directly, so it must be assigned before process runs.
     */
    public AudioEffect converter = null;

    /**
     * start and end go unchanged to the converter, together with the task's progress. Any failed
     * step returns false at once, and the open clips are still closed.
     */
    public boolean process(double start, double end) {
        boolean result = true;

        try (AudioClip ain = new AudioClip(this.inputPath,
                new PackedString(new long[] { 3483146670374735537L, -5710904342580988242L}).toString(), false)) {

            // A nonzero status stops the method before any header is read.
            if (ain.getStatus() != 0) {
                return false;
            }

            if (!ain.readHeader()) {
                return false;
            }

            if (!ain.checkFormat(new PackedString(new long[] { 4431828364992517070L, -1356222414110095932L }).toString())) {
                return false;
            }

            AudioFormat format = ain.getFormat();

            try (AudioClip aout = new AudioClip(this.outputPath, new PackedString(new long[] { -5671197482567098705L, 3675740078169443664L }).toString(), true,
                    format)) {
                if (!aout.writeHeader()) {
                    return false;
                }

                if (!this.converter.process(ain, aout, this.progress, start, end)) {
                    return false;
                }

                // Second header write, after the converter has run. A failure here still returns
                // false even though the data was already converted.
                if (!aout.writeHeader()) {
                    return false;
                }
            }
        } catch (IOException e) {
            File file = new File(this.outputPath);
            String filename = file.getName();
            // When the name ends with the given suffix, its last four characters are dropped
            // before the name is shown.
            if (filename.endsWith(new PackedString(new long[] { -8881660109533408676L, -241131284915342306L }).toString())) {
                filename = filename.substring(0, filename.length() - 4);
            }
            Logger.log(new PackedString(new long[] { 8529708087441496964L, -1419037932959126430L,
                            -6441367443465963585L, -1399651835652471946L, -7442849473678315183L, 1694054207672650455L }).
                    toString() + e);
            Dialogs.showMessage(StringDecoder.lookup(new PackedString(new long[] { -4132183037198202254L,
                            8350437461204864072L, 1228927115460162154L, 1175326349771977079L }).toString()) + " " + filename,
                    StringDecoder.lookup(new PackedString(
                            new long[] { -1373363264167860321L, 9122617548316249517L }).toString()), 0);
            // Only this path sets result to false; the early returns inside the try leave the
            // method without reaching it.
            result = false;
        }
        return result;
    }
}
