/*
 * Argument checks that throw IllegalStateException with the caller's message on failure, and
 * otherwise return the checked value so a check can wrap an expression inline. The collection
 * forms first require a non-empty input through ArrayUtils2 or IterableUtils, failing with
 * emptyMessage("argument") before the predicate runs. The message helpers build texts that callers
 * can pass in.
 */
package me.ele.scan.util.check;

import java.util.Arrays;

/**
 * Simple arguments check util.
 *
 */
public final class Preconditions2 {

    private Preconditions2() {
        throw new AssertionError("No Arguments instances for you!");
    }

    public static void checkArgument(boolean expression, String message) {
        if (!expression) {
            // Failure is reported as IllegalStateException rather than IllegalArgumentException,
            // as in every check here.
            throw new IllegalStateException(message);
        }
    }

    public static <T> T checkValid(T object, Predicate2<T> predicate, String message) {
        if (!predicate.test(object)) {
            throw new IllegalStateException(message);
        }
        return object;
    }

    public static <T> T checkNotNull(T object, String message) {
        if (ObjectUtils.isNull(object)) {
            throw new IllegalStateException(message);
        }
        return object;
    }

    public static <T> T[] checkNotEmptyArray(T[] array, String message) {
        if (ArrayUtils2.isEmpty(array)) {
            throw new IllegalStateException(message);
        }
        return array;
    }

    public static <T, I extends Iterable<T>> I checkNotEmptyIterable(I iterable, String message) {
        if (IterableUtils.isEmpty(iterable)) {
            throw new IllegalStateException(message);
        }
        return iterable;
    }

    public static <T> T[] checkArrayValid(T[] array, Predicate2<T> predicate, String message) {
        // Passes when at least one element matches; for example, {"", "a"} with a test rejecting
        // empty strings passes. A null or empty array fails first with "<argument> must not be
        // empty" rather than with message.
        if (!ArrayUtils2.anyMatch(checkNotEmptyArray(array, emptyMessage("argument")), predicate)) {
            throw new IllegalStateException(message);
        }
        return array;
    }

    public static <T, I extends Iterable<T>> I checkIterableValid(I iterable, Predicate2<T> predicate, String message) {
        if (!IterableUtils.anyMatch(checkNotEmptyIterable(iterable, emptyMessage("argument")), predicate)) {
            throw new IllegalStateException(message);
        }
        return iterable;
    }

    public static <T> T[] checkArrayAll(T[] array, Predicate2<T> predicate, String message) {
        // Every element must match; the non-empty guard matters because allMatch alone would
        // accept an empty array.
        if (!ArrayUtils2.allMatch(checkNotEmptyArray(array, emptyMessage("argument")), predicate)) {
            throw new IllegalStateException(message);
        }
        return array;
    }

    public static <T, I extends Iterable<T>> I checkIterableAll(I iterable, Predicate2<T> predicate, String message) {
        if (!IterableUtils.allMatch(checkNotEmptyIterable(iterable, emptyMessage("argument")), predicate)) {
            throw new IllegalStateException(message);
        }
        return iterable;
    }

    public static String[] checkNotEmptyStrings(String[] array, String message) {
        // Each element must pass Strings.isNotBlank, and a null or empty array fails with the
        // emptiness message.
        return checkArrayAll(array, Strings::isNotBlank, message);
    }

    public static <I extends Iterable<String>> I checkNotEmptyStringIterable(I iterable, String message) {
        return checkIterableAll(iterable, Strings::isNotBlank, message);
    }

    public static String emptyMessage(String arg) {
        return "<" + arg + "> must not be empty";
    }

    public static <T> String arrayMessage(String arg, T[] array) {
        // Arrays.asList gives a list whose toString shows the elements; for example, arg "names"
        // with {"a", ""} yields "<names> must not contain any empty elements, but =>  <[a, ]>".
        return iterableMessage(arg, Arrays.asList(array));
    }

    public static <T, I extends Iterable<T>>  String iterableMessage(String arg, I iterable) {
        return "<" + arg + "> must not contain any empty elements, but =>  <" + iterable + ">";
    }
}
