/*
 * Throws IllegalArgumentException carrying the given message whenever the checked condition is
 * false.
 */
package com.alibaba.ut.abtest.internal.util;

/**
 * Argument checks.
 */
public class PreconditionUtils {
    public static void checkArgument(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessage);
        }
    }
}
