/*
 * A piano key drawn as a rectangle, filled with its color or blue while selected and outlined in
 * black.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public final class ColorTile extends Rectangle
{
  boolean selected = false;
  private Color color;
  public int index;
  private PianoKeyboard owner;

  public ColorTile(PianoKeyboard keyboard, int x, int y, int index, Color color)
  {
    // White keys get 80 by keyHeight; any other color gets 40 by half keyHeight (keyHeight 100
    // gives 50). The x argument is not used, so x is always 0.
    super(0, y, color.equals(Color.white) ? 80 : 40, color.equals(Color.white) ? (int)PianoKeyboard.keyHeight : (int)(PianoKeyboard.keyHeight / 2.0D));
    this.owner = keyboard;
    this.color = color;
    this.index = index;
  }

  public final void paint(Graphics2D graphics)
  {
    graphics.setColor(this.selected ? Color.blue : this.color);
    graphics.fill(this);
    graphics.setColor(Color.black);
    graphics.draw(this);
  }
}
