package unnamed;

import com.evdelor.oreffect.WriteInterface;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * WriteInterface over an ObjectOutputStream; strings are written as serialized objects.
 * 
 */
public final class ObjectStringWriter extends ObjectOutputStream implements WriteInterface {

    /**
     * Construct a writer without an underlying stream
     * 
     * @throws IOException
     */
    public ObjectStringWriter() throws IOException { }


    /**
     * Construct a stream writer to a file output stream
     * 
     * @param stream        File output stream to write data to
     * @throws IOException
     */
    public ObjectStringWriter(FileOutputStream stream) throws IOException {
        super(stream);
    }


    /**
     * Write a string, defer to superclass
     * 
     * @param object    Data to write
     */
    @Override
    public final void writeString(String object) {
        try {
            // Repeated strings are written as back-references by ObjectOutputStream, so reads must
            // use the same stream instance.
            super.writeObject(object);
        } catch (IOException e) {
            throw rethrow(e);
        }
    }


    /**
     * Throws the given exception, checked or not, without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
