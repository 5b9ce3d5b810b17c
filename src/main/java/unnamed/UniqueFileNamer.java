package unnamed;

import java.io.File;

/**
 * Generate unique file names.
 */
public final class UniqueFileNamer
{
  /**
   * Generate the next file name that doesn't exist yet by appending a counter to the given path.
   */
  public static String uniqueName(final String prefix_, final boolean addExtension)
  {
    String prefix = prefix_;

    // remember which suffixes were removed, to add them again
    boolean foundFirstSuffix = false;
    boolean foundSecondSuffix = false;
    boolean foundThirdSuffix = false;

    // strip known suffixes, if present
    int idx;
    // Suffixes are stripped back to front: the optional extra suffix first, then at most one of
    // the three known ones, so the counter can be put in front of them.
    if ((idx = prefix.lastIndexOf(new PackedString(new long[]
    { -3078693242034280509L, 6222579988274691293L }).toString())) >= 0)
    {
      // found a separator, check the suffix behind it

      String ext = prefix.substring(idx);
      String lcext = ext.toLowerCase();

      // check whether the file has an extra suffix
      if (lcext.equals(new PackedString(new long[]
      { -1110881904977464248L, -4544081170898432089L }).toString()))
      {
        // drop and find the previous separator
        prefix = prefix.substring(0, prefix.length() - 4);
        // Removing a fixed 4 characters assumes the separator plus the suffix are exactly 4 long;
        // the separator is searched again because the stripped suffix held the one found before.
        idx = prefix.lastIndexOf(new PackedString(new long[]
        { -3078693242034280509L, 6222579988274691293L }).toString());
      }

      if (idx >= 0)
      {
        // found another separator, check the suffix behind it
        ext = prefix.substring(idx);
        lcext = ext.toLowerCase();

        // These three checks are not exclusive in structure, but lcext is not recomputed after a
        // strip, so at most one of them can match.
        if (lcext.equals(new PackedString(new long[]
        { 5903092559674495692L, -2158185730605160338L }).toString()))
        {
          prefix = prefix.substring(0, prefix.length() - 4);
          foundFirstSuffix = true;
        }

        if (lcext.equals(new PackedString(new long[]
        { -4493842171954046575L, 2681067244847319860L }).toString()))
        {
          prefix = prefix.substring(0, prefix.length() - 4);
          foundSecondSuffix = true;
        }

        if (lcext.equals(new PackedString(new long[]
        { 769702103405688239L, -3009649212010195590L }).toString()))
        {
          prefix = prefix.substring(0, prefix.length() - 4);
          foundThirdSuffix = true;
        }
      }
    }

    // check whether the file already ends with a counter
    String basePrefix = prefix;
    // A trailing separator followed by an integer is taken as an earlier counter and dropped, so
    // "name_3" continues from 1 rather than becoming "name_3_1".
    if ((idx = prefix.lastIndexOf(new PackedString(new long[]
    { -8729593598122663864L, -5033287317951818265L }).toString())) >= 0)
    {
      // found the counter separator, check whether a number follows
      String number = prefix.substring(idx + 1);
      String lcnum = number.toLowerCase();

      // Any text that Integer.parseInt accepts, including a sign, counts as a counter; an empty
      // tail fails and is kept.
      try
      {
        // parse as a number
        Integer.parseInt(lcnum);

        // it is a number, strip it!
        basePrefix = prefix.substring(0, idx);
      }
      catch (final NumberFormatException e)
      {
        // could not parse, leave the string as is
      }
    }

    // counter appended to the base name
    idx = 1;

    // Counting starts at 1 and stops at the first name with no existing file, so the loop ends as
    // long as some counter is free.
    while (true)
    {
      String numberPrefix = basePrefix;

      // append the counter separator and the counter
      numberPrefix += new PackedString(new long[]
      { -8729593598122663864L, -5033287317951818265L }).toString();

      numberPrefix += Integer.toString(idx);

      // re-add removed suffix(es)
      if (foundFirstSuffix)
      {
        numberPrefix += new PackedString(new long[]
        { 3441102409564602434L, 6294742979584521483L }).toString();
      }
      if (foundSecondSuffix)
      {
        numberPrefix += new PackedString(new long[]
        { -4493842171954046575L, 2681067244847319860L }).toString();
      }
      if (foundThirdSuffix)
      {
        numberPrefix += new PackedString(new long[]
        { 769702103405688239L, -3009649212010195590L }).toString();
      }

      // now add the optional additional suffix
      if (addExtension)
      {
        numberPrefix += new PackedString(new long[]
        { -1110881904977464248L, -4544081170898432089L }).toString();
      }

      final File test = new File(numberPrefix);

      // test whether a file with this name already exists
      if (!test.exists())
      {
        // The name is only checked, not created, so another writer can still take it before the
        // caller does.
        return numberPrefix;
      }

      // we already have a name, try the next one
      idx++;
    }
  }
}
