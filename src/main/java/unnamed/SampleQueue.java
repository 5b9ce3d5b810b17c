package unnamed;

import java.util.Vector;

/**
 * A queue of sample buffers for one channel of an AsioDataLine.
 */
public final class SampleQueue extends Vector {
    /** Sets the parent control */
    SampleQueue(AsioDataLine parent) {
        super();
        // Keeps the line that created this queue. The queue itself holds float[] buffers.
        this.owner = parent;
    }
    
    /** Stores the parent control object. */
    private AsioDataLine owner;
}
