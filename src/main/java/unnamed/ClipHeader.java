package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

/**
 * The play mode of a loop document: 0 loops the whole length, 1 plays it once, 2 plays to the end
 * of the longest track that is heard.
 */
public final class ClipHeader implements Persistable
{
    /**
     * Stored as one int with no range check; readFrom accepts any value.
     */
    public int mode;

    public final void setMode(int newMode)
    {
        mode = newMode;
    }

    @Override
    public final boolean writeTo(WriteInterface out)
    {
        try
        {
            // writeTo and readFrom each move exactly one int, so any added field must go into both
            // in the same order.
            out.writeInt(mode);
            return true;
        }
        catch (IOException e)
        {
            // An IO failure is logged and reported as false, never thrown.
            Logger.log(e.toString());
            return false;
        }
    }

    @Override
    public final boolean readFrom(ReadInterface in)
    {
        try
        {
            mode = in.readInt();
            return true;
        }
        catch (IOException e)
        {
            Logger.log(e.toString());
            return false;
        }
    }

    @Override
    public final boolean release()
    {
        return true;
    }
}
