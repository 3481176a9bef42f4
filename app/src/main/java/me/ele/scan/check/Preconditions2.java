/*
 * Argument checks that throw IllegalStateException with the caller's message when a condition
 * fails, and otherwise return the checked value so calls can be chained inline. The match checks
 * first reject null or empty input with the fixed emptyMessage("argument") text, then run the
 * ArrayChecks or IterableChecks scan. emptyMessage and elementsMessage build message strings for
 * callers.
 */
package me.ele.scan.check;

import me.ele.scan.collect.Predicate2;

import java.util.Arrays;

public final class Preconditions2 {

    private Preconditions2() {
        throw new AssertionError("No Arguments instances for you!");
    }

    public static void checkState(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalStateException(errorMessage);
        }
    }

    /**
     * Returns the reference unchanged when the predicate accepts it, so the check can sit inside
     * an assignment.
     */
    public static <T> T checkPredicate(T reference, Predicate2<T> predicate, String errorMessage) {
        if (!predicate.test(reference)) {
            throw new IllegalStateException(errorMessage);
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (ObjectChecks.isNull(reference)) {
            throw new IllegalStateException(errorMessage);
        }
        return reference;
    }

    /**
     * Null and zero-length arrays both fail, because ArrayChecks.isEmpty treats them alike.
     */
    public static <T> T[] checkNotEmpty(T[] array, String errorMessage) {
        if (ArrayChecks.isEmpty(array)) {
            throw new IllegalStateException(errorMessage);
        }
        return array;
    }

    public static <T, I extends Iterable<T>> I checkNotEmpty(I iterable, String errorMessage) {
        if (IterableChecks.isEmpty(iterable)) {
            throw new IllegalStateException(errorMessage);
        }
        return iterable;
    }

    public static <T> T[] checkAnyMatch(T[] array, Predicate2<T> predicate, String errorMessage) {
        // The emptiness check runs first, so an empty array fails with "<argument> must not be
        // empty" rather than errorMessage, and a null array never reaches the loop.
        if (!ArrayChecks.anyMatch(checkNotEmpty(array, emptyMessage("argument")), predicate)) {
            throw new IllegalStateException(errorMessage);
        }
        return array;
    }

    public static <T, I extends Iterable<T>> I checkAnyMatch(I iterable, Predicate2<T> predicate, String errorMessage) {
        if (!IterableChecks.anyMatch(checkNotEmpty(iterable, emptyMessage("argument")), predicate)) {
            throw new IllegalStateException(errorMessage);
        }
        return iterable;
    }

    public static <T> T[] checkAllMatch(T[] array, Predicate2<T> predicate, String errorMessage) {
        // Without the emptiness check an empty array would pass, because allMatch returns true
        // when there are no elements.
        if (!ArrayChecks.allMatch(checkNotEmpty(array, emptyMessage("argument")), predicate)) {
            throw new IllegalStateException(errorMessage);
        }
        return array;
    }

    public static <T, I extends Iterable<T>> I checkAllMatch(I iterable, Predicate2<T> predicate, String errorMessage) {
        if (!IterableChecks.allMatch(checkNotEmpty(iterable, emptyMessage("argument")), predicate)) {
            throw new IllegalStateException(errorMessage);
        }
        return iterable;
    }

    public static String[] checkNotEmptyElements(String[] array, String errorMessage) {
        // Each element must pass StringUtils2.isNotBlank; a null or empty array fails with the
        // emptyMessage text, not errorMessage.
        return checkAllMatch(array, StringUtils2::isNotBlank, errorMessage);
    }

    public static <I extends Iterable<String>> I checkNotEmptyElements(I iterable, String errorMessage) {
        return checkAllMatch(iterable, StringUtils2::isNotBlank, errorMessage);
    }

    public static String emptyMessage(String name) {
        return "<" + name + "> must not be empty";
    }

    public static <T> String elementsMessage(String name, T[] array) {
        // Arrays.asList wraps the array so that its toString lists the elements: name "ids" with
        // {"a", ""} gives "<ids> must not contain any empty elements, but =>  <[a, ]>".
        return elementsMessage(name, Arrays.asList(array));
    }

    public static <T, I extends Iterable<T>> String elementsMessage(String name, I iterable) {
        return "<" + name + "> must not contain any empty elements, but =>  <" + iterable + ">";
    }
}
