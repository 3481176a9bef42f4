/*
 * Static helpers that build lookup tables in which each distinct value maps to its position in a
 * list, plus a converter from List<Long> to long[].
 */
package me.ele.cache.codec;

import java.util.List;
import java.util.Map;

final public class IndexUtils {

    private IndexUtils() {

    }

    /**
     * Linear search with indexOf. A new value is appended and gets the next position; a repeated
     * value returns its first position.
     */
    public static <T> int indexOrAdd(List<T> strings, T str) {
        int index = strings.indexOf(str);
        if (index != -1) {
            return index;
        }
        strings.add(str);
        return strings.size() - 1;
    }

    /**
     * The map and the list must be kept in step: every list entry has its position in the map.
     * Lookups take constant time, and the first occurrence keeps its index.
     */
    public static <T> int indexOrAdd(Map<T, Integer> map, List<T> list, T str) {

        Integer i = map.get(str);
        if (i != null) {
            return i;
        }

        list.add(str);
        map.put(str, list.size() - 1);
        return list.size() - 1;
    }

    public static long[] toLongArray(List<Long> list) {
        long[] arr = new long[list.size()];
        for (int i = 0; i < list.size(); i++) {
            // Unboxing a null element throws NullPointerException.
            arr[i] = list.get(i);
        }
        return arr;
    }
}
