/*
 * Static null-or-empty checks for each array type, plus short-circuit match tests over object
 * arrays, which Preconditions2 builds on.
 */
package me.ele.scan.util.check;

public class ArrayUtils2 {

    private ArrayUtils2() {
        throw new AssertionError("No Arrays instances for you!");
    }

    /**
     * Primitive arrays cannot bind to the generic T[] form, so each primitive type needs its own
     * overload.
     */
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
     * Returns at the first match, and an empty array gives false; the array itself must not be
     * null, because the for-each loop dereferences it.
     */
    public static <T> boolean anyMatch(T[] array, Predicate2<T> predicate) {
        for (T v : array) {
            if (predicate.test(v)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stops at the first failing element, and an empty array gives true; for example, allMatch of
     * {} is true while anyMatch of {} is false.
     */
    public static <T> boolean allMatch(T[] array, Predicate2<T> predicate) {
        for (T v : array) {
            if (!predicate.test(v)) {
                return false;
            }
        }
        return true;
    }
}
