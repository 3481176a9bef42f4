/*
 * Null-tolerant map emptiness check: a null map and a map with no entries both report empty. When
 * AndroidInstantRuntime supports the key, the call is handed to the registered $ipChange handler
 * instead.
 */
package me.ele.scan.collect;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class Maps {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1805708331);
    }

    private Maps() {
        throw new AssertionError("No Maps instances for you!");
    }

    public static <K, V> boolean isEmpty(final Map<K, V> map) {
        final IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "104325") ? ((Boolean) ipChange.ipc$dispatch("104325", new Object[]{map})).booleanValue() : map == null || map.isEmpty());
    }
}
