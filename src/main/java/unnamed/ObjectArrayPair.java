/*
 * Pairs a key with an array copy of a list's elements, taken when the pair is constructed.
 */
package unnamed;

import java.util.List;

final class ObjectArrayPair {

    final Object key;
    final Object[] values;

    ObjectArrayPair(Object key, List<?> values) {
        this.key = key;
        this.values = values.toArray();
    }
}
