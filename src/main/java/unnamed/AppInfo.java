package unnamed;

/**
 * Holds the program's main class, whose package keys the user preferences.
 */
public final class AppInfo
{
    /**
     * Starts null; nothing in this class assigns it, so callers must.
     */
    public static Class mainClass;
}
