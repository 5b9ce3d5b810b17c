/*
 * Each method prints its message as one line on standard error. error, logError, report and print
 * only forward to log, so messages carry no level or prefix.
 */
package unnamed;

/**
 * Writes the program's log and error messages to standard error.
 */
public final class Logger
{
    private Logger()
    {
    }

    public static void log(final String message)
    {
        System.err.println(message);
    }

    public static void error(final String message)
    {
        log(message);
    }

    public static void logError(final String message)
    {
        log(message);
    }

    public static void report(final String message)
    {
        log(message);
    }

    public static void print(final String message)
    {
        log(message);
    }
}
