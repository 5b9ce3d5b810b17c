/*
 * Vector of Point2D values that starts with two points. It is stored as an int count followed by
 * each point's x and y as doubles, and writeTo and readFrom share that layout, so a written vector
 * reads back with the same points in the same order.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.util.Vector;

public final class PointPairVector extends Vector implements Persistable {
   public PointPairVector(double value) {
      super(0);
      // Both initial points are (0, value); for example, new PointPairVector(1.0) holds (0, 1)
      // twice.
      this.add(new Point2D.Double(0.0D, value));
      this.add(new Point2D.Double(0.0D, value));
   }

   @Override
   public final boolean writeTo(WriteInterface out) {
      try {
         out.writeInt(this.size());

         for(int i = 0; i < this.size(); ++i) {
            out.writeDouble(((Point2D)this.get(i)).getX());
            out.writeDouble(((Point2D)this.get(i)).getY());
         }

         return true;
      } catch (IOException ex) {
         Logger.log((new PackedString(new long[]{-6119809023392195498L, -7480407987086353373L, 4623181286257598825L, 8371207382469648439L, -5618371425172616101L})).toString() + ex);
         return false;
      }
   }

   @Override
   public final boolean readFrom(ReadInterface in) {
      try {
         // Existing points are dropped first, so a count of zero or less yields an empty vector.
         // If an exception occurs, the points read so far remain.
         this.setSize(0);
         int points = in.readInt();

         for(int i = 0; i < points; ++i) {
            double x = in.readDouble();
            double y = in.readDouble();
            this.add(new Point2D.Double(x, y));
         }

         return true;
      } catch (IOException ex) {
         Logger.log((new PackedString(new long[]{8080379638184965439L, 2007684378625125442L, -7784086572250306208L, 4099274840556091178L, 1672935909410214438L})).toString() + ex);
         return false;
      }
   }

   @Override
   public final boolean release() {
      return true;
   }

   @Override
   public final void clear() {
      this.removeAllElements();
      this.add(new Point2D.Double(0.0D, 0.0D));
      this.add(new Point2D.Double(0.0D, 0.0D));
   }
}
