/*
 * Shared base for timeline views that holds a control panel, a view position and a scroll value.
 * The position and scroll are saved and restored as three ints in a fixed order (x, y, scroll),
 * and the scrub position is driven through the controller.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Point;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Timer;

public class TimelineBase
{
  /**
   * The field is static, so one Timer is shared by every instance and subclass.
   */
  protected static Timer timer;
  protected ControlPanel2 controller;
  protected Point position;
  protected int scroll;

  public TimelineBase(ActionListener al)
  // lifecycle
  {
    // The instance itself is passed as an ActionListener, so a subclass must implement that
    // interface or construction fails with a ClassCastException.
    this.controller = new ControlPanel2((ActionListener) this, al);
    this.controller.recordPanel.setPlayingState();
    this.position = new Point(0, 0);
    this.scroll = 100;
  }

  public final void reset()
  // reset the record panel and the position
  {
    // Only the record panel state and the position are reset; scroll keeps its value.
    this.controller.recordPanel.setPlayingState();
    this.position = new Point(0, 0);
    return;
  }

  public final ControlPanel2 getController()
  // query - view
  {
    return this.controller;
  }

  protected boolean writeState(WriteInterface out)
  // create a memento
  {
    try
    {
      out.writeInt(this.position.x);
      out.writeInt(this.position.y);
      out.writeInt(this.scroll);
      return true;
    }
    catch(IOException ioex)
    {
      Logger.log(new PackedString(new long[] {-5170747733300639024L, 5320677715229460351L, 1461077550047712165L,
        -4900594931249026535L, -1912053068673461754L}).toString() + ioex);
    }

    return false;
  }

  protected boolean readState(ReadInterface in)
  // restore from memento
  {
    boolean result = true;

    try
    {
      // If a read fails partway, the fields already read keep their new values and the method
      // returns false.
      this.position.x = in.readInt();
      this.position.y = in.readInt();
      this.scroll = in.readInt();
    }
    catch(IOException ioex)
    {
      result = false;
      Logger.log(new PackedString(new long[] {-1838313665982033315L, 4748244469068032265L, 4166248069202558373L,
        -5531993596167905025L, 3027199096222387399L}).toString() + ioex);
    }

    return result;
  }

  public final void advance(double secs)
  {
    controller.setScrubPosition(secs);
  }

  public final int getScroll()
  {
    return scroll;
  }

  public final void setScroll(int scroll)
  {
    this.scroll = scroll;
  }
}
