/*
 * Stops playback on the owning view; UpdateTimerTask posts it once the project is no longer
 * playing.
 */
package unnamed;

final class HideRunnable implements Runnable
   {
   private UpdateTimerTask task;

   HideRunnable(UpdateTimerTask task)
     {
     super();
     this.task = task;
     }

   @Override
   public final void run()
     {
     task.owner.stopPlayback(false);
     }
   }
