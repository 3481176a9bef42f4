/*
 * Combines the given values into one order-sensitive hash through Arrays.hashCode, so equal
 * arguments in the same order give equal results. Null elements count as 0, and hash() with no
 * arguments returns 1.
 */
package me.ele.android.agent.core.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Arrays;

public class HashUtil {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1638888423);
    }

    public static int hash(Object... values) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "119979") ? ((Integer) ipChange.ipc$dispatch("119979", new Object[]{values})).intValue() : Arrays.hashCode(values);
    }
}
