/*
 * Replays a stored effect removal when read back. Once the index pair is restored, the effect at
 * the second index is removed from the first channel while that channel's lock is held. Then the
 * strip and automation lane of the channel at the host's count are refreshed.
 */
package unnamed;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.ReadInterface;

final class AutomationInsertCommand extends IntPair
{
  private EffectCallback host;
  private Automation automation;
  
  public AutomationInsertCommand(EffectCallback v, int i, int j, Automation c)
  // lifecycle
  {
    super(i, j);
    this.host = v;
    this.automation = c;
  }
  
  @Override
  public final boolean readFrom(ReadInterface in)
  // serialization
  {
    boolean result;
    EffectTrack w;
    Timeline timeline;
    
    result = super.readFrom(in);
    if (!result)
    {
      return false;
    }
    MidiSupport.disposeAll();
    w = this.host.project.getChannel(this.first);
    // The lock is taken before the try, so the finally block unlocks only a lock that is held. A
    // failed removal is logged and does not stop the refresh below.
    w.effectsLock.lock();
    try
    {
      w = this.host.project.getChannel(this.first);
      w.effects.remove(this.second);
    }
    catch (Exception e3)
    {
      Logger.log(new PackedString(new long[] {8702896264997310802L, 6119512200195121105L, 1848004871394904612L,
        8643754758024733580L, -3460350888436367041L, -5127522282413071610L, -3083074263483472764L}).toString() + e3);
    }
    finally
    {
      w = this.host.project.getChannel(this.first);
      w.effectsLock.unlock();
    }
    w = this.host.project.getChannel(this.host.getCount());
    this.host.trackPanel.getStrip(this.host.getCount()).setAutomationList(w.effects, this.second);
    timeline = this.host.getTrack(this.host.getCount());
    timeline.automationLane.automation = this.automation;

    return result;
  }
}
