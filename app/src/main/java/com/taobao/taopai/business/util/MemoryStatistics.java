/*
 * Reads numeric memory figures from a string map; the SUMMARY_* constants are keys of the form
 * summary.*, and absent or non-numeric entries read as 0.
 */
package com.taobao.taopai.business.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class MemoryStatistics {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2070395992);
    }

    /**
     * Returns 0 both for a missing key and for text Double.parseDouble rejects, so zero and absent
     * look alike. For example, "512.5" gives 512.5 and "n/a" gives 0.
     */
    public static double getDouble(Map<String,String> map, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176181")) {
            return (double) ipChange.ipc$dispatch("176181",new Object[]{map, key});
        }
        String info = map.get(key);
        if (info == null) {
            return 0;
        }
        try {
            return Double.parseDouble(info);
        } catch (Throwable ex) {

        }
        return 0;
    }

    public static final String SUMMARY_TOTAL_PSS = "summary.total-pss";

    public static final String SUMMARY_PRIVATE_OTHER = "summary.private-other";

    public static final String SUMMARY_JAVA_HEAP = "summary.java-heap";

    public static final String SUMMARY_NATIVE_HEAP = "summary.native-heap";

    public static final String SUMMARY_SYSTEM = "summary.system";

    public static final String SUMMARY_CODE = "summary.code";

    public static final String SUMMARY_STACK = "summary.stack";

    public static final String SUMMARY_GRAPHICS = "summary.graphics";

}
