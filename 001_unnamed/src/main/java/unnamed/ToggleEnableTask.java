package unnamed;

/**
 * Enables the button from access$200 and disables the one from access$300, in that order.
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
