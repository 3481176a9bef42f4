/*
 * Merges two string-keyed maps for callers that may hold either one as null.
 */
package com.lorradex.plugin;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

import java.util.Map;

@VersionInfo(version = {0, 1, 2505, 57})
public class MapUtils2 {
    private static transient IpChange $ipChange;

    /**
     * Copies {@code map2} into {@code map} when both are present; otherwise returns whichever one is given.
     */
    public static Map<String, Object> mergeMaps(Map<String, Object> map, Map<String, Object> map2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196471")) {
            return (Map) ipChange.ipc$dispatch("196471", new Object[]{map, map2});
        }
        // map2 is copied into map itself, so map changes in place and duplicate keys take map2's
        // value; for example, {a=1} and {a=2, b=3} give {a=2, b=3}. Two nulls give null.
        if (map != null) {
            if (map2 != null) {
                map.putAll(map2);
            }
            return map;
        }
        return map2;
    }
}
