package unnamed;

import java.util.Base64;

/**
 * Base64 decoding of signature text (line breaks are ignored).
 */
public final class Base64Codec
{
    private Base64Codec()
    {
    }

    public static byte[] decode(final byte[] encoded)
    {
        // The MIME decoder skips line separators and any other character outside the Base64
        // alphabet.
        return Base64.getMimeDecoder().decode(encoded);
    }
}
