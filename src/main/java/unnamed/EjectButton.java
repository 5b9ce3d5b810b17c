/*
 * Paints a transport button with a right-pointing outline triangle and a small box with a line
 * under it, all scaled from the button's size. The drawing colour comes from Theme and depends on
 * whether the button is enabled.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JButton;

final class EjectButton extends JButton {
  private PlayerControls owner;

  private EjectButton(PlayerControls controls) {
    super();
    owner = controls;
  }

  @Override
  public final void paintComponent(Graphics graphics) {
    super.paintComponent(graphics);
    Graphics2D g2;
    // The current antialiasing hint is kept so it can be put back at the end, leaving the Graphics
    // as it was for whatever paints next.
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
    // On a 32 by 32 button a third is about 10.67, so the triangle's back edge runs from (10,10)
    // to (10,21) and its tip is at (21,16).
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
    // The box sits in the lower-right third; on 32 by 32 it is drawn at (19,21), 8 wide and 5
    // high, with its height taken from the width.
    double left = bounds.width - bounds.width / 3.0 - 2.0;
    double top = bounds.height - bounds.height / 3.0;
    double boxWidth = bounds.width / 3.0 - 2.0;
    double boxHeight = bounds.width / 3.0 - 5.0;
    graphics.drawRect((int) left, (int) top, (int) boxWidth, (int) boxHeight);
    // The underline runs one pixel inside the box's side edges: from x 20 to 26 at y 28 on a
    // 32-pixel button.
    graphics.drawLine((int) left + 1, (int) (top + boxHeight + 1.0),
        (int) (left + boxWidth - 2.0),
        (int) (top + boxHeight + 1.0));
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, renderingHint);
  }

  EjectButton(PlayerControls owner, byte marker) {
    this(owner);
  }
}
