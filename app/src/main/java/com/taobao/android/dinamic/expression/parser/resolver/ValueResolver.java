package com.taobao.android.dinamic.expression.parser.resolver;

/**
 * Reads one named step of an expression path from a target object.
 */
public interface ValueResolver {
    boolean canResolve(Object target, Class<?> targetClass, String name);

    Object resolve(Object target, Class<?> targetClass, String name);
}
