/*
 * Timer task run on each tick. Unless the project is halted, it posts a view refresh carrying the
 * playback position in milliseconds. Once the project is no longer playing, it posts a
 * HideRunnable that stops playback. Each runnable runs directly if already on the Swing event
 * thread and is queued with invokeLater otherwise.
 */
package unnamed;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

final class UpdateTimerTask extends TimerTask
   {
   final EffectCallback owner;

   UpdateTimerTask(EffectCallback owner)
     {
     super();
     this.owner = owner;
     }

   @Override
   public final void run()
     {
     if (!owner.project.halted)
       {
       // The position is the start time in microseconds plus the current position, minus
       // latencyOffset, divided by 1000 and clamped at 0. For example, startSeconds 2, position
       // 500000 and latencyOffset 100000 give (2000000+500000−100000)/1000 = 2400.
       long newPosition = (long)Math.max(0.0, ((owner.project.startSeconds * 1.0E6) + owner.project.getMicrosecondPosition() - owner.project.latencyOffset) / 1000.0);
       Runnable refreshRunnable = new ViewRefreshTask(owner, newPosition);

       if (SwingUtilities.isEventDispatchThread())
         refreshRunnable.run();
       else
         SwingUtilities.invokeLater(refreshRunnable);
       }
     // Checked independently of halted, so one tick can post both a refresh and a stop.
     if (!owner.project.playing)
       {
       Runnable hideRunnable = new HideRunnable(this);

       if (SwingUtilities.isEventDispatchThread())
         hideRunnable.run();
       else
         SwingUtilities.invokeLater(hideRunnable);
       }
     }
   }
