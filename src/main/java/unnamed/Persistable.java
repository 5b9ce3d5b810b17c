package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

/**
 * An object that can save its state to a WriteInterface and restore it from a ReadInterface.
 * 
 */
public interface Persistable {
    /**
     * Returns false on failure; the undo history then stops and shows a dialog.
     */
    public boolean writeTo(WriteInterface stream);

    public boolean readFrom(ReadInterface stream);

    public boolean release();
}
