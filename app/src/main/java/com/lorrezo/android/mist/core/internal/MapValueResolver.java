/*
 * Resolves one path segment against a java.util.Map by using the segment string itself as the key.
 */
package com.lorrezo.android.mist.core.internal;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class MapValueResolver implements ValueResolver {
    private static transient IpChange $ipChange;

    MapValueResolver() {}

    @Override
    public boolean canResolve(Object target, Class<?> clazz, String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81549")) {
            return (Boolean)change.ipc$dispatch("81549", new Object[]{this, target, clazz, name});
        }
        // A null target is never a Map, so callers that check canResolve first only reach resolve
        // with a real map.
        return target instanceof Map;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object resolve(Object target, Class<?> clazz, String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81564")) {
            return (Object)change.ipc$dispatch("81564", new Object[]{this, target, clazz, name});
        }
        Map obj = (Map)target;

        // The key is always a String, so a standard map keyed by Integer will not match "0"; a key
        // mapped to null and a missing key both give null.
        if (obj.containsKey(name)) {
            return obj.get(name);
        } else {
            return null;
        }
    }
}
