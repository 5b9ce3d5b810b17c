package unnamed;

/**
 * Holds one static string for the whole program; it starts as null.
 */
public final class SharedText
{
  // globally shared string value
  public static String text;
}
