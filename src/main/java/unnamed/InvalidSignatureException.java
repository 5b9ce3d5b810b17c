package unnamed;

import java.security.GeneralSecurityException;

/**
 * Thrown when a signature does not match the signed content.
 */
public class InvalidSignatureException extends GeneralSecurityException
{
    /**
     * Carries no message and no cause.
     */
    public InvalidSignatureException()
    {
    }
}
