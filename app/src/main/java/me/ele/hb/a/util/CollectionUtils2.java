/*
 * Tells callers whether a collection has no elements, treating null the same as empty, so a null
 * check and an isEmpty call become one test.
 */
package me.ele.hb.a.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Collection;

public class CollectionUtils2 {

    private static transient IpChange $ipChange;

    public static boolean isNullOrEmpty(Collection collection) {
        boolean z = false;
        if (AndroidInstantRuntime.support($ipChange, "")) {
            return ((Boolean) $ipChange.ipc$dispatch("", new Object[]{collection})).booleanValue();
        }
        if (collection == null || collection.isEmpty()) {
            z = true;
        }
        return z;
    }
}
