package com.ralrolia.android.ltracker.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Collection;
import java.util.Map;

/**
 * 集合工具类
 */
public class CollectionsUtils {
    private static transient IpChange $ipChange;

    private CollectionsUtils() {}

    /**
     * 判断 Collection 是否为 null 或者空
     *
     * @param collection Collection
     * @return 如果 Collection 为 null 或者空，返回 true
     */
    public static boolean isEmpty(final Collection<?> collection) {
        if (AndroidInstantRuntime.support($ipChange,"94225")) {
            return (boolean) $ipChange.ipc$dispatch("94225", new Object[]{collection});
        }
        return ((collection == null) || collection.isEmpty());
    }

    /**
     * 判断 Map 是否为 null 或者空
     *
     * @param map Map
     * @return 如果 Map 为 null 或者空，返回 true
     */
    public static boolean isEmpty(final Map<?, ?> map) {
        if (AndroidInstantRuntime.support($ipChange,"94235")) {
            return (boolean) $ipChange.ipc$dispatch("94235", new Object[]{map});
        }
        return ((map == null) || map.isEmpty());
    }

    /**
     * 判断 Collection 是否不为 null，并且不为空
     *
     * @param collection Collection
     * @return 如果 Collection 参数不为 null，并且包含元素，返回 true
     */
    public static boolean isNotEmpty(final Collection<?> collection) {
        if (AndroidInstantRuntime.support($ipChange,"94250")) {
            return (boolean) $ipChange.ipc$dispatch("94250", new Object[]{collection});
        }
        return !isEmpty(collection);
    }

    /**
     * 判断 Map 是否不为 null，并且不为空
     *
     * @param map Map
     * @return 如果 Map 参数不为 null，并且包含元素，返回 true
     */
    public static boolean isNotEmpty(final Map<?, ?> map) {
        if (AndroidInstantRuntime.support($ipChange,"94253")) {
            return (boolean) $ipChange.ipc$dispatch("94253", new Object[]{map});
        }
        return !isEmpty(map);
    }

    /**
     * 获取集合的长度，如果集合是 null 或者空，返回 0
     *
     * @param collection Collection
     * @return the length of the collection, or <code>0</code> if the input Collection is <code>null</code>.
     */
    public static int size(final Collection<?> collection) {
        if (AndroidInstantRuntime.support($ipChange,"94261")) {
            return (int) $ipChange.ipc$dispatch("94261", new Object[]{collection});
        }
        if (isEmpty(collection)) {
            return 0;
        }

        return collection.size();
    }

    /**
     * 获取 Map 的长度，如果集合是 null 或者空，返回 0
     *
     * @param map Map
     * @return the length of the map, or <code>0</code> if the input Map is <code>null</code>.
     */
    public static int size(final Map<?, ?> map) {
        if (AndroidInstantRuntime.support($ipChange,"94271")) {
            return (int) $ipChange.ipc$dispatch("94271", new Object[]{map});
        }
        if (isEmpty(map)) {
            return 0;
        }

        return map.size();
    }
}
