/*
 * Null tests as static methods; Preconditions2.checkNotNull calls isNull.
 */
package me.ele.scan.util.check;

public final class ObjectUtils {

    private ObjectUtils() {
        throw new AssertionError("No Objects instances for you!");
    }

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }
}
