/*
 * Paints a transport button with a right-pointing triangle and, in the lower-right corner, two
 * opposing arcs that each start at a small dot. The colour is taken from Theme by enabled state.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JButton;

final class RepeatButton extends JButton {
  private PlayerControls owner;

  private RepeatButton(PlayerControls controls) {
    super();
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
      graphics.setColor(Theme.textColor);
    } else {
      graphics.setColor(Theme.disabledTextColor);
    }
    // For 32 by 32 the triangle matches the play icon: back edge (10,10) to (10,21), tip (21,16).
    double thirdWidth = bounds.width / 3.0;
    double thirdHeight = bounds.height / 3.0;
    graphics.drawLine((int) thirdWidth, (int) thirdHeight, (int) thirdWidth,
        (int) (thirdHeight + thirdHeight));
    graphics.drawLine((int) thirdWidth, (int) thirdHeight,
        (int) (thirdWidth + thirdWidth),
        (int) (thirdHeight + thirdHeight / 2.0));
    graphics.drawLine((int) thirdWidth, (int) (thirdHeight + thirdHeight),
        (int) (thirdWidth + thirdWidth),
        (int) (thirdHeight + thirdHeight / 2.0));
    // For 32 by 32 the circle's box starts at (19,20) and the radius is about 3.83, so the
    // diameter passed to drawArc is 7.
    double left = bounds.width - bounds.width / 3.0 - 2.0;
    double top = bounds.height - bounds.height / 3.0 - 1.0;
    double radius = (bounds.width / 3.0 - 3.0) / 2.0;
    // Arc angles count counter-clockwise from three o'clock; the arcs cover 115 to 245 and 295 to
    // 65 degrees, leaving 50-degree gaps at the top and bottom.
    graphics.drawArc((int) left, (int) top, (int) (radius * 2.0),
        (int) (radius * 2.0), 115, 130);
    graphics.drawArc((int) left, (int) top, (int) (radius * 2.0),
        (int) (radius * 2.0), 295, 130);
    double centreX = left + radius;
    double centreY = top + radius;
    // 2.0071 radians is 115 degrees, the first arc's start; y subtracts the sine because screen y
    // grows downward, and the -1 centres the 2 by 2 oval on that point.
    int dotX = (int) (centreX + radius * Math.cos(2.007128639793479)) - 1;
    int dotY = (int) (centreY - radius * Math.sin(2.007128639793479)) - 1;
    graphics.drawOval(dotX, dotY, 2, 2);
    // -1.1345 radians is -65 degrees, the same point as 295, where the second arc starts.
    dotX = (int) (centreX + radius * Math.cos(-1.1344640137963142)) - 1;
    dotY = (int) (centreY - radius * Math.sin(-1.1344640137963142)) - 1;
    graphics.drawOval(dotX, dotY, 2, 2);
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, renderingHint);
  }

  RepeatButton(PlayerControls owner, byte marker) {
    this(owner);
  }
}
