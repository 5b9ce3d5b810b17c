/*
 * Reads a pair of ints through IntPair and applies them as the first step of an automation
 * selection on the view. A failed read returns false and changes nothing.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;

final class SelectionStepOne extends IntPair
   {
   private EffectCallback view;

   public SelectionStepOne(EffectCallback view, int indexA, int indexB)
     {
     super(indexA, indexB);
     this.view = view;
     }

   @Override
   public final boolean readFrom(ReadInterface in)
     {
     if (!super.readFrom(in))
       return false;

     EffectCallback.setAutomationSelectionStepOne(view, first, second);
     return true;
     }
   }
