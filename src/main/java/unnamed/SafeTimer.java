/*
 * java.util.Timer subclass with a private running flag that starts false.
 */
package unnamed;

import java.util.Timer;

public final class SafeTimer extends Timer
{
    private boolean running = false;
}
