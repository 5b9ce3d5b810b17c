/*
 * A Runnable queued by PlaybackTimerTask2 once the engine is not playing; it only calls the owning
 * handler's stop.
 */
package unnamed;

final class RepaintTask implements Runnable {

    private PlaybackTimerTask2 timerTask;

    RepaintTask(PlaybackTimerTask2 task) {
        timerTask = task;
    }

    @Override
    public final void run() {
        CommandHandler handler = timerTask.owner;
        handler.stop();
    }

}
