/*
 * A list of ChannelRouting entries that persists as an int count followed by each entry's own
 * encoding, in list order. readFrom empties the list and rebuilds it from the stream. copyFrom
 * replaces the contents with fresh copies of another list's entries. I/O failures are logged and
 * returned as false rather than thrown.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;
import java.util.Vector;

public final class PointList2 extends Vector<ChannelRouting>
    implements Persistable
{

    public PointList2()
    {
        super(0);
    }

    /**
     * On failure the stream may already hold the count and some entries, so readers must treat a
     * false result as a broken record.
     */
    public final boolean writeTo(WriteInterface writeinterface)
    {
        try
        {
            writeinterface.writeInt(size());
            for(int i = 0; i < size(); i++)
            {
                ((ChannelRouting)get(i)).writeTo(writeinterface);
            }

            return true;
        }
        catch(IOException ioexception)
        {
            Logger.log((new PackedString(new long[] {
          		-5681350417887027499L, 7254156516817117480L, -5815473770490321786L,
          		7324009645462372009L, -8299773397058873154L
          	        })).toString() + ioexception);
            return false;
        }
    }

    public final boolean readFrom(ReadInterface readinterface)
    {
        // The list is cleared before reading, so a failed read leaves only the entries decoded
        // before the error.
        removeAllElements();
        try
        {
            // The count comes straight from the stream; zero or a negative value gives an empty
            // list.
            int i = readinterface.readInt();
            for(int j = 0; j < i; j++)
            {
                ChannelRouting routing;
                (routing = new ChannelRouting()).readFrom(readinterface);
                add(routing);
            }

            return true;
        }
        catch(IOException ioexception)
        {
            Logger.log((new PackedString(new long[] { 7311017935731808781L, 152996580513535342L, -1498748804368925041L, -3269003675462921717L, -6312867031815540697L })).toString()
                    + ioexception);
            return false;
        }
    }

    /**
     * There is nothing to free, so this always reports success.
     */
    public final boolean release()
    {
        return true;
    }

    public final void copyFrom(PointList2 other)
    {
        // Copying onto itself would clear the source before reading it, so that case returns at
        // once.
        if(this == other)
        {
            return;
        }
        // The class must match exactly; a mismatch is logged and leaves this list unchanged.
        if(other.getClass() != getClass())
        {
            Logger.log((new PackedString(new long[] {
            		-5191920401448354604L, -2240035238480703246L, 825007064006390070L,
            		-3335266404920043141L, 2511923650611763205L, -8584140482805688610L
          		    })).toString());
            return;
        }
        removeAllElements();
        for(int i = 0; i < other.size(); i++)
        {
            ChannelRouting routing;
            (routing = new ChannelRouting()).copyFrom((ChannelRouting)other.get(i));
            add(routing);
        }

    }
}
