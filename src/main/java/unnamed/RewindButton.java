/*
 * Paints a transport button with two left-pointing outline triangles side by side, built from
 * quarters of the width and thirds of the height. The colour is taken from Theme by enabled state.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JButton;

final class RewindButton extends JButton {
  private PlayerControls owner;

  private RewindButton(PlayerControls controls) {
    super();
    owner = controls;
  }

  @Override
  public final void paintComponent(Graphics graphics) {
    super.paintComponent(graphics);
    Graphics2D g2;
    // The existing antialiasing hint is kept in a local and restored after drawing.
    Object renderingHint = (g2 = (Graphics2D) graphics)
        .getRenderingHint(RenderingHints.KEY_ANTIALIASING);
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_ON);
    Rectangle bounds = getBounds();
    if (isEnabled()) {
      graphics.setColor(Theme.textColor);
    } else {
      graphics.setColor(Theme.disabledTextColor);
    }
    // For 32 by 32 the unit is 8 across and about 10.67 down; the first triangle's back edge is at
    // x 24 from y 10 to 21, and its tip is at (16,16).
    double unitWidth = bounds.width / 4.0;
    double unitHeight = bounds.height / 3.0;
    graphics.drawLine((int) (unitWidth + unitWidth + unitWidth),
        (int) unitHeight, (int) (unitWidth + unitWidth + unitWidth),
        (int) (unitHeight + unitHeight));
    graphics.drawLine((int) (unitWidth + unitWidth + unitWidth),
        (int) unitHeight, (int) (unitWidth + unitWidth),
        (int) (unitHeight + unitHeight / 2.0));
    graphics.drawLine((int) (unitWidth + unitWidth + unitWidth),
        (int) (unitHeight + unitHeight),
        (int) (unitWidth + unitWidth),
        (int) (unitHeight + unitHeight / 2.0));
    // The second triangle's back edge sits one pixel left of that tip, at x 15, and its tip is at
    // (7,16); in the tip x, unitWidth is cast to int before 1 is subtracted.
    graphics.drawLine((int) (unitWidth + unitWidth - 1.0),
        (int) unitHeight,
        (int) (unitWidth + unitWidth - 1.0),
        (int) (unitHeight + unitHeight));
    graphics.drawLine((int) (unitWidth + unitWidth - 1.0),
        (int) unitHeight,
        (int) unitWidth - 1,
        (int) (unitHeight + unitHeight / 2.0));
    graphics.drawLine((int) (unitWidth + unitWidth - 1.0),
        (int) (unitHeight + unitHeight),
        (int) unitWidth - 1,
        (int) (unitHeight + unitHeight / 2.0));
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, renderingHint);
  }

  RewindButton(PlayerControls owner, byte marker) {
    this(owner);
  }
}
