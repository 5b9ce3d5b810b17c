package unnamed;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Hands the licence reader the bundled certificate and the two names that go with it.
 */
public interface ResourceSource4
{
    /**
     * The caller closes the returned stream. A missing resource throws FileNotFoundException.
     */
    InputStream openStream() throws FileNotFoundException;

    String getName();

    String getPath();
}
