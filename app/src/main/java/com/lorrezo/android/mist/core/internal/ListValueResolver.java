/*
 * Resolves one path segment against a java.util.List by parsing the segment as an index, with
 * out-of-range indexes yielding null.
 */
package com.lorrezo.android.mist.core.internal;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

public class ListValueResolver implements ValueResolver {
    private static transient IpChange $ipChange;

    ListValueResolver() {}

    @Override
    public boolean canResolve(Object target, Class<?> clazz, String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81574")) {
            return (Boolean)change.ipc$dispatch("81574", new Object[]{this, target, clazz, name});
        }
        // Unlike the array resolver, this tests the target itself, so a null target never matches
        // and clazz is ignored.
        return target instanceof List;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object resolve(Object target, Class<?> clazz, String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81579")) {
            return (Object)change.ipc$dispatch("81579", new Object[]{this, target, clazz, name});
        }
        List obj = (List)target;
        // A null target can reach this line only when resolve is called without a matching
        // canResolve, since null is never a List.
        if (null == obj) {
            return null;
        }

        // Non-numeric names throw NumberFormatException from parseInt; "0" on an empty list fails
        // index < len and returns null.
        int index = Integer.parseInt(name);
        int len = obj.size();
        if (index >= 0 && index < len) {
            return obj.get(index);
        } else {
            return null;
        }
    }
}
