package unnamed;

/**
 * Closes the shared synthesizer if one exists and is open; otherwise it returns without doing
 * anything, so repeated runs change nothing.
 */
public final class SynthCloser implements Runnable {
    
    public final void run() {
        if (MidiSupport.synthesizer == null) {
            return;
        }
        if (MidiSupport.synthesizer.isOpen()) {
            MidiSupport.synthesizer.close();
        }
    }
}
