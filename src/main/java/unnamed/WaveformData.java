package unnamed;

import java.awt.Point;
import java.io.IOException;

/**
 * Reads the waveform of a WAVE file for drawing (the code also calls it ClipView): per pixel
 * column, the peaks or the level of each channel, each channel in its own band of the height.
 */
public class WaveformData extends AudioClip
{
	private double pixelsPerSecond = 1.0;
	/** At most this many frames of a column are read. */
	private static final int MAX_FRAMES = 8192;

	public WaveformData(String path, String mode, boolean create) throws IOException
	{
		super(path, mode, create);
	}

	public WaveformData(String path, String mode, boolean create, javax.sound.sampled.AudioFormat format) throws IOException
	{
		super(path, mode, create, format);
	}

	/** Sets the zoom: column c covers the file from c / pixelsPerSecond seconds on. */
	public final void initialize(int mode, int firstColumn, double pixelsPerSecond, int columns)
	{
		// A zoom of zero or less falls back to 1, so the divisions in read never use a zero or
		// negative zoom.
		this.pixelsPerSecond = pixelsPerSecond > 0.0 ? pixelsPerSecond : 1.0;
	}

	/** For each of the columns from column on: x = the top of the peak line, y = its bottom. */
	public final void readPeaks(Point[][] points, int column, int height)
	{
		read(points, column, height, true);
	}

	/** For each of the columns from column on: y = the level of the column's first frame. */
	public final void readLevels(Point[][] points, int column, int height)
	{
		read(points, column, height, false);
	}

	private void read(Point[][] points, int column, int height, boolean peaks)
	{
		if (getFormat() == null)
			return;
		int channels = getFormat().getChannels(), frameSize = getFormat().getFrameSize();
		long total = getDataLength() / frameSize;
		// Each channel gets an equal band. With height 200 and 2 channels, the bands are 100 high
		// and centred at 50 and 150.
		double band = (double)height / channels;
		byte[] bytes = new byte[0];
		for (int i = 0; i < points.length; i++)
		{
			// Column c covers frames from c / zoom * rate. At 10 columns per second and 44100 Hz,
			// column 3 covers frames 13230 to 17640.
			long first = (long)((column + i) / pixelsPerSecond * getFormat().getSampleRate());
			long next = (long)((column + i + 1) / pixelsPerSecond * getFormat().getSampleRate());
			// The count is at least 1 frame and at most MAX_FRAMES. It is cut at the end of the
			// data, and it is 0 once first passes the end.
			int count = (int)Math.max(0L, Math.min(Math.min(Math.max(next - first, 1L), MAX_FRAMES), total - first));
			// The buffer only grows, so it is reused across columns.
			if (bytes.length < count * frameSize)
				bytes = new byte[count * frameSize];
			try
			{
				if (count > 0)
				{
					seek(getDataOffset() + first * frameSize);
					read(bytes, 0, count * frameSize);
				}
			}
			catch (IOException e)
			{
				// If a read fails, the column keeps min and max at 0, which draws a point at the
				// band centre.
				count = 0;
			}
			// points[i][k] must already hold a Point. Channels beyond the row's length are
			// skipped.
			for (int k = 0; k < channels && k < points[i].length; k++)
			{
				double min = 0.0, max = 0.0;
				for (int f = 0; f < (peaks ? count : Math.min(count, 1)); f++)
				{
					// The channel's bytes start at k * (frameSize / channels) within the frame.
					// Dividing by 2^31 scales a signed 32-bit value into [-1, 1).
					double v = sample(bytes, f * frameSize + k * (frameSize / channels)) / 2147483648.0;
					min = f == 0 ? v : Math.min(min, v);
					max = f == 0 ? v : Math.max(max, v);
				}
				double center = band * k + band / 2.0;
				// Screen y grows downward, so the maximum gives the top. With band 100, centre 150
				// and max 0.5, the top is at 125.
				points[i][k].setLocation((int)(center - max * band / 2.0), (int)(center - min * band / 2.0));
			}
		}
	}
}
