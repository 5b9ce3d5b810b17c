/*
 * Advances the shared pulse counter of a ColorPulseTimer by one step. It then sets the static
 * PlayerControls.iconColor to the accent color offset by that counter, clamping each channel to
 * 0..255, and repaints that player's panel.
 */
package unnamed;

import java.awt.Color;

final class ColorPulseTask
implements Runnable {
    private ColorPulseTimer task;

    ColorPulseTask(ColorPulseTimer runnable) {
        this.task = runnable;
    }

    @Override
    public final void run() {
        if (this.task.rising) {
            ++this.task.tick;
        } else {
            --this.task.tick;
        }
        // With limit 15 the direction flips when the counter reaches 16 or -16.
        if (this.task.tick > this.task.limit || this.task.tick < -this.task.limit) {
            this.task.rising = this.task.rising ? false : true;
        }
        PlayerControls.iconColor = new Color(Math.max(0, Math.min(255, PlayerControls.accentColor.getRed() + this.task.tick)), Math.max(0, Math.min(255, PlayerControls.accentColor.getGreen() + this.task.tick)), Math.max(0, Math.min(255, PlayerControls.accentColor.getBlue() + this.task.tick)));
        PlayerControls.getPanel(this.task.player).repaint();
    }
}
