/*
 * Static helpers over Iterable: a null-tolerant emptiness test, short-circuit any/all predicate
 * scans, and in-place filtering.
 */
package me.ele.scan.check;

import me.ele.scan.collect.Predicate2;

import java.util.Iterator;

public class IterableChecks {

    private IterableChecks() {
        throw new AssertionError("No Iterables instances for you!");
    }

    public static <T> boolean isEmpty(Iterable<T> iterable) {
        // Asks a fresh iterator for a first element, so it works for any Iterable, even one
        // without a size.
        return iterable == null || !iterable.iterator().hasNext();
    }

    public static <T> boolean anyMatch(Iterable<T> iterable, Predicate2<T> predicate) {
        for (T target : iterable) {
            if (predicate.test(target)) {
                return true;
            }
        }
        return false;
    }

    public static <T> boolean allMatch(Iterable<T> iterable, Predicate2<T> predicate) {
        for (T target : iterable) {
            if (!predicate.test(target)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Removes failing elements through the iterator and returns the same object, so the Iterable's
     * iterator must support remove; the default Iterator.remove throws
     * UnsupportedOperationException.
     */
    public static <T, I extends Iterable<T>> I retainMatching(I iterable, Predicate2<T> predicate) {
        final Iterator<T> iterator = iterable.iterator();
        while (iterator.hasNext()) {
            if (!predicate.test(iterator.next())) {
                // NOTE: THE ONLY WAY TO REMOVE ALLOWED HERE!!!
                iterator.remove();
            }
        }
        return iterable;
    }
}
