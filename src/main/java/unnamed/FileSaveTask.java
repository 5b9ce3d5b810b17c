/*
 * Registers a saved file with the sample registry in two passes. The first add has its first two
 * flags false, the found entry is marked dirty, and the second add has those flags true.
 */
package unnamed;

import java.io.File;

final class FileSaveTask implements Runnable
{
  private File file;

  FileSaveTask(File f)
  // lifecycle
  {
    this.file = f;
  }
  
  @Override
  public final void run()
  {
    SampleRegistry.current.addEntry(this.file, this.file, null, 0.0f, 0.0f, null, null, false, false, true, false, false);
    int idx;
    idx = SampleRegistry.indexOfFile(this.file);
    if (idx >= 0)
    {
      SampleRegistry.getEntry(idx).dirty = true;
    }
    SampleRegistry.current.addEntry(this.file, this.file, null, 0.0f, 0.0f, null, null, true, true, true, false, false);

    return;
  }
}
