/*
 * Stores an int array as a count followed by that many ints, and on reading applies the array as a
 * new track order. writeTo clears values after a successful write, and release clears them too.
 * The caller must therefore set values again before each write.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

final class IntArrayCodec implements Persistable
   {
   int[] values;
   private EffectCallback owner;

   public IntArrayCodec(EffectCallback owner)
     {
     this.owner = owner;
     values = null;
     }

   @Override
   public final boolean writeTo(WriteInterface out)
     {
     try
       {
       // values must be set before this call. The count comes first so readFrom can size the array
       // before reading the elements; for example, {2,0,1} is written as 3, 2, 0, 1.
       out.writeInt(values.length);
       for (int index = 0; index < values.length; index++)
         out.writeInt(values[index]);
       values = null;
       }
     catch (IOException e)
       {
       Logger.log(new PackedString(new long[] {-3809822054352226544L, 8564967566606827460L, -6034053129997596733L, 7124838602209596490L, 4432482180727771441L, 6466895143476122383L, -4682007991694035346L, 2876571675400634604L, 7480452215020949344L}).toString() + e);
       return false;
       }
     return true;
     }

   @Override
   public final boolean readFrom(ReadInterface in)
     {
     int newLength;
     
     try
       {
       newLength = in.readInt();
       // The count read first sizes the array; a count of zero reads no elements and yields an
       // empty array.
       values = new int[newLength];
       for (int index = 0; index < newLength; index++)
         values[index] = in.readInt();
       }
     catch (IOException e)
       {
       Logger.log(new PackedString(new long[] {-712423839255010854L, -7094097317934063480L, -1825861949710284417L, -1872842404953534560L, -1638227048786073500L, -2420202147883658276L, -2948797075487999917L, -2182688390325022261L, -1113045964425198568L}).toString() + e);
       return false;
       }
     ArrangementPanel arrangement = owner.editor;

     // The order is applied only when the editor has at least one automation group; otherwise the
     // array is only kept in values.
     if (arrangement.automationGroups.size() > 0)
       owner.applyTrackOrder(values);
     return true;
     }

   @Override
   public final boolean release()
     {
     values = null;
     return false;
     }
   }
