package unnamed;

/**
 * Enables the play button and disables the stop button, in that order.
 */
final class ToggleEnableTask implements Runnable {
    private AudioPlayerPanel owner;
    
    ToggleEnableTask(AudioPlayerPanel owner) {
        this.owner = owner;
    }
    
    public final void run() {
        owner.playButton.setEnabled(true);
        owner.stopButton.setEnabled(false);
    }
}
