/*
 * Paints a button whose image icon is drawn by the normal JButton painting. A filled rounded shape
 * then covers its middle, in the panel's shared icon colour, or the fixed disabled colour when the
 * button is disabled.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.ImageIcon;
import javax.swing.JButton;

final class StopButton extends JButton {
  private PlayerControls owner;

  public StopButton(PlayerControls controls, ImageIcon icon) {
    super(icon);
    owner = controls;
  }

  @Override
  public final void paintComponent(Graphics graphics) {
    super.paintComponent(graphics);
    Graphics2D g2;
    Object renderingHint = (g2 = (Graphics2D) graphics)
        .getRenderingHint(RenderingHints.KEY_ANTIALIASING);
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_ON);
    Rectangle bounds = getBounds();
    if (isEnabled()) {
      // iconColor is static on PlayerControls and is reset to the accent colour by
      // setPulsing(false); each repaint shows whatever value it holds at that moment.
      graphics.setColor(PlayerControls.iconColor);
    } else {
      graphics.setColor(PlayerControls.disabledColor);
    }
    // For 32 by 32 the shape is at (10,10), 10 by 10, with both corner arcs set to 10 from the
    // width, so a square button gets a circle.
    graphics.fillRoundRect((int) (bounds.width / 3.0),
        (int) (bounds.height / 3.0),
        (int) (bounds.width - 2.0 * bounds.width / 3.0),
        (int) (bounds.height - 2.0 * bounds.height / 3.0),
        (int) (bounds.width - 2.0 * bounds.width / 3.0),
        (int) (bounds.width - 2.0 * bounds.width / 3.0));
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, renderingHint);
  }
}
