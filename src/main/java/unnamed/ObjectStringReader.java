package unnamed;

import com.evdelor.oreffect.ReadInterface;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * ReadInterface over an ObjectInputStream; strings are read as serialized objects.
 * 
 */
public final class ObjectStringReader extends ObjectInputStream implements ReadInterface {

    /**
     * Construct a reader without an underlying stream
     * 
     * @throws IOException
     */
    public ObjectStringReader() throws IOException { }


    /**
     * Construct a stream reader from a file input stream
     * 
     * @param stream    File input stream to read from
     * @throws IOException
     */
    public ObjectStringReader(FileInputStream stream) throws IOException {
        super(stream);
    }


    /**
     * Read a string, defer to superclass.
     * 
     * @return data read
     */
    @Override
    public final String readString() {
        try {
            return (String)super.readObject();
        } catch (ClassNotFoundException e) {
            throw rethrow(e);
        } catch (IOException e) {
            throw rethrow(e);
        }
    }


    /**
     * Resolve a class named in the stream; only strings are expected.
     */
    @Override
    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
        if (!String.class.getName().equals(desc.getName())) {
            throw new InvalidClassException(desc.getName(), "Unexpected class in stream");
        }
        return super.resolveClass(desc);
    }


    /**
     * Proxy classes are not expected in the stream.
     */
    @Override
    protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
        // Proxy classes are always rejected.
        throw new InvalidClassException("Unexpected proxy class in stream");
    }


    /**
     * Throws the given exception, checked or not, without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
