/*
 * Null-safe emptiness checks for lists, where null counts the same as a list with no elements.
 */
package com.lorradex.handler;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

import java.util.List;

/**
 * 列表判空工具类
 */
@VersionInfo(value = {0, 1, 660, 29})
public final class ListUtils {
    private static transient IpChange $ipChange;

    public static boolean isEmpty(List<?> list) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "200537")) {
            return ((Boolean) ipChange2.ipc$dispatch("200537", new Object[]{list})).booleanValue();
        }
        // The short-circuit keeps size() from being called on null.
        return list == null || list.size() == 0;
    }

    public static boolean isNotEmpty(List<?> list) {
        IpChange ipChange2 = $ipChange;
        // Plain negation of isEmpty, so a null list gives false; the runtime check forwards the
        // call the same way as in isEmpty.
        return AndroidInstantRuntime.support(ipChange2, "200523") ? ((Boolean) ipChange2.ipc$dispatch("200523", new Object[]{list})).booleanValue() : !isEmpty(list);
    }
}
