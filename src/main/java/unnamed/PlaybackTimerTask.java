/*
 * Timer-thread tick that forwards the playhead time to the Swing thread and stops playback there
 * once the project is no longer playing. Both checks run on every tick, and invokeLater keeps the
 * last update ahead of the stop.
 */
package unnamed;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

final class PlaybackTimerTask extends TimerTask
{
  final AppContext host;

  PlaybackTimerTask(AppContext g)
  // lifecycle
  {
    this.host = g;
  }

  @Override
  public final void run()
  {
    Runnable runnable;

    if (!this.host.project.halted)
    {
      // The cast applies before the long division. For example, start 2.0 s, position 500000 µs
      // and latency 20000 µs give 2480000 µs, which becomes 2480 ms.
      runnable = new PlayheadUpdater(this.host,
        (long)(this.host.project.startSeconds * 1000000.0 +
        this.host.project.getMicrosecondPosition() -
        this.host.project.latencyOffset) / 1000L);
      if (SwingUtilities.isEventDispatchThread())
      {
        runnable.run();
      }
      else
      {
        SwingUtilities.invokeLater(runnable);
      }
    }

    if (!this.host.project.playing)
    {
      runnable = new PlaybackRunnable(this);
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
