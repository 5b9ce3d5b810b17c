/*
 * Draws a translucent fill over its own area in the panel's background colour and starts out
 * hidden. The public selection fields and bounds are plain state for other code to read and set.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JPanel;

class OverlayPanel extends JPanel
{
	public transient int selectedRow;

	public transient int selectedColumn;

	public transient int selectedIndex;

	/** the bounds the layout applies to this overlay */
	public transient Rectangle bounds;

	private SequenceEditorPanel owner;

	public OverlayPanel(SequenceEditorPanel owner)
	{
	    super();
		this.owner = owner;
		// Stays hidden until other code shows it.
		setVisible(false);
		selectedRow = 0;
		selectedColumn = 0;
		selectedIndex = 0;
		// Defaults to a 15 by 15 rectangle at the origin until replaced.
		bounds = new Rectangle(0,0,15,15);
	}

	@Override
	public void paintComponent(Graphics graphics)
	{
		Object	old;
		Graphics2D	canvas;

		canvas = (Graphics2D) graphics;
		// The previous antialiasing hint is saved so it can be put back at the end, leaving the
		// shared Graphics as it was found.
		old = canvas.getRenderingHint ( RenderingHints.KEY_ANTIALIASING );
		canvas.setRenderingHint ( RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON );
		Color color = getBackground();
		// Alpha 200 of 255 keeps the fill partly see-through over whatever lies beneath.
		graphics.setColor(new Color(color.getRed(),color.getGreen(),
							   color.getBlue(),200));
		Rectangle rect = getBounds();
		graphics.fillRect(0,0,rect.width,rect.height);
		canvas.setRenderingHint ( RenderingHints.KEY_ANTIALIASING, old );
	}
}
