/*
 * Maps an integer quality level to a name: 0 is high, 1 medium and 2 low, so a larger number means
 * lower quality.
 */
package me.ele.altriax.launcher.real.time.data.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class QualityLevels {
    private static transient IpChange $ipChange;

    private static final String UNKNOWN = "unknow";
    private static final String LOW = "low";
    private static final String MEDIUM = "medium";
    private static final String HIGH = "high";

    static {
        ReportUtil.addClassCallTime(-1849015975);
    }

    public static String levelName(int level) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "110350")) {
            return (String) change.ipc$dispatch("110350", new Object[]{level});
        }
        // Values -1 to -3 are listed but take the same path as any other unmatched int, so 5 or -7
        // also return UNKNOWN.
        switch (level) {
            case 2:
                return LOW;
            case 1:
                return MEDIUM;
            case 0:
                return HIGH;
            case -1:
            case -2:
            case -3:
            default:
                return UNKNOWN;
        }
    }
}
