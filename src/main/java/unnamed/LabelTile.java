/*
 * A 50 by 14 label box that paints a white fill, a black outline and its text.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

final class LabelTile extends Rectangle
{
  String label;
  private PianoKeyboard owner;

  public LabelTile(PianoKeyboard keyboard, int x, int y, String label)
  {
    // The x argument is not used; the box always starts at x 80, where an 80-wide white ColorTile
    // ends.
    super(80, y, 50, 14);
    this.owner = keyboard;
    this.label = label;
  }

  public final void paint(Graphics2D graphics)
  {
    PrimaryDefaults pd;
    graphics.setColor(Color.white);
    graphics.fill(this);
    graphics.setColor(Color.black);
    graphics.draw(this);
    // At a Settings.ratio of 12 or below, the tiny font is drawn 8 px below the top; otherwise the
    // small font is drawn at 10 px.
    if ((pd = Settings.ratio).value <= 12.0D)
    {
      graphics.setFont(Theme.tinyFont);
      graphics.drawString(this.label, this.x + 2, this.y + 8);
    }
    else
    {
      graphics.setFont(Theme.smallFont);
      graphics.drawString(this.label, this.x + 2, this.y + 10);
    }
  }
}
