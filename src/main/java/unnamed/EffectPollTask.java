/*
 * Timer task that polls a VSTEffect. Each run builds an EffectPollRunnable and runs it on the
 * Swing event thread: directly if the task is already on that thread, otherwise through
 * invokeLater.
 */
package unnamed;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

import sound.vst.VSTEffect;

public final class EffectPollTask extends TimerTask {
    /**
     * Package-private so that EffectPollRunnable can read it.
     */
    final VSTEffect effect;

    public EffectPollTask(VSTEffect effect) {
        this.effect = effect;
    }

    public void run() {
        Runnable runnable = new EffectPollRunnable(this);
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }
}
