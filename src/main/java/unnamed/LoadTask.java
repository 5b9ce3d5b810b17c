/*
 * Runs a mix export using the path, loop, offset and flag options. It then hands the output file
 * and the export's success to an export-finishing task on the Swing thread, running that task
 * directly when already on it.
 */
package unnamed;

import java.io.File;

import javax.swing.SwingUtilities;

final class LoadTask implements Runnable
{
  private AppContext host;
  public String path;
  public ProgressDialog2 options;
  boolean loop;
  double offset;
  boolean flag;

  public LoadTask(AppContext g)
  // lifecycle
  {
    this.host = g;
    path = null;
    options = null;
    this.loop = false;
    this.offset = 0.0;
    this.flag = false;
  }

  @Override
  public final void run()
  {
    boolean status;

    status = this.host.project.exportMix(this.path, false, true, this.loop, this.offset, this.flag, this.options, true, null);

    File f = new File(this.host.project.outputFile.getPath());

    // The export status becomes the task's convert flag, so a failed export leads to the output
    // file being deleted.
    Runnable runnable = new ExportTask(host, f, status);
    if (SwingUtilities.isEventDispatchThread())
    {
      runnable.run();
    }
    else
    {
      SwingUtilities.invokeLater(runnable);
    }

    return;
  }
}
