/*
 * Draws the standard button and icon first, then fills and outlines a box over the middle three
 * fifths of the width and the middle third of the height, with tick marks every 5 pixels inside
 * it, in colours chosen by isEnabled. Antialiasing is switched on for this drawing and then
 * restored.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.ImageIcon;
import javax.swing.JButton;

// Toolbar button that paints a row of bars over its icon image.
final class BarsIconButton extends JButton {
	private ToolBar			owner;

public BarsIconButton(ToolBar owner, ImageIcon icon) {
	super(icon);
	this.owner = owner;
}

@Override
public final void paintComponent(Graphics g) {
	/* Graphics2D */		Graphics2D	g2d;					
	/* Object */		Object	previousAliasMode;		
	/* Rectangle */		Rectangle	bounds;					
	/* int */		int		i;						
	
	super.paintComponent(g);
	g2d = (Graphics2D) g;
	
	// Saved so the final step can restore it for any later painting.
	previousAliasMode = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
	g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	
	bounds = this.getBounds();
	if (isEnabled())
		g.setColor(Color.white);
	else
		g.setColor(ToolBar.disabledFillColor);
	g.fillRect((int) (bounds.width / 5.0), (int) (bounds.height / 3.0),
	    (int) (bounds.width * 3.0 / 5.0), (int) (bounds.height / 3.0));
	if (isEnabled())
		g.setColor(Color.black);
	else
		g.setColor(ToolBar.disabledBorderColor);
	g.drawRect((int) (bounds.width / 5.0), (int) (bounds.height / 3.0),
	    (int) (bounds.width * 3.0 / 5.0), (int) (bounds.height / 3.0));
	// For a 40x30 button the box runs from x 8 to 32, so ticks fall at 13, 18, 23 and 28; each is
	// full box height at i and half box height at i-1 and i+1.
	for (i = (int) (bounds.width / 5.0) + 5; i < (int) (bounds.width / 5.0) + (int) (bounds.width * 3.0 / 5.0); i += 5) {
		g.drawLine(i, (int) (bounds.height / 3.0), i, (int) (bounds.height / 3.0) + (int) (bounds.height / 3.0));
		g.drawLine(i - 1, (int) (bounds.height / 3.0), i - 1, (int) (bounds.height / 3.0) + (int) (bounds.height / 6.0));
		g.drawLine(i + 1, (int) (bounds.height / 3.0), i + 1, (int) (bounds.height / 3.0) + (int) (bounds.height / 6.0));
	}

	g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, previousAliasMode);
}
}
