package com.lorrezo.android.mist.core.internal;

/**
 * Reads the value named by a key out of a target object; ValueResolverFactory asks each resolver
 * in turn.
 */
public interface ValueResolver {

    boolean canResolve(Object target, Class<?> clazz, String name);

    Object resolve(Object target, Class<?> clazz, String name);
}
