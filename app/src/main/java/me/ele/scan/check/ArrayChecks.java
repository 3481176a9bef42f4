/*
 * Static helpers that treat a null array as empty and test array elements against a Predicate2;
 * the class cannot be instantiated.
 */
package me.ele.scan.check;

import me.ele.scan.collect.Predicate2;

public class ArrayChecks {

    /**
     * Throwing here means even reflective construction fails.
     */
    private ArrayChecks() {
        throw new AssertionError("No Arrays instances for you!");
    }

    public static boolean isEmpty(boolean[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(byte[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(char[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(short[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(int[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(long[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(float[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(double[] array) {
        return array == null || array.length == 0;
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Stops at the first element that passes; an empty array returns false. A null array throws
     * NullPointerException from the loop, unlike isEmpty.
     */
    public static <T> boolean anyMatch(T[] array, Predicate2<T> predicate) {
        for (T target : array) {
            if (predicate.test(target)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stops at the first element that fails; an empty array returns true, so callers who need a
     * non-empty array must test that separately, as Preconditions2 does.
     */
    public static <T> boolean allMatch(T[] array, Predicate2<T> predicate) {
        for (T target : array) {
            if (!predicate.test(target)) {
                return false;
            }
        }
        return true;
    }
}
