/*
 * Runnable that only asks the given WaveformPanel to repaint.
 */
package unnamed;

final class RepaintTask2 implements Runnable
{
  private WaveformPanel panel;
  
  RepaintTask2(WaveformPanel panel)
  {
    this.panel = panel;
  }

  public final void run()
  {
    panel.repaint();
  }

}
