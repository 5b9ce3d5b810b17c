/*
 * Holds CurveSegment objects in stream order and refills itself from a ReadInterface, which
 * supplies an int count followed by that many segments that each parse their own fields.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;

import java.io.IOException;
import java.util.Vector;

public final class AutomationCurveList extends Vector {
   public AutomationCurveList() {
      super(0);
      this.add(new CurveSegment(this));
   }

   public final boolean read(ReadInterface in) {
      try {
         // Drops the default segment the constructor added, so a count of zero or less leaves the
         // list empty.
         this.setSize(0);
         int numCurves = in.readInt();

         for(int i = 0; i < numCurves; ++i) {
            CurveSegment curve = new CurveSegment(this);
            // Stops at the first segment that fails, leaving the segments read so far in the list.
            if(!curve.read(in)) {
               return false;
            }

            this.add(curve);
         }

         return true;
      } catch (IOException ex) {
         Logger.log((new PackedString(new long[]{8080379638184965439L, 2007684378625125442L, -7784086572250306208L, 4099274840556091178L, 1672935909410214438L})).toString() + ex);
         return false;
      }
   }
}
