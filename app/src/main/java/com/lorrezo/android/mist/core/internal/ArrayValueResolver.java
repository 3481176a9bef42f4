/*
 * Resolves one path segment against a Java array by reading the segment as a decimal index,
 * yielding null for a null target or for an index outside the array.
 */
package com.lorrezo.android.mist.core.internal;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Array;

/**
 * array object value resolver.
 */
public class ArrayValueResolver implements ValueResolver {
    private static transient IpChange $ipChange;

    ArrayValueResolver() {}

    @Override
    public boolean canResolve(Object target, Class<?> clazz, String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81548")) {
            return (Boolean)change.ipc$dispatch("81548", new Object[]{this, target, clazz, name});
        }
        // Decides from clazz, not target, so it relies on the caller passing the target's class.
        return clazz.isArray();
    }

    @Override
    public Object resolve(Object target, Class<?> clazz, String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81559")) {
            return (Object)change.ipc$dispatch("81559", new Object[]{this, target, clazz, name});
        }
        if (null == target) {
            return null;
        }

        // A non-numeric segment such as "size" makes parseInt throw NumberFormatException, which
        // is not caught here.
        int index = Integer.parseInt(name);
        int len = Array.getLength(target);
        // Example: name "3" on a length-3 array fails index < len and gives null; negative indexes
        // also give null.
        if (index >= 0 && index < len) {
            return Array.get(target, index);
        } else {
            return null;
        }
    }
}
