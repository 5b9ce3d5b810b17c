/*
 * Callable wrapping one WaveEditor; job must be set before call, which runs it and returns TRUE.
 */
package unnamed;

import java.util.concurrent.Callable;

final class TaskCallable implements Callable
{
  WaveEditor job;
  private TaskRunner owner;
  
  TaskCallable(TaskRunner owner)
  {
    this.owner = owner;
  }

  public final Object call()
  {
    this.job.run();
    return Boolean.TRUE;
  }

}
