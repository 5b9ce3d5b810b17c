/*
 * Runs WaveEditor jobs in batches of up to eight on an eight-thread pool, using static state
 * shared by every instance. Jobs are taken from the static jobs vector while jobLock is held and
 * moved without duplicates into a private queue. They are then handed to invokeAll as
 * TaskCallables, which blocks until the batch ends. The loop waits in 100 ms steps until paused is
 * true, runs batches until the queue empties, and exits when finished is set or a job throws.
 */
package unnamed;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.locks.ReentrantLock;

public final class TaskRunner implements Runnable
{
  public static boolean paused;
  public static boolean finished;
  private static ExecutorService pool;
  private static Set pending;
  private static Vector queue;
  public static Vector jobs;
  public static ReentrantLock jobLock;

  /**
   * Each construction replaces all static state, including the pool, so a new instance drops any
   * jobs an earlier one had queued.
   */
  public TaskRunner()
  {
    paused = false;
    finished = false;
    pool = Executors.newFixedThreadPool(8, new WorkerThreadFactory2(this));
    pending = new HashSet();
    queue = new Vector(0);
    jobs = new Vector(0);
    jobLock = new ReentrantLock();
  }

  public final void run()
  {
    while(!finished)
    {
      while (!paused)
      {
        try
        {
          Thread.sleep(100L);
        }
        catch (InterruptedException interruptedexception)
        {
          Logger.log(new PackedString(new long[] { 1513751087730608954L, -1965033557020805028L,
              879663832723249024L, 62495656740543303L, 1392687413448602705L, 8622012371363679536L })
              .toString()
              + interruptedexception);
        }
      }

      // move newly submitted jobs into the queue, skipping ones already queued
      jobLock.lock();
      // Walking backwards lets remove(j3) drop each job without shifting the ones still to visit;
      // it also reverses order, so jobs A, B, C enter the queue as C, B, A, and a duplicate is
      // added once.
      for (int j3 = jobs.size() - 1; j3 >= 0; j3--)
      {
        WaveEditor waveeditor1 = ((WaveEditor) jobs.get(j3));

        boolean flag = false;
        for (int l3 = 0; l3 < queue.size(); l3++)
        {
          if (waveeditor1 == ((WaveEditor) queue.get(l3)))
          {
            flag = true;
            break;
          }
        }

        if (!flag)
        {
          queue.add(waveeditor1);
        }
        jobs.remove(j3);
      }

      jobLock.unlock();
      pending.clear();
      // The batch is capped at 8, the pool's thread count; for example, 11 queued jobs run as 8
      // now and 3 on the next pass.
      int i = Math.min(8, queue.size());
      int l1;
      for (l1 = 0; l1 < i; l1++)
      {
        TaskCallable c = new TaskCallable(this);
        c.job = (WaveEditor) queue.get(0);
        // Each job is marked completed and removed from the queue before it is submitted.
        c.job.setCompleted(true);
        queue.remove(0);
        pending.add(c);
      }

      if (i > 0)
      {
        try
        {
          List futures = pool.invokeAll(pending);
          boolean error = false;

          for (Iterator it2 = futures.iterator(); it2.hasNext();)
          {
            Future future = (Future) it2.next();
            // get rethrows a job's exception as ExecutionException, which is logged below and ends
            // run.
            boolean full = ((Boolean) future.get()).booleanValue();
            error &= !full;

            if (error)
            {
              return;
            }
          }
        }
        catch (RejectedExecutionException exception3)
        {
        }
        catch (InterruptedException exception1)
        {
          Logger.log(new PackedString(new long[] { 1513751087730608954L, -1965033557020805028L,
              879663832723249024L, 62495656740543303L, 1392687413448602705L, 8622012371363679536L })
              .toString() + exception1);
          return;
        }
        catch (ExecutionException exception2)
        {
          Logger.log(new PackedString(new long[] { 1513751087730608954L, -1965033557020805028L,
              879663832723249024L, 62495656740543303L, 1392687413448602705L, 8622012371363679536L })
              .toString() + exception2);
          return;
        }
      }

      // paused is cleared only once the queue is empty, which sends the loop back to its 100 ms
      // wait.
      l1 = Math.min(8, queue.size());
      if (l1 <= 0)
      {
        paused = false;
      }
    }
  }
}
