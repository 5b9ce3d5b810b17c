package unnamed;

/**
 * Hands the licence reader a fixed name.
 */
public interface NameProvider2
{
    /**
     * Implementations build a new string on each call, so compare results with equals.
     */
    String getName();
}
