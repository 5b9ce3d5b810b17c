/*
 * Paints a transport button with two right-pointing outline triangles side by side, sized from
 * quarters of the width and thirds of the height. The colour is taken from Theme by enabled state.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JButton;

final class FastForwardButton extends JButton {
  private PlayerControls owner;

  private FastForwardButton(PlayerControls controls) {
    super();
    owner = controls;
  }

  @Override
  public final void paintComponent(Graphics graphics) {
    super.paintComponent(graphics);
    Graphics2D g2;
    // Antialiasing is switched on only for the icon lines; the previous hint is restored as the
    // last step.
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
    // On a 32 by 32 button the unit is 8 across and about 10.67 down, so the first triangle's back
    // edge is (8,10) to (8,21) and its tip is at (16,16).
    double unitWidth = bounds.width / 4.0;
    double unitHeight = bounds.height / 3.0;
    graphics.drawLine((int) unitWidth, (int) unitHeight, (int) unitWidth,
        (int) (unitHeight + unitHeight));
    graphics.drawLine((int) unitWidth, (int) unitHeight,
        (int) (unitWidth + unitWidth),
        (int) (unitHeight + unitHeight / 2.0));
    graphics.drawLine((int) unitWidth, (int) (unitHeight + unitHeight),
        (int) (unitWidth + unitWidth),
        (int) (unitHeight + unitHeight / 2.0));
    // The second triangle starts one pixel right of the first tip: its back edge is at x 17 and
    // its tip at (25,16) on a 32-pixel button.
    graphics.drawLine((int) (unitWidth + unitWidth + 1.0), (int) unitHeight,
        (int) (unitWidth + unitWidth + 1.0),
        (int) (unitHeight + unitHeight));
    graphics.drawLine((int) (unitWidth + unitWidth + 1.0), (int) unitHeight,
        (int) (unitWidth + unitWidth + unitWidth + 1.0),
        (int) (unitHeight + unitHeight / 2.0));
    graphics.drawLine((int) (unitWidth + unitWidth + 1.0),
        (int) (unitHeight + unitHeight),
        (int) (unitWidth + unitWidth + unitWidth + 1.0),
        (int) (unitHeight + unitHeight / 2.0));
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, renderingHint);
  }

  FastForwardButton(PlayerControls owner, byte marker) {
    this(owner);
  }
}
