/*
 * Paints a two-line chevron over the normal button face that points up while the owning
 * SettingsPanel is expanded and down while it is collapsed, reading the owner's expanded flag on
 * every paint.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JButton;

public final class ArrowButton extends JButton
  {
  private SettingsPanel owner;

  ArrowButton(SettingsPanel ownerValue)
    {
    super();
    this.owner = ownerValue;
    }

  @Override
  public final void paintComponent(Graphics g)
    {
    Graphics2D g2;

    super.paintComponent(g);
    g2 = (Graphics2D)g;
    // The antialiasing hint is saved here and restored after drawing, so the Graphics object keeps
    // its previous setting for any painting that follows.
    Object hint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    Rectangle bounds = this.getBounds();
    g.setColor(Theme.textColor);
    // Quarter and half sizes are truncated from size minus one; for a 13x13 button the quarter is
    // 3 and the half 6, so the expanded arrow is (4,8)-(6,5) and (8,8)-(6,5), an upward point.
    int heightQuarter = (int)((double)(bounds.height - 1) / 4.0);
    int widthQuarter = (int)((double)(bounds.width - 1) / 4.0);
    int widthHalf = (int)((double)(bounds.width - 1) / 2.0);
    if (this.owner.expanded == true)
      {
      g.drawLine(widthQuarter + 1, 2 * heightQuarter + 2, widthHalf, heightQuarter + 2);
      g.drawLine(bounds.width - 1 - widthQuarter - 1, 2 * heightQuarter + 2, widthHalf, heightQuarter + 2);
      }
    else
      {
      g.drawLine(widthQuarter + 1, heightQuarter + 2, widthHalf, 2 * heightQuarter + 2);
      g.drawLine(bounds.width - 1 - widthQuarter - 1, heightQuarter + 2, widthHalf, 2 * heightQuarter + 2);
      }
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, hint);
    }

  }
