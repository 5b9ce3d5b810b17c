package unnamed;

import java.util.Vector;

public final class SharedData {

    /**
     * A single shared list that starts null; any code in the program may replace it.
     */
    public static Vector items = null;

}
