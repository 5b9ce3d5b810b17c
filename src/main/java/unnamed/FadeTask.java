package unnamed;

import java.io.IOException;

import javax.sound.sampled.AudioFormat;

/**
 * Fades the clip's file into a new file: from the selection start (or the file start) the level
 * goes from startValue to endValue percent over duration seconds, along curve (0 linear, 1 slow
 * start, 2 fast start); before that it is startValue, after it endValue. Then records undo.
 */
final class FadeTask extends ExportTaskBase implements Runnable
{
	public float startValue = 0.0F;
	public float endValue = 100.0F;
	public int curve = 0;
	public float duration = 1.0F;

	public FadeTask(AutomationEditor app)
	{
		super(app);
	}

	/** The level (0..1 of full) at the given time in seconds from the fade's start. */
	final double level(double t)
	{
		// A duration of zero or less jumps straight to endValue. For example, duration 2 and t 0.5
		// give x 0.25, which becomes 0.0625 for slow start and 0.5 for fast start.
		double x = duration <= 0.0F ? 1.0 : Math.max(0.0, Math.min(1.0, t / duration));
		x = curve == 1 ? x * x : curve == 2 ? Math.sqrt(x) : x;
		return (startValue + (endValue - startValue) * x) / 100.0;
	}

	@Override
	public final void run()
	{
		this.resolveOutputPath();
		// from is the earlier selection edge. Equal edges mean no selection, and the fade starts
		// at time 0.
		double from = this.app.getStartTime() != this.app.getEndTime() ? Math.min(this.app.getStartTime(), this.app.getEndTime()) : 0.0;
		try (AudioClip in = new AudioClip(this.app.clip.getAudioData().getPath(), "r", false))
		{
			AudioFormat format = in.getFormat();
			// Only signed PCM is faded. Anything else closes the dialog with no message and
			// records no undo.
			if (in.getStatus() != 0 || !AudioFormat.Encoding.PCM_SIGNED.equals(format.getEncoding()) || !in.seekToData())
			{
				this.dialog.dispose();
				return;
			}
			try (AudioClip out = new AudioClip(this.outputPath, "rw", true, format))
			{
				// bytes is the width of one sample; 16-bit stereo gives frameSize 4 and bytes 2.
				int frameSize = format.getFrameSize(), bytes = frameSize / format.getChannels();
				byte[] buffer = new byte[frameSize * 4096];
				long frame = 0L, left = in.getDataLength();
				// The range counts whole buffers, so a final partial buffer pushes block one past
				// it.
				this.dialog.setRange(0, (int)(left / buffer.length));
				int n, block = 0;
				while (left > 0 && (n = in.read(buffer, 0, (int)Math.min(buffer.length, left))) > 0)
				{
					// Bytes of an incomplete trailing frame are copied without scaling.
					for (int pos = 0; pos + frameSize <= n; pos += frameSize, frame++)
					{
						double g = level(frame / (double)format.getSampleRate() - from);
						for (int c = 0; c < format.getChannels(); c++)
							scale(buffer, pos + c * bytes, bytes, g);
					}
					out.write(buffer, 0, n);
					left -= n;
					this.dialog.setProgress(++block);
				}
				out.setDataLength(in.getDataLength());
			}
		}
		catch (IOException e)
		{
			Logger.log("FadeTask: " + e);
			Dialogs.showMessage(StringDecoder.decode("Could not write") + " " + this.outputPath, StringDecoder.decode("Error"), 0);
			this.dialog.dispose();
			return;
		}
		this.runWithProgress(StringDecoder.decode("Fade"));
	}

	/** Multiplies one little-endian signed sample of the given width by g. */
	static void scale(byte[] b, int pos, int width, double g)
	{
		// The top byte keeps its sign and the lower bytes are masked. For width 2, bytes 0x00 0x80
		// give -32768, and g 0.5 gives -16384.
		long v = b[pos + width - 1];
		for (int i = width - 2; i >= 0; i--)
			v = v << 8 | (b[pos + i] & 0xFF);
		// For width 2 this is 32767, so results are clamped to -32768..32767 instead of wrapping.
		long max = (1L << (8 * width - 1)) - 1;
		v = Math.max(-max - 1, Math.min(max, Math.round(v * g)));
		for (int i = 0; i < width; i++)
			b[pos + i] = (byte)(v >> 8 * i);
	}
}
