package unnamed;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * One bar of a LoopControls meter: shows level (0..1, full scale at 1) as a filled bar, along the
 * longer side of the bar; the level falls back a little at each repaint.
 */
final class MeterBar extends JComponent
{
	private LoopControls owner;

	// The level shown, 0..1
	float level;

	MeterBar(LoopControls owner)
	{
		this.owner = owner;
		level = 0.0f;
	}

	/**
	 * Each paint multiplies level by 0.8, so a 1.0 that is never refreshed drops to about 0.33
	 * after five repaints.
	 */
	@Override
	protected final void paintComponent(Graphics g)
	{
		int w = getWidth();
		int h = getHeight();
		g.setColor(LoopControls.blackColor);
		g.fillRect(0, 0, w, h);
		// Overshoot draws a full bar and a negative level draws none.
		float shown = Math.min(1.0f, Math.max(0.0f, level));
		g.setColor(shown > 0.999f ? LoopControls.redColor : Color.green.darker());
		// A taller bar fills from the bottom up; a wider one fills from the left.
		if (h > w)
		{
			int filled = Math.round(shown * h);
			g.fillRect(0, h - filled, w, filled);
		}
		else
		{
			g.fillRect(0, 0, Math.round(shown * w), h);
		}
		// Meters fall back between peaks
		level = level * 0.8f;
	}
}
