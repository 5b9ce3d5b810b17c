/*
 * Contract for loading from a file, writing state and reporting that file.
 */
package unnamed;

import com.evdelor.oreffect.WriteInterface;

import java.io.File;

public interface FileStateSource
{
  void load(File f);
  boolean writeState(WriteInterface out);
  File getFile();
}
