package me.ele.log.util;

import java.util.Collection;
import java.util.Map;

/**
 * collection utils
 */
public class CollectionUtils2 {
    private CollectionUtils2() {

    }

    /**
     * whether the collection is empty
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * whether the map is empty
     */
    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * whether the collection is not empty
     */
    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /**
     * whether the map is not empty
     */
    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    /**
     * get the size of the collection be null-aware
     */
    public static int size(Collection<?> collection) {
        if (isEmpty(collection)) {
            return 0;
        }
        return collection.size();
    }

    /**
     * get the size of the map be null-aware
     */
    public static int size(Map<?, ?> map) {
        if (isEmpty(map)) {
            return 0;
        }
        return map.size();
    }

    /**
     * clear the collection be null-aware
     */
    public static void clear(Collection<?> collection) {
        if (isEmpty(collection)) {
            return;
        }
        collection.clear();
    }

    /**
     * clear the map be null-aware
     */
    public static void clear(Map<?, ?> map) {
        if (isEmpty(map)) {
            return;
        }
        map.clear();
    }
}
