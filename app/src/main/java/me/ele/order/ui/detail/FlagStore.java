/*
 * Process-wide set of string flags kept in a static map. mark records a key and contains reports
 * whether it was recorded. buildKey prefixes each key with "map" or "normal", so the same key can
 * be flagged separately in the two namespaces.
 */
package me.ele.order.ui.detail;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class FlagStore {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1207514531);
    }

    private static final String MAP_PREFIX = "map";
    private static final String NORMAL_PREFIX = "normal";

    /**
     * Only the keys matter; the values are placeholder objects. No method here removes entries, so
     * a mark lasts as long as the class stays loaded.
     */
    private static Map<String, Object> flags = new HashMap<>();

    private FlagStore() {
    }

    public static boolean contains(String key, boolean isMap) {
        IpChange ipChange1 = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange1, "41023")) {
            // The stored value is never null, so a non-null lookup means the key was marked.
            return flags.get(buildKey(key, isMap)) == null ? false : true;
        } else {
            Object object = ipChange1.ipc$dispatch("41023", new Object[]{key, Boolean.valueOf(isMap)});
            return ((Boolean) object).booleanValue();
        }
    }

    public static void mark(String key, boolean isMap) {
        IpChange ipChange1 = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange1, "41035")) {
            flags.put(buildKey(key, isMap), new Object());
        } else {
            ipChange1.ipc$dispatch("41035", new Object[]{key, Boolean.valueOf(isMap)});
        }
    }

    private static String buildKey(String key, boolean isMap) {
        IpChange ipChange1 = $ipChange;
        // Key "42" with isMap true gives "map42", and with false gives "normal42". A null key is
        // appended as the text "null".
        return (String) (!AndroidInstantRuntime.support(ipChange1, "41007") ? new StringBuilder().append(isMap
                ?
                "map" : "normal").append(key).toString() : ipChange1.ipc$dispatch("41007", new Object[]{key, Boolean.valueOf(isMap)}));
    }
}
