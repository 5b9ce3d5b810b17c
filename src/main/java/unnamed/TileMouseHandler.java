/*
 * Highlights the key under the mouse while the button is held: a press selects the key found by
 * keyAt and repaints, and a release deselects that same key.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TileMouseHandler extends MouseAdapter
{
  private PianoKeyboard owner;

  TileMouseHandler(PianoKeyboard keyboard)
  {
    owner = keyboard;
  }

  @Override
  public final void mousePressed(MouseEvent event)
  {
    ColorTile localColorTile;
    owner.activeKey = owner.keyAt(event.getPoint());
    // With no key under the point, activeKey stays null and the release does nothing.
    if (owner.activeKey == null) return;
    (localColorTile = owner.activeKey).selected = true;
    owner.repaint();
  }

  @Override
  public final void mouseReleased(MouseEvent event)
  {
    ColorTile localColorTile;
    if (owner.activeKey == null) return;
    (localColorTile = owner.activeKey).selected = false;
    owner.repaint();
  }
}
