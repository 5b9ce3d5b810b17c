package unnamed;

/**
 * Thrown when the payload of a signed licence is asked for before it has been verified.
 */
public class NotVerifiedException extends IllegalStateException
{
    /**
     * Unchecked, because it extends IllegalStateException, so callers need not declare it.
     */
    public NotVerifiedException()
    {
    }
}
