/*
 * Stores one int and, when it is read back, passes it to the owner's selectIndex. Both writing and
 * reading log an I/O failure and return false; a failed read makes no selection.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

final class IntIdCodec implements Persistable
   {
   private int value;
   private EffectCallback owner;

   public IntIdCodec(EffectCallback owner, int value)
     {
     this.owner = owner;
     this.value = value;
     }

   @Override
   public final boolean writeTo(WriteInterface out)
     {
     try
       {
       out.writeInt(value);
       }
     catch (IOException e)
       {
       Logger.log(new PackedString(new long[] {7364335149116631698L, -4313543832144208399L, 3823378670527606620L, 537042618476444975L, -3260580851737680766L, -5377654823341449783L, 6554216704284327599L, 366293376445145656L}).toString() + e);
       return false;
       }
     return true;
     }

   @Override
   public final boolean readFrom(ReadInterface in)
     {
     try
       {
       // The value read replaces the one given to the constructor.
       value = in.readInt();
       }
     catch (IOException e)
       {
       Logger.log(new PackedString(new long[] {-6845658177061282828L, -9101109456571778443L, -6017731158633551747L, 7408030014236657159L, -159294743058496912L, -7361883638882391734L, 5920923067166961899L, -3151338718356959792L}).toString() + e);
       return false;
       }
     // The selection happens only after a successful read, so the stored value is what gets
     // selected.
     owner.selectIndex(value);
     return true;
     }

   @Override
   public final boolean release()
     {
     // Nothing is held that needs freeing, so release just reports success.
     return true;
     }
   }
