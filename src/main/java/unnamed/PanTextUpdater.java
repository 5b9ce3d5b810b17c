package unnamed;

/**
 * Runnable that copies a pan value (-1..1) into the owner's pan field as a percentage, so the text
 * update can be queued to run later.
 */
final class PanTextUpdater implements Runnable {
    private GainControlPanel owner;
    private float value;

    PanTextUpdater(GainControlPanel owner, float value) {
        this.owner = owner;
        this.value = value;
    }

    public final void run() {
        try {
            // Example: a pan of -0.35 shows as -35, and a pan of 1 shows as 100.
            owner.panValueField.setText(String.valueOf(Math.round(value * 100.0F)));
        } catch (IllegalStateException e) {
        }
    }
}
