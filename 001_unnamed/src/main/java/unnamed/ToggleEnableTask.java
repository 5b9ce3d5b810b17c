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
        AudioPlayerPanel.access$200(owner).setEnabled(true);
        AudioPlayerPanel.access$300(owner).setEnabled(false);
    }
}
