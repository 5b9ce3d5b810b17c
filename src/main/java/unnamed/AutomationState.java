/*
 * Persisted state record for an Automation. Saving and loading are delegated to the held
 * automation. After a successful load, the automation's active flag is flipped while the owner's
 * listening flag is cleared.
 */
package unnamed;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

final class AutomationState implements Persistable {

    private CommandHandler owner;
    Automation automation;

    public AutomationState(CommandHandler handler) {
        owner = handler;
        automation = null;
    }

    @Override
    public final boolean release() {
        automation = null;
        return true;
    }

    @Override
    public final boolean writeTo(WriteInterface wi) {
        if (!automation.save(wi)) {
            return false;
        }
        return true;
    }

    @Override
    public final boolean readFrom(ReadInterface ri) {
        if (!automation.read(ri)) {
            return false;
        }
        // listening stays false only around the toggle below and is set back before returning. On
        // a failed read it is never touched.
        owner.listening = false;
        Automation target = automation;
        Automation source = automation;
        boolean bool = source.getIsActive();
        bool = !bool;
        target.setIsActive(bool);
        owner.listening = true;
        return true;
    }

}
