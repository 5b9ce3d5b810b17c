/*
 * A button that paints its normal look and then draws a rounded-rectangle icon in its middle
 * third, colored by AudioPlayerPanel.setIconColor according to whether the button is enabled.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JButton;

final class RoundButton extends JButton
{
  private AudioPlayerPanel owner;

  private RoundButton(AudioPlayerPanel callback)
  {
    owner = callback;
  }

  @Override
  public final void paintComponent(Graphics graphics)
  {
    super.paintComponent(graphics);
    Graphics2D localGraphics2D = (Graphics2D)graphics;
    // The antialiasing hint is saved here and restored at the end, so the shared Graphics is not
    // left changed for later painting.
    Object localObject = localGraphics2D.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
    localGraphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    Rectangle bounds = getBounds();
    AudioPlayerPanel.setIconColor(graphics, isEnabled());
    // Only width and height are used. For example, 30 by 24 gives a 10 by 8 rectangle at (10, 8).
    graphics.drawRoundRect((int)(bounds.width / 3.0D), (int)(bounds.height / 3.0D), (int)(bounds.width - 2.0D * bounds.width / 3.0D), (int)(bounds.height - 2.0D * bounds.height / 3.0D), 4, 4);
    localGraphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, localObject);
  }

  RoundButton(AudioPlayerPanel callback, byte b)
  {
    this(callback);
  }
}
