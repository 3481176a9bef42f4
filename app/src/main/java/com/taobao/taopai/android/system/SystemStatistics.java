/*
 * Reads per-core values from sysfs: readSystemProcessorL builds the file path for a CPU index and
 * a suffix such as the constants below, and passes it with the caller's default to
 * FileContent.readLong.
 */
package com.taobao.taopai.android.system;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.io.FileContent;

public class SystemStatistics {
    private static transient IpChange $ipChange;
    /**
     * Each suffix starts with a slash, because it is appended directly after the cpuN directory
     * name.
     */
    public static final String CPU_SCALING_MAX_FREQ = "/cpufreq/scaling_max_freq";
    public static final String CPU_SCALING_MIN_FREQ = "/cpufreq/scaling_min_freq";
    public static final String CPU_SCALING_CUR_FREQ = "/cpufreq/scaling_cur_freq";

    static {
        ReportUtil.addClassCallTime(384018604);
    }

    public static long readSystemProcessorL(int id, String fileName, long defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178271")) {
            return (Long) change.ipc$dispatch("178271", new Object[]{id, fileName, defaultValue});
        }
        // For id 2 and CPU_SCALING_CUR_FREQ the path is
        // /sys/devices/system/cpu/cpu2/cpufreq/scaling_cur_freq; no separator is added between the
        // index and fileName.
        return FileContent.readLong("/sys/devices/system/cpu/cpu" + id + fileName, defaultValue);
    }
}
