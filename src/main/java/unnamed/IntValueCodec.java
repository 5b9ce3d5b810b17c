/*
 * Stores one int and, when it is read back, removes the track with that value through
 * removeTrack(value, false). readFrom catches any exception, logs it and still returns true, so a
 * failed read or removal does not stop the caller.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

final class IntValueCodec implements Persistable
   {
   private int value;
   private EffectCallback owner;

   public IntValueCodec(EffectCallback owner, int value)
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
       Logger.log(new PackedString(new long[] {-2621447752520610806L, 6572756436075490887L, 3649032107563829425L, -8657820299854636765L, 6037899066981956625L, -3982795722006621698L, -4975814599380409916L}).toString() + e);
       return false;
       }
     return true;
     }

   @Override
   public final boolean readFrom(ReadInterface in)
     {
     try
       {
       value = in.readInt();
       // The removal sits inside the try, so an exception from removeTrack is logged the same way
       // as a read error.
       owner.removeTrack(value, false);
       }
     catch (Exception ex)
       {
       Logger.log(new PackedString(new long[] {-8204024513624544600L, -2724173712485165912L, 6126290425794554591L, 934294044210061423L, -6648339172437846545L, 2407025861274900516L, 4267382101030063658L}).toString() + ex);
       }
     return true;
     }

   @Override
   public final boolean release()
     {
     // No resources are held, so release only reports success.
     return true;
     }
   }
