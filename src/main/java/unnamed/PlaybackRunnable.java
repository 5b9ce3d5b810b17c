/*
 * Stops playback on the owning timer task's host once the project has stopped playing.
 */
package unnamed;

final class PlaybackRunnable implements Runnable
{
  private PlaybackTimerTask task;

  PlaybackRunnable(PlaybackTimerTask k)
  // lifecycle
  {
    this.task = k;
  }
  
  @Override
  public final void run()
  {
    this.task.host.stopPlayback();

    return;
  }
}
