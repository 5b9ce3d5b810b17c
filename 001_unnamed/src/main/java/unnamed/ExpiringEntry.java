package unnamed;

/**
 * Pairs a handler with a deadline taken from the wall clock.
 */
final class ExpiringEntry {

    final EntryHandler handler;
    final long expiry;

    ExpiringEntry(EntryHandler handler) {
        this.handler = handler;
        // expires five seconds after creation
        expiry = System.currentTimeMillis() + 5000L;
    }
}
