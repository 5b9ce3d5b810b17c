package unnamed;

import com.evdelor.oreffect.ReadInterface;

import java.io.IOException;

/**
 * One straight piece of an envelope as files older than 7.03 store it: start and end point.
 */
public final class CurveSegment {

  public double startX;
  public double startY;
  public double endX;
  public double endY;
  private AutomationCurveList owner;

  public CurveSegment(AutomationCurveList owner) {
    this.owner = owner;
  }

  public final boolean read(ReadInterface in) {
    try {
      // The four values are read in this order; a failure partway leaves the earlier fields
      // already changed.
      startX = in.readDouble();
      startY = in.readDouble();
      endX = in.readDouble();
      endY = in.readDouble();
      return true;
    } catch (IOException e) {
      Logger.log(e.toString());
      return false;
    }
  }
}
