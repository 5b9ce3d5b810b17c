package unnamed;

import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * The wave editor's bar ruler, between its time ruler and its marker bar: the bar lines of the
 * tempo grid in clipInfo from offset, the time at the left edge, and the range lower..upper
 * (seconds) when both are set.
 */
public final class BeatRulerPanel extends JPanel
{
	public ClipInfo clipInfo = new ClipInfo();
	public double offset;
	public double lower, upper;
	private final byte view;

	public BeatRulerPanel(byte view)
	{
		this.view = view;
		setBackground(Theme.backgroundColor);
	}

	@Override
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		double scale = ZoomLevels.primary.value;
		if (lower > 0.0 && upper > lower)
		{
			g.setColor(Theme.highlightColor);
			g.fillRect((int)((lower - offset) * scale), 0, (int)((upper - lower) * scale), getHeight());
		}
		// Bar length in seconds: at 120 bpm with 4 beats per bar, 60 / 120 * 4 = 2.0. A
		// beatsPerBar below 1 counts as 1, and zero tempo gives 0.
		double bar = clipInfo.tempo > 0.0 ? 60.0 / clipInfo.tempo * Math.max(1, clipInfo.beatsPerBar) : 0.0;
		// Bars narrower than 4 px are not drawn, which also stops the loop from running with a
		// zero bar length.
		if (bar * scale < 4.0)
			return;
		g.setColor(Theme.textColor);
		// Starts at the last bar at or before offset; bar numbers are shown from 1.
		for (int i = (int)Math.max(0.0, Math.floor(offset / bar)); (i * bar - offset) * scale < getWidth(); i++)
		{
			int x = (int)((i * bar - offset) * scale);
			g.drawLine(x, getHeight() / 2, x, getHeight());
			g.drawString(Integer.toString(i + 1), x + 2, getHeight() / 2);
		}
	}
}
