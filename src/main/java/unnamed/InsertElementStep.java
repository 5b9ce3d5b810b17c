/*
 * Reads an effect record and inserts its effect into the channel at position rank, at the stored
 * slot. It then passes the channel's effect list and that slot to the strip's automation list. The
 * insert happens under the channel's effects lock. A failed insert is logged, the strip is still
 * refreshed, and the method returns true.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;

final class InsertElementStep extends EffectRecord
   {
   private EffectCallback view;

   public InsertElementStep(EffectCallback view, int rank, int slot, EffectSetting value)
     {
     super(rank, slot, value);
     this.view = view;
     }

   @Override
   public final boolean readFrom(ReadInterface in)
     {
     // If the base record cannot be read, nothing is inserted and false is returned.
     if (!super.readFrom(in))
       return false;

     view.project.getChannel(rank).effectsLock.lock();
     try
       {
       view.project.getChannel(rank).effects.insertElementAt(effect, slot);
       }
     catch (Exception ex)
       {
       Logger.log(new PackedString(new long[] {-2928891418444330470L, 6841895737330407223L, 7695329373846177245L, 1952317971644921859L, 1364920925435255029L, -6894323774277010317L, -1442110953378410531L, -8396466005633454583L}).toString() + ex);
       }
     finally
       {
       // The unlock is in finally, so a failing insert still releases the lock.
       view.project.getChannel(rank).effectsLock.unlock();
       }
     view.trackPanel.getStrip(rank).setAutomationList(view.project.getChannel(rank).effects, slot);
     return true;
     }
   }
