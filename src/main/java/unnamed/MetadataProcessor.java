package unnamed;

import java.io.IOException;

/**
 * Spectral cleanup: prepare learns the noise from the profile file named by title (the level of
 * each frequency and the frames of the noise); process then runs the phase vocoder over the span
 * of the input into the output.
 */
public final class MetadataProcessor extends Task
{
	public PhaseVocoder phaseVocoder = null;
	public String title = null;

	/**
	 * Opens title read-only. phaseVocoder must be set first. Returns false on a bad status, a
	 * failed step or an IOException.
	 */
	public boolean prepare()
	{
		try (AudioClip profile = new AudioClip(this.title, "r", false))
		{
			if (profile.getStatus() != 0)
				return false;
			// Each pass starts from the start of the data.
			profile.seekToData();
			if (!this.phaseVocoder.analyze(profile, this.progress))
				return false;
			profile.seekToData();
			return this.phaseVocoder.stretch(profile, this.progress);
		}
		catch (IOException e)
		{
			// This also catches an IOException thrown when the profile is closed.
			Logger.log("MetadataProcessor: " + e);
			return false;
		}
	}

	public boolean process(double start, double end)
	{
		RangeProcessor processor = new RangeProcessor();
		processor.setInputPath(this.inputPath);
		processor.setOutputPath(this.outputPath);
		processor.setProgressDialog(this.progress);
		// The vocoder that prepare set up is the filter over the range.
		processor.filter = this.phaseVocoder;
		return processor.process(start, end);
	}
}
