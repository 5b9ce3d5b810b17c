/*
 * Pairs a SoundLine with the wall-clock time, in milliseconds, at which the entry expires.
 */
package unnamed;

final class ExpiringEntry {

    final SoundLine handler;
    final long expiry;

    ExpiringEntry(SoundLine handler) {
        this.handler = handler;
        // expires five seconds after creation
        expiry = System.currentTimeMillis() + 5000L;
    }
}
