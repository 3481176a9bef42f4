/*
 * Converts HTTP headers between a map from header names to lists of values and a Headers2
 * instance, in both directions. toHeaders feeds each name/value pair into a Headers2.Builder, and
 * toMap reads names() and values(name) back out into a new HashMap. Each method first asks
 * AndroidInstantRuntime whether its id is supported and, if so, returns the result of ipc$dispatch
 * instead of running its own body.
 */
package me.ele.android.network.thread;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.android.network.http.Headers2;

public class HeaderUtils {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1277204546);
    }

    @NonNull
    public static Headers2 toHeaders(Map<String, List<String>> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115910")) {
            return (Headers2) ipChange.ipc$dispatch("115910", new Object[]{map});
        }
        Headers2.Builder builder = new Headers2.Builder();
        // A null map yields an empty Headers2 rather than an exception.
        if (map == null) {
            return builder.build();
        }
        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            String key = entry.getKey();
            // Entries with a null name or a null value list are skipped; a name with two values,
            // e.g. Accept -> [a, b], leads to two add calls under the same name.
            if (!(key == null || entry.getValue() == null)) {
                for (String str : entry.getValue()) {
                    builder.add(key, str);
                }
            }
        }
        return builder.build();
    }

    public static Map<String, List<String>> toMap(Headers2 headers) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115920")) {
            return (Map) ipChange.ipc$dispatch("115920", new Object[]{headers});
        }
        Map<String, List<String>> hashMap = new HashMap<>();
        // headers itself must be non-null; the null and size checks on names() only guard the
        // loop, so a header set with no names gives an empty map.
        Set<String> values = headers.names();
        if (values != null && values.size() > 0) {
            for (String key : values) {
                hashMap.put(key, headers.values(key));
            }
        }
        return hashMap;
    }
}
