/*
 * Waits until TaskRunner.paused is cleared, then repaints the session's layers on the Swing event
 * thread.
 */
package unnamed;

import javax.swing.SwingUtilities;

public final class EdtRunner implements Runnable
{
    final ArrangementPanel session;
    
    public EdtRunner(final ArrangementPanel session) {
        this.session = session;
    }
    
    public final void run() {
        final Runnable action = new RepaintAction(this);
        int ticks = 0;
        // Polls every 100 ms. An interrupt is logged and the wait continues.
        while (TaskRunner.paused) {
            try {
                Thread.sleep(100L);
                ++ticks;
            }
            catch (InterruptedException e) {
                Logger.log(new PackedString(new long[] { -5593292026793013994L, 6387984897917909256L, 3320245071524410466L, 4501121556815618577L, -4236697335273331267L, 920685082507696922L, -1820835545249039852L, -4135706623526188592L }).toString() + e);
            }
            // After 1000 ticks, about 100 seconds, every further tick logs again, but the loop
            // still does not give up.
            if (ticks > 1000) {
                Logger.log(new PackedString(new long[] { 7178197605625841590L, -2791504424207684788L, 8249492397542832546L, 2750143284796208066L, 2046939445596362907L, 8338311881108037696L, -4588466704568394128L, 4802743985352949450L, 1933368416988783883L }).toString());
            }
        }
        // Runs the action directly when already on the event thread. Otherwise it queues the
        // action there.
        if (SwingUtilities.isEventDispatchThread()) {
            action.run();
        }
        else {
            SwingUtilities.invokeLater(action);
        }
    }
}
