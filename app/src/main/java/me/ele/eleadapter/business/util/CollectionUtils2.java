/*
 * Null-tolerant checks and operations for collections and maps: null counts as empty, size reports
 * 0 for it, and clear leaves it alone. Every other method goes through the matching isEmpty
 * overload, so changing what counts as empty there changes them all.
 */
package me.ele.eleadapter.business.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Collection;
import java.util.Map;

/**
 * 只用于处理通用类相关的数据空逻辑判断
 */
public class CollectionUtils2 {
    private static transient IpChange $ipChange;

    private CollectionUtils2() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233068")) {
            return (Boolean) change.ipc$dispatch("233068", new Object[]{collection});
        }
        // Null is tested first, so isEmpty is not called on null: null gives true, an empty list
        // true, a one-element list false.
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233077")) {
            return (Boolean) change.ipc$dispatch("233077", new Object[]{map});
        }
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233082")) {
            return (Boolean) change.ipc$dispatch("233082", new Object[]{collection});
        }
        // Exact negation of isEmpty: null or empty gives false.
        return !isEmpty(collection);
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233105")) {
            return (Boolean) change.ipc$dispatch("233105", new Object[]{map});
        }
        return !isEmpty(map);
    }

    public static int size(Collection<?> collection) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233119")) {
            return (Integer) change.ipc$dispatch("233119", new Object[]{collection});
        }
        // Checking isEmpty first makes null return 0 instead of throwing; an empty collection
        // returns 0 either way.
        if (isEmpty(collection)) {
            return 0;
        }
        return collection.size();
    }

    public static int size(Map<?, ?> map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233125")) {
            return (Integer) change.ipc$dispatch("233125", new Object[]{map});
        }
        if (isEmpty(map)) {
            return 0;
        }
        return map.size();
    }

    /**
     * Clears a collection only if the collection is not null and not empty.
     */
    public static void clear(Collection<?> collection) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233055")) {
            change.ipc$dispatch("233055", new Object[]{collection});
            return;
        }
        // Skipping empty input means clear is not called on it, so a null collection or an empty
        // unmodifiable one does not throw; a non-empty unmodifiable collection still throws
        // UnsupportedOperationException.
        if (isEmpty(collection)) {
            return;
        }
        collection.clear();
    }

    /**
     * Clears a map only if the map is not null and not empty.
     */
    public static void clear(Map<?, ?> map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233063")) {
            change.ipc$dispatch("233063", new Object[]{map});
            return;
        }
        // Same rule as for collections: null and empty maps are left untouched.
        if (isEmpty(map)) {
            return;
        }
        map.clear();
    }


}
