package unnamed;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the threads of an AudioEngine's render pool.
 */
final class WorkerThreadFactory implements ThreadFactory
{
  /**
   * Every pool thread gets this same name, whichever engine owns it.
   */
  private AudioEngine owner;

  WorkerThreadFactory(AudioEngine owner)
  {
    this.owner = owner;
  }

  public final Thread newThread(Runnable runnable)
  {
    return new Thread(runnable, "AudioEngine render");
  }
}
