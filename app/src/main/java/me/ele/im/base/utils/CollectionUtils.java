/*
 * Null-safe checks and operations for collections and maps, treating null exactly like an empty
 * container.
 */
package me.ele.im.base.utils;

import java.util.Collection;
import java.util.Map;

public class CollectionUtils<T> {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    /**
     * Returns 0 for null instead of throwing.
     */
    public static int size(Collection<?> collection) {
        if (isEmpty(collection)) {
            return 0;
        } else {
            return collection.size();
        }
    }

    public static int size(Map<?, ?> map) {
        if (isEmpty(map)) {
            return 0;
        } else {
            return map.size();
        }
    }

    /**
     * Does nothing for null or already-empty input, so callers need no null check before clearing.
     */
    public static void clear(Collection<?> collection) {
        if (isEmpty(collection)) {
            return;
        }
        collection.clear();
    }

    public static void clear(Map<?, ?> map) {
        if (isEmpty(map)) {
            return;
        }
        map.clear();
    }

}
