/*
 * Exports the note grid's mix to the given path. On success it opens the output file; on failure
 * it deletes any output file that was left behind.
 */
package unnamed;

import java.io.File;

final class OpenTask implements Runnable
{
  private SequenceEditor host;
  public String path;
  public ProgressDialog2 options;

  public OpenTask(SequenceEditor p)
  // lifecycle
  {
    this.host = p;
    this.path = null;
    this.options = null;
  }

  @Override
  public final void run()
  {
    File f;
    boolean result;

    result = this.host.noteGrid.exportMix(this.path, false, true, false, 0.0, false, this.options, true, null);
    f = new File(this.host.noteGrid.outputFile.getPath());
    if (result)
    {
      SequenceEditor.openFileOnEdt(f);
    }
    else
    {
      if (f.exists())
      {
        FileCleaner.deleteFile(f, false);
      }
    }

    return;
  }
}
