/*
 * Thread factory for the TaskRunner pool; each new thread wraps the given task and gets one fixed
 * name shared by all workers.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

final class WorkerThreadFactory2 implements ThreadFactory
{
  private TaskRunner owner;
  
  WorkerThreadFactory2(TaskRunner owner)
  {
    this.owner = owner;
  }

  public final Thread newThread(Runnable runnable)
  {
    return new Thread(runnable, new PackedString(new long[] { 8706068058450995063L, -5652899953597768912L, -7403510299556431235L }).toString());
  }
}
