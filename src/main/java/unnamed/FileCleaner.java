package unnamed;

import java.io.File;

/**
 * Deletes files, either unconditionally or depending on their extension.
 */
public final class FileCleaner
{
  /**
   * Delete a file either unconditionally or only if it has the expected extension.
   * 
   * @return the result of the deletion if a deletion was attempted, true for folders and files
   *         without extension, false for files with any other extension
   */
  public static boolean deleteFile(final File f, final boolean now)
  {
    // When now is true the extension is never checked, so folders and files of any type go
    // straight to File.delete().
    if (now)
    {
      return f.delete();
    }
    else
    {
      if (f.isDirectory())
      {
        return true;
      }

      // split at .
      final String filename = f.getName();

      String ext = null;
      int i;
      // An extension needs a dot after the first character and at least one character after the
      // dot, so ".profile" and "name." both count as having no extension.
      if ((i = filename.lastIndexOf('.')) > 0 && i < filename.length() - 1)
      {
        ext = filename.substring(i + 1).toLowerCase();
      }

      // no extension
      if (ext == null)
      {
        return true;
      }

      // The extension was lower-cased above, so this comparison ignores case.
      if (ext.equals(new PackedString(new long[]
      { 8782020502915940336L, -786376231199033107L }).toString()))
      {
        // delete file immediately
        return f.delete();
      }
      else
      {
        // unexpected extension, keep the file
        Logger.log(new PackedString(new long[]
        { 7781917788470230829L, 3695395450778825917L, 3014347978941742044L, 1424137475125731947L,
            5415492176983786493L, 27646984345178450L, 4873506633380246406L }).toString());
        // Keeping the file is reported as false, the same result as a failed deletion.
        return false;
      }
    }
  }
}
