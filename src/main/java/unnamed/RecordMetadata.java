/*
 * Holds a record's title, subtitle, author, comment, a non-negative count and an enabled flag.
 * write and read use the fixed order title, subtitle, author, comment, count; the enabled flag is
 * not part of the stream. Errors are logged and reported as false.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

public final class RecordMetadata
{

    /**
     * Starts with empty strings, a count of 0 and disabled, so writing a fresh instance never hits
     * a null string.
     */
    public RecordMetadata()
    {
        title = "";
        subtitle = "";
        author = "";
        comment = "";
        count = 0;
        enabled = false;
    }

    /**
     * A negative value is logged and ignored, and the previous count stays.
     */
    public final void setCount(int i)
    {
        if(i < 0)
        {
            Logger.log((new PackedString(new long[] {
          	5116220068601625309L, -2711272483407038929L, 8763255965064523513L, 1276967901989754466L,
          	-8824119021980209397L, -4089519759035925101L, -7552435000441225676L, -9066472019094061485L,
          	-7483053839464772146L
        })).toString());
            return;
        } else
        {
            count = i;
            return;
        }
    }

    /**
     * read must consume fields in exactly this order, or every later value shifts.
     */
    public final boolean write(WriteInterface writeinterface)
    {
        try
        {
            writeinterface.writeString(title);
            writeinterface.writeString(subtitle);
            writeinterface.writeString(author);
            writeinterface.writeString(comment);
            writeinterface.writeInt(count);
            return true;
        }
        catch(IOException ioexception)
        {
            Logger.log((new PackedString(new long[] {
          	-6762675024412672278L, 687139276704045743L, -7439473907945731689L, -1880588673078832999L,
          	8373672413203814365L, 691211163158939015L
        })).toString() + ioexception);
            return false;
        }
    }

    /**
     * Fields are assigned as they are read, so a failure partway leaves the earlier ones
     * overwritten and the rest unchanged.
     */
    public final boolean read(ReadInterface readinterface)
    {
        try
        {
            title = readinterface.readString();
            subtitle = readinterface.readString();
            author = readinterface.readString();
            comment = readinterface.readString();
            // Taken as read, without setCount's negativity check.
            count = readinterface.readInt();
            return true;
        }
        catch(IOException | ClassNotFoundException ioexception)
        {
            Logger.log((new PackedString(new long[] {
          	-8302659157939470183L, -4650330801709507221L, -3789425098418279968L, -287670648519369133L,
          	-1411220036910438428L, -7769024946448218034L
        })).toString() + ioexception);
            return false;
        }
    }

    String title;
    String subtitle;
    String author;
    String comment;
    int count;
    boolean enabled;
}
