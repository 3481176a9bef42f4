/*
 * Null-safe emptiness checks, short-circuit match tests and in-place filtering over any Iterable;
 * Preconditions2 builds its checks on these.
 */
package me.ele.scan.util.check;

import java.util.Iterator;

public class IterableUtils {

    private IterableUtils() {
        throw new AssertionError("No Iterables instances for you!");
    }

    public static <T> boolean isEmpty(Iterable<T> iterable) {
        // Emptiness is judged by opening an iterator, so no size is needed.
        return iterable == null || !iterable.iterator().hasNext();
    }

    public static <T> boolean anyMatch(Iterable<T> iterable, Predicate2<T> predicate) {
        for (T v : iterable) {
            if (predicate.test(v)) {
                return true;
            }
        }
        return false;
    }

    public static <T> boolean allMatch(Iterable<T> iterable, Predicate2<T> predicate) {
        for (T v : iterable) {
            if (!predicate.test(v)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Filters in place through Iterator.remove and returns the same object; for example, [1, 2, 3,
     * 4] with an even test becomes [2, 4], and the iterator must support remove.
     */
    public static <T, I extends Iterable<T>> I retainMatching(I iterable, Predicate2<T> predicate) {
        for (Iterator<T> it = iterable.iterator(); it.hasNext(); ) {
            T t = it.next();
            if (!predicate.test(t)) {
                it.remove();
            }
        }
        return iterable;
    }
}
