/*
 * Static helpers that subclasses such as CheckUtils and ListUtils inherit. The isCollection and
 * isMap methods hand off to CollectionUtils2, whose same-named statics hide these, so the call
 * stays there and never loops back. Every other name leads to one of the three isEmpty overloads
 * or one of the three size overloads.
 */
package me.ele.base.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Null-safe emptiness and size checks of collections, maps and arrays; null counts as empty and
 * as size 0.
 */
public class CollectionUtils {

    protected CollectionUtils() {
    }

    public static boolean isCollectionEmpty(Collection<?> c) {
        // Runs CollectionUtils2's dispatch check first, then its own null-or-empty test.
        return CollectionUtils2.isCollectionEmpty(c);
    }

    public static boolean isCollectionNotEmpty(Collection<?> c) {
        return CollectionUtils2.isCollectionNotEmpty(c);
    }

    public static boolean isMapEmpty(Map<?, ?> m) {
        return CollectionUtils2.isMapEmpty(m);
    }

    public static boolean isMapNotEmpty(Map<?, ?> m) {
        return CollectionUtils2.isMapNotEmpty(m);
    }

    /**
     * The overload is picked at compile time by the argument's declared type. A bare null literal
     * matches several overloads and does not compile.
     */
    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNullOrEmpty(Collection<?> c) {
        return isEmpty(c);
    }

    public static boolean isNullOrEmpty(Map<?, ?> m) {
        return isEmpty(m);
    }

    public static boolean isNullOrEmpty(Object[] array) {
        return isEmpty(array);
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return !isEmpty(c);
    }

    public static boolean isNotEmpty(Map<?, ?> m) {
        return !isEmpty(m);
    }

    public static boolean isNotEmpty(Object[] array) {
        return !isEmpty(array);
    }

    public static boolean notEmpty(Collection<?> c) {
        return !isEmpty(c);
    }

    public static boolean isNotEmptyMap(Map<?, ?> m) {
        return !isEmpty(m);
    }

    /**
     * A map with one entry whose value is null still counts as having entries.
     */
    public static boolean hasEntries(Map<?, ?> m) {
        return !isEmpty(m);
    }

    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    public static int size(Map<?, ?> m) {
        return m == null ? 0 : m.size();
    }

    /**
     * Counts slots, null elements included: new String[4] gives 4.
     */
    public static int size(Object[] array) {
        return array == null ? 0 : array.length;
    }

    public static int sizeOf(Collection<?> c) {
        return size(c);
    }

    public static int sizeOf(Map<?, ?> m) {
        return size(m);
    }

    public static int sizeOf(Object[] array) {
        return size(array);
    }
}
