/*
 * Stops playback on the scroll timer task's host when posted.
 */
package unnamed;

final class ScrollRunnable implements Runnable
{
  private ScrollTimerTask task;

  ScrollRunnable(ScrollTimerTask t)
  // lifecycle
  {
    this.task = t;
  }
  
  @Override
  public final void run()
  {
    task.host.stopPlayback();

    return;
  }
}
