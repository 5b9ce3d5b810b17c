package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Runs an effect over the span start..end (seconds; the whole file when negative) of the input
 * wave file into the output file, in the input's format.
 */
public final class RangeProcessor extends Task
{
	/**
	 * Must be set before process is called; it is used without a null check.
	 */
	public AudioEffect filter = null;

	/**
	 * Returns false with no message on a nonzero input status, a failed seek, a failed header
	 * write or a failed filter. Only an IOException shows a dialog.
	 */
	public boolean process(double start, double end)
	{
		try (AudioClip in = new AudioClip(this.inputPath, "r", false))
		{
			if (in.getStatus() != 0 || !in.seekToData())
				return false;
			try (AudioClip out = new AudioClip(this.outputPath, "rw", true, in.getFormat()))
			{
				// The header is written both before and after the filter, so the final write
				// follows the data.
				if (!out.writeHeader())
					return false;
				if (!this.filter.process(in, out, this.progress, start, end))
					return false;
				return out.writeHeader();
			}
		}
		catch (IOException e)
		{
			Logger.log("RangeProcessor: " + e);
			Dialogs.showMessage(StringDecoder.decode("Could not write") + " " + new File(this.outputPath).getName(),
				StringDecoder.decode("Error"), 0);
			return false;
		}
	}
}
