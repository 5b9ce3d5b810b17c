/*
 * Paints a transport button with a single right-pointing outline triangle in its left two thirds,
 * coloured Theme.textColor when enabled and Theme.disabledTextColor when not.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JButton;

final class PlayButton extends JButton {
  private PlayerControls owner;

  private PlayButton(PlayerControls controls) {
    super();
    owner = controls;
  }

  @Override
  public final void paintComponent(Graphics graphics) {
    super.paintComponent(graphics);
    Graphics2D g2;
    // The prior antialiasing hint is saved here and put back after drawing, so the change stays
    // local to this icon.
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
    // For 32 by 32 the triangle's back edge is at x 10 from y 10 to 21, and its tip is at (21,16).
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
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, renderingHint);
  }

  /**
   * This is the package-visible form PlayerControls calls, since the one-argument constructor is
   * private.
   */
  PlayButton(PlayerControls owner, byte marker) {
    this(owner);
  }
}
