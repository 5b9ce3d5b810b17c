package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * Serialization and relativization of file paths.
 */
public final class PathSerializer
{
  /**
   * Writes string path split at File.separator: first the number of parts, then each part.
   */
  public static void writePath(final WriteInterface out, final String path) throws IOException
  {
    // A path with no separator is written as a single part, and an empty string as one empty part.
    String rest = path;

    int i;
    final Vector parts = new Vector(0);

    while (true)
    {
      // Empty parts are kept, so a leading or doubled separator survives a round trip through
      // readPath.
      if ((i = rest.indexOf(File.separator)) != -1)
      {
        // we've got folder separators left
        parts.add(rest.substring(0, i));

        // drop the part and its separator
        rest = rest.substring(i + 1, rest.length());
      }
      else
      {
        // a file - add it and make for the exit
        parts.add(rest);
        break;
      }
    }

    // number of parts
    out.writeInt(parts.size());

    // The part count comes before the parts so readPath knows how many strings to read.
    for (i = 0; i < parts.size(); i++)
    {
      // path part
      out.writeString((String) parts.get(i));
    }
  }

  /**
   * Reads writePath() style path string from memory stream.
   */
  public static String readPath(final ReadInterface in) throws IOException, ClassNotFoundException
  {
    String path = "";
    // A count of zero or less gives an empty path.
    final int parts = in.readInt();

    for (int i = 0; i < parts; i++)
    {
      // add path part
      path += in.readString();

      // Parts are joined with the local File.separator, so a path written on one platform is read
      // back with the reader's separator.
      if (i < parts - 1)
      {
        // the final part shouldn't add an extra trailing separator character.
        path += File.separator;
      }
    }

    return path;
  }

  /**
   * Adjust path to be relative starting at provided path base.
   */
  public static String relativize(final String path, final String base_)
  {
    String rel;
    String base = base_;

    // A null base returns the path unchanged.
    if (base == null)
    {
      // all paths are relative to nothing
      return path;
    }

    // check whether the paths start with the same character
    if (path.charAt(0) != base.charAt(0))
    {
      // they don't - cannot relativize
      return path;
    }

    // remove common elements from the beginning of each path
    rel = path;

    String left = null;
    if (rel.indexOf(File.separator) >= 0)
    {
      // get the path directory element
      left = rel.substring(0, rel.indexOf(File.separator));
    }

    String up = null;
    if (base.indexOf(File.separator) >= 0)
    {
      // get the base directory element
      up = base.substring(0, base.indexOf(File.separator));
    }

    // A path with no separator at all is left as it is.
    boolean full = left != null;
    while (full)
    {
      if (left.equals(up))
      {
        // strip the common element
        rel = rel.substring(rel.indexOf(File.separator) + File.separator.length(), rel.length());
        // Leading elements are removed from both strings together while they match, up to the
        // first element that differs.
        base = base.substring(base.indexOf(File.separator) + File.separator.length(), base.length());

        // check for additional separators
        if (rel.indexOf(File.separator) < 0)
        {
          // the file is in the same directory - done
          full = false;
        }
        else
        {
          left = rel.substring(0, rel.indexOf(File.separator));

          // check for additional directories in the base path
          if (base.indexOf(File.separator) < 0)
          {
            // they're in the same directory - done
            full = false;
          }
          else
          {
            // another directory element is left, rinse+repeat
            up = base.substring(0, base.indexOf(File.separator));
          }
        }
      }
      else
      {
        // not equal, done
        full = false;
      }
    }

    // count up directories in the base path
    while (base.indexOf(File.separator) >= 0)
    {
      // prefix once for every remaining element
      rel = new PackedString(new long[]
      { 6064725969903890382L, -274998685002981201L }).toString()
          + File.separator + rel;

      // and chop said element of base
      base = base.substring(base.indexOf(File.separator) + File.separator.length(), base.length());
    }
    return rel;
  }
}
