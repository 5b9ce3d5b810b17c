package unnamed;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

final class AutomationStateHandler implements Persistable
{
  private EffectCallback host;
  Automation automation;

  public AutomationStateHandler(EffectCallback v)
  // lifecycle
  {
    this.host = v;
    this.automation = null;
  }

  @Override
  public final boolean writeTo(WriteInterface out)
  // serialization
  {
    // Fails with an exception if automation was never set or validate has cleared it.
    if (!this.automation.save(out))
    {
      return false;
    }

    return true;
  }
  
  @Override
  public final boolean readFrom(ReadInterface in)
  // serialization
  {
    if (!this.automation.read(in))
    {
      return false;
    }
    // loading is false during the active-state flip and set to true afterwards, so the callback
    // can tell this change apart from a user edit.
    this.host.loading = false;
    // Inverts whatever state was read, so restoring acts as a toggle.
    this.automation.setIsActive(!this.automation.getIsActive());
    this.host.loading = true;

    return true;
  }
  
  @Override
  public final boolean release()
  {
    this.automation = null;

    return true;
  }
}
