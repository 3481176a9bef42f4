/*
 * Null tests for a single reference, usable as method references; Preconditions2.checkNotNull
 * builds on isNull.
 */
package me.ele.scan.check;

public final class ObjectChecks {

    private ObjectChecks() {
        throw new AssertionError("No Objects instances for you!");
    }

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean nonNull(Object object) {
        return object != null;
    }
}
