/* Stand-in for the dynamic-feature (split install) SDK: argument and state checks. */
package com.alibaba.android.split.core.internal;

public final class ObjectInvoker {
    private ObjectInvoker() {
    }

    public static <T> T notNull(T value, Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }

    public static void notFalse(boolean condition, Object message) {
        if (!condition) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }
}
