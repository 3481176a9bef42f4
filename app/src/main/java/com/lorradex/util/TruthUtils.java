package com.lorradex.util;

/**
 * Truth of an expression value: null is false, a String is true when not empty, a Boolean is
 * itself, a Number is true when nonzero; any other value is false.
 */
public class TruthUtils {

    public static boolean isTruthy(Object value) {
        if (value == null) {
            return false;
        }
        if (value instanceof String) {
            return !((String) value).isEmpty();
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        return false;
    }
}
