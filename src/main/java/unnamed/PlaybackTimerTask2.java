/*
 * A timer task that works while the engine is not halted. It turns the engine's position into a
 * playhead time in milliseconds and passes it to the Swing thread. Once playback is not playing,
 * it queues a stop.
 */
package unnamed;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

final class PlaybackTimerTask2 extends TimerTask {

    final CommandHandler owner;

    PlaybackTimerTask2(CommandHandler handler) {
        super();
        owner = handler;
    }

    @Override
    public final void run() {
        AudioEngine engine = owner.session;
        boolean bool = engine.halted;
        if (!bool) {
            // position in microseconds, converted to milliseconds
            AudioEngine startEngine = owner.session;
            // For a start of 2 s, a position of 500000 µs and a latency offset of 100000 µs, d
            // becomes 2400000 µs, which gives 2400 ms.
            double d = startEngine.startSeconds;
            double microsPerSecond = 1000000.0;
            d *= microsPerSecond;
            AudioEngine positionEngine = owner.session;
            d += positionEngine.getMicrosecondPosition();
            AudioEngine latencyEngine = owner.session;
            d -= latencyEngine.latencyOffset;
            double microsPerMilli = 1000.0;
            d = d / microsPerMilli;
            double minimum = 0.0;
            d = Math.max(minimum, d);
            long l = (long) d;
            CommandHandler handler = owner;
            PlayheadUpdate update = new PlayheadUpdate(handler, l);
            Runnable runnable = update;
            // Work runs inline when already on the event dispatch thread and is queued with
            // invokeLater otherwise, so UI updates always happen on that thread.
            boolean onDispatchThread = SwingUtilities.isEventDispatchThread();
            if (onDispatchThread) {
                runnable.run();
            } else {
                SwingUtilities.invokeLater(runnable);
            }
        }
        AudioEngine current = owner.session;
        // This check is separate from the halted one, so a halted engine that is not playing still
        // gets the stop queued.
        bool = current.playing;
        if (!bool) {
            RepaintTask task = new RepaintTask(this);
            boolean onDispatchThread = SwingUtilities.isEventDispatchThread();
            if (onDispatchThread) {
                task.run();
            } else {
                SwingUtilities.invokeLater(task);
            }
        }
    }

}
