/*
 * Treats a null map the same as an empty one.
 */
package me.ele.scan.util.check;

import java.util.Map;

public class MapUtils2 {

    private MapUtils2() {
        throw new AssertionError("No Maps instances for you!");
    }

    public static <K, V> boolean isEmpty(Map<K, V> map) {
        return map == null || map.isEmpty();
    }
}
