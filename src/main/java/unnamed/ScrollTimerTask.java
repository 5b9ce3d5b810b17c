/*
 * Timer-thread tick for the sequence editor. While the note grid is not halted, it posts a scroll
 * update for the current time. Once playback stops, it posts a stop request. Either task runs
 * inline when already on the Swing thread.
 */
package unnamed;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

final class ScrollTimerTask extends TimerTask
{
  final SequenceEditor host;
  
  ScrollTimerTask(SequenceEditor p)
  {
    host = p;
  }
  
  @Override
  public final void run()
  {
    Runnable runnable;

    if (!host.noteGrid.halted)
    {
      // The time is clamped at zero, so latency larger than the elapsed position gives 0 ms
      // instead of a negative time.
      runnable = new ScrollTask(host, (long)Math.max(0.0,
      (host.noteGrid.startSeconds * 1000000.0 +
        host.noteGrid.getMicrosecondPosition() -
        host.noteGrid.latencyOffset) / 1000.0));
      if (SwingUtilities.isEventDispatchThread())
      {
        runnable.run();
      }
      else
      {
        SwingUtilities.invokeLater(runnable);
      }
    }
    
    if (!host.noteGrid.playing)
    {
      runnable = new ScrollRunnable(this);
      if (SwingUtilities.isEventDispatchThread())
      {
        runnable.run();
      }
      else
      {
        SwingUtilities.invokeLater(runnable);
      }
    }

    return;
  }
}
