/*
 * Creates threads for the export pool, and every thread gets the same name. The session is stored,
 * but newThread does not use it.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

final class NamedThreadFactory implements ThreadFactory
{
    private ArrangementPanel session;
    
    private NamedThreadFactory(final ArrangementPanel session) {
        this.session = session;
    }
    
    @Override
    public final Thread newThread(final Runnable runnable) {
        return new Thread(runnable, new PackedString(new long[] { 4978580268777647850L, -6410823798149954738L }).toString());
    }
    
    /**
     * Package-level entry point. The byte argument is ignored and the call goes to the private
     * constructor.
     */
    NamedThreadFactory(final ArrangementPanel session, final byte b) {
        this(session);
    }
}
