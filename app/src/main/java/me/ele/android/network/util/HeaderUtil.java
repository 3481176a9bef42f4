/*
 * Converts between Headers2 and a plain map from each header name to its list of values, in both
 * directions.
 */
package me.ele.android.network.util;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import me.ele.android.network.http.Headers2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HeaderUtil {

    private static transient IpChange $ipChange;

    @NonNull
    public static Headers2 fromMap(Map<String, List<String>> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166686")) {
            return (Headers2) ipChange.ipc$dispatch("166686", new Object[]{map});
        }
        Headers2.Builder builder = new Headers2.Builder();
        // A null map yields an empty Headers2 rather than null, which keeps the NonNull contract.
        if (map == null) {
            return builder.build();
        }
        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            String key = entry.getKey();
            // Entries with a null name or a null value list are skipped. Each value is added on
            // its own, so {"Accept": ["a", "b"]} gives two Accept entries.
            if (key != null && entry.getValue() != null) {
                for (String str : entry.getValue()) {
                    builder.add(key, str);
                }
            }
        }
        return builder.build();
    }

    public static Map<String, List<String>> toMap(Headers2 headers) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166704")) {
            return (Map) ipChange.ipc$dispatch("166704", new Object[]{headers});
        }
        HashMap hashMap = new HashMap();
        // headers is used without a null check, so a null argument throws; an empty name set
        // yields an empty map.
        Set<String> names = headers.names();
        if (names != null && names.size() > 0) {
            for (String str : names) {
                hashMap.put(str, headers.values(str));
            }
        }
        return hashMap;
    }
}
