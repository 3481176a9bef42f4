/*
 * Null-safe emptiness checks for lists; each check first defers to the $ipChange handler when the
 * runtime supports its id.
 */
package com.lorradex.crypto;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

import java.util.List;

@VersionInfo(
        version = {0, 1, 744, 309}
)
public class ListUtils {

    private static transient IpChange $ipChange;

    public static <T> boolean isEmpty(List<T> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "194670")) {
            return ((Boolean) ipChange.ipc$dispatch("194670", new Object[]{list})).booleanValue();
        } else if (list == null || list.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    public static <T> boolean isEmptyOrFirstNull(List<T> list) {
        IpChange ipChange = $ipChange;
        // Stays false unless the null, size or first-element check trips.
        boolean result = false;
        if (AndroidInstantRuntime.support(ipChange, "194664")) {
            return ((Boolean) ipChange.ipc$dispatch("194664", new Object[]{list})).booleanValue();
        } else if (list == null || list.size() == 0 || list.get(0) == null) {
            result = true;
        }
        return result;
    }
}
