package unnamed;

import java.beans.PersistenceDelegate;
import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns the XML text of a bean back into the object, and keeps the persistence delegates that
 * classes register for their XML form.
 */
public final class Persistence
{
    /**
     * Writes go through the synchronized registerDelegate. A second registration for the same type
     * replaces the first.
     */
    private static final Map<Class<?>, PersistenceDelegate> delegates =
        new HashMap<Class<?>, PersistenceDelegate>();

    private Persistence()
    {
    }

    public static synchronized void registerDelegate(final Class<?> type, final PersistenceDelegate delegate)
    {
        delegates.put(type, delegate);
    }

    /**
     * @throws IllegalArgumentException if the text is not the XML form of an object.
     */
    public static Object deserialize(final String xml)
    {
        // Every decoder error reaches the listener, which rethrows it as IllegalArgumentException
        // and ends the read.
        try (XMLDecoder decoder = new XMLDecoder(
            new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
            null,
            exception -> { throw new IllegalArgumentException(exception); }))
        {
            return decoder.readObject();
        }
        catch (ArrayIndexOutOfBoundsException noObject)
        {
            // readObject throws this when the text holds no object. It is reported the same way as
            // other decoding failures.
            throw new IllegalArgumentException(noObject);
        }
    }
}
