/*
 * Provides null-safe helpers for collections and maps, treating a null argument the same as an
 * empty one. The not-empty, size and clear helpers all delegate to isCollectionEmpty or
 * isMapEmpty, so a null argument gives false or 0, or is left alone, without throwing. Each method
 * first offers the call to $ipChange and skips its body when the runtime handles it.
 */
package me.ele.log.core;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Collection;
import java.util.Map;

public class CollectionUtils2 {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(785333686);
    }

    /**
     * The private constructor stops instances, since the class holds only static methods.
     */
    private CollectionUtils2() {

    }

    /**
     * 判断 Collection 是否为空
     */
    public static boolean isCollectionEmpty(Collection<?> collection) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62705")) {
            return ((Boolean) ipChange.ipc$dispatch("62705", new Object[]{collection})).booleanValue();
        }
        // The null check comes first, so isEmpty is never called on null.
        return collection == null || collection.isEmpty();
    }

    /**
     * 判断 Map 是否为空
     */
    public static boolean isMapEmpty(Map<?, ?> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62710")) {
            return ((Boolean) ipChange.ipc$dispatch("62710", new Object[]{map})).booleanValue();
        }
        return map == null || map.isEmpty();
    }

    /**
     * 判断 Collection 是否非空
     */
    public static boolean isCollectionNotEmpty(Collection<?> collection) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62715")) {
            return ((Boolean) ipChange.ipc$dispatch("62715", new Object[]{collection})).booleanValue();
        }
        return !isCollectionEmpty(collection);
    }

    /**
     * 判断 Map 是否非空
     */
    public static boolean isMapNotEmpty(Map<?, ?> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62729")) {
            return ((Boolean) ipChange.ipc$dispatch("62729", new Object[]{map})).booleanValue();
        }
        return !isMapEmpty(map);
    }

    /**
     * 获取 Collection 的大小，如果为 null 则返回 0
     */
    public static int sizeOfCollection(Collection<?> collection) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62734")) {
            return ((Integer) ipChange.ipc$dispatch("62734", new Object[]{collection})).intValue();
        }
        // Returns 0 for both null and empty; only a non-empty collection reaches size(), e.g. a
        // list of three items gives 3.
        if (isCollectionEmpty(collection)) {
            return 0;
        }

        return collection.size();
    }

    /**
     * 获取 Map 的大小，如果为 null 则返回 0
     */
    public static int sizeOfMap(Map<?, ?> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62741")) {
            return ((Integer) ipChange.ipc$dispatch("62741", new Object[]{map})).intValue();
        }
        // As in sizeOfCollection, a null or empty map gives 0 and any other map gives its size.
        if (isMapEmpty(map)) {
            return 0;
        }

        return map.size();
    }

    /**
     * 清空一个 collection
     */
    public static void clearCollection(Collection<?> collection) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62692")) {
            ipChange.ipc$dispatch("62692", new Object[]{collection});
        } else if (!isCollectionEmpty(collection)) {
            collection.clear();
        }
    }

    /**
     * 清空一个 Map
     */
    public static void clearMap(Map<?, ?> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62704")) {
            ipChange.ipc$dispatch("62704", new Object[]{map});
        } else if (!isMapEmpty(map)) {
            map.clear();
        }
    }
}
