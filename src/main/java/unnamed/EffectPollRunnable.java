/*
 * Runs one poll for an EffectPollTask. When VSTEffect.hasMessage returns false for the task's
 * effect and its instance id, it cancels the task, cancels the effect's timer and removes that
 * timer from VSTSystem.
 */
package unnamed;

import sound.vst.VSTEffect;
import sound.vst.VSTSystem;

final class EffectPollRunnable implements Runnable {
    private EffectPollTask task;

    EffectPollRunnable(EffectPollTask task) {
        this.task = task;
    }

    public void run() {
        if (!VSTEffect.hasMessage(this.task.effect, VSTEffect.getInstanceId(this.task.effect))) {
            this.task.cancel();
            VSTEffect.getTimer(this.task.effect);
            VSTEffect.getTimer(this.task.effect).cancel();
            VSTSystem.removeTimer(VSTEffect.getTimer(this.task.effect));
        }
    }
}
