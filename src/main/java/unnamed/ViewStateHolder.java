/*
 * A Persistable that hands writing and reading to its TriangleMarker state, then revalidates and
 * repaints the EffectMenuHost after a successful read so it shows the loaded data. state must be
 * set before writeTo or readFrom, since both dereference it, and release clears it.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

public final class ViewStateHolder
    implements Persistable
{

    public ViewStateHolder(EffectMenuHost effectmenuhost)
    {
        view = effectmenuhost;
    }

    public final boolean writeTo(WriteInterface writeinterface)
    {
        return state.writeTo(writeinterface);
    }

    public final boolean readFrom(ReadInterface readinterface)
    {
        // On failure the view is left as it was, without a refresh.
        if(!state.readFrom(readinterface))
        {
            return false;
        } else
        {
            view.revalidate();
            view.repaint();
            return true;
        }
    }

    public final boolean release()
    {
        state = null;
        return true;
    }

    public TriangleMarker state;
    private EffectMenuHost view;
}
