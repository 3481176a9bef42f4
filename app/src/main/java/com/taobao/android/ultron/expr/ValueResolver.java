package com.taobao.android.ultron.expr;

/**
 * Reads one path step (a key) of an expression from a target object.
 */
public interface ValueResolver {
    boolean canResolve(Object target, Class<?> type, String key);

    Object resolve(Object target, Class<?> type, String key);
}
