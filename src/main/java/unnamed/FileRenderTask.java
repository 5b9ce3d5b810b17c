/*
 * Registers a rendered file with the sample registry. It is added with its first two flags false,
 * its entry is marked dirty when found, and then it is added again with those flags true.
 */
package unnamed;

import java.io.File;

final class FileRenderTask implements Runnable
{
  private File file;

  FileRenderTask(File f)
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
