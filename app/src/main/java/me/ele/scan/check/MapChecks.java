/*
 * Null-tolerant emptiness check for maps: a null map counts as empty.
 */
package me.ele.scan.check;

import java.util.Map;

public class MapChecks {

    private MapChecks() {
        throw new AssertionError("No Maps instances for you!");
    }

    public static <K, V> boolean isEmpty(Map<K, V> map) {
        return map == null || map.isEmpty();
    }
}
