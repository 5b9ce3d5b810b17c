/*
 * Timer task that runs one pulse step on the Swing event thread, using invokeLater when fired from
 * another thread. Counter, limit and direction live here, so each fresh step object shares them.
 */
package unnamed;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

public final class ColorPulseTimer
extends TimerTask {
    int tick;
    int limit = 15;
    boolean rising;
    final PlayerControls player;

    public ColorPulseTimer(PlayerControls playerControls) {
        this.player = playerControls;
        this.tick = 0;
        this.rising = true;
    }

    @Override
    public final void run() {
        Runnable runnable = new ColorPulseTask(this);
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }
}
