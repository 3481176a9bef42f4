/*
 * Reads a named value from an arbitrary object by trying fixed resolvers in order: map, list,
 * array, then default. It returns the first accepting resolver's result, and null for a null
 * object or key.
 */
package com.lorrezo.android.mist.core.internal;

import java.util.ArrayList;
import java.util.List;

public class ValueResolverFactory {

    private static List<ValueResolver> valueResolvers = new ArrayList<>(4);

    static {
        valueResolvers.add(new MapValueResolver());
        valueResolvers.add(new ListValueResolver());
        valueResolvers.add(new ArrayValueResolver());
        valueResolvers.add(new DefaultValueResolver());
    }

    ValueResolverFactory() {

    }

    public static Object getValue(Object object, String key) {
        if (object == null || key == null) {
            return null;
        }
        Class clazz = object.getClass();
        for (ValueResolver valueResolver : valueResolvers) {
            if (valueResolver.canResolve(object, clazz, key)) {
                return valueResolver.resolve(object, clazz, key);
            }
        }
        return null;
    }
}
