/*
 * Paints a transport button with the same pair of left-pointing triangles as the rewind icon, plus
 * a two-pixel vertical bar at their left tip. The colour is taken from Theme by enabled state.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JButton;

final class SkipBackButton extends JButton {
  private PlayerControls owner;

  private SkipBackButton(PlayerControls controls) {
    super();
    owner = controls;
  }

  @Override
  public final void paintComponent(Graphics graphics) {
    super.paintComponent(graphics);
    Graphics2D g2;
    // The saved hint is put back after the icon is drawn, so antialiasing is turned on only for
    // these lines.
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
    // For 32 by 32 the triangles have back edges at x 24 and x 15 and tips at (16,16) and (7,16),
    // each spanning y 10 to 21.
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
    // Two adjacent lines at x 6 and x 5 form the bar, just left of the second tip at x 7 and with
    // the same vertical span as the triangles.
    graphics.drawLine((int) unitWidth - 2,
        (int) unitHeight,
        (int) unitWidth - 2,
        (int) (unitHeight + unitHeight));
    graphics.drawLine((int) unitWidth - 3,
        (int) unitHeight,
        (int) unitWidth - 3,
        (int) (unitHeight + unitHeight));
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, renderingHint);
  }

  SkipBackButton(PlayerControls owner, byte marker) {
    this(owner);
  }
}
