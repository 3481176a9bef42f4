/*
 * Reports two debug switches, each of which is on when a marker file exists under /data/local/tmp.
 * Each check reads the file system once per process and caches the answer in a Boolean field,
 * where null means not yet checked.
 */
package com.taobao.analysis.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

public class Switcher {
    // Hot-patch hook, set by the instant-run runtime
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(2138463854);
    }

    private static final String FULL_TRACE_LOG_SWITCH = "/data/local/tmp/.com_taobao_taobao_fulltrace_switcher";
    private static final String FULL_TRACE_V3_ENABLE = "/data/local/tmp/.com_taobao_taobao_full_trace_v3_enable";
    private static Boolean analysisEnable = null;
    private static Boolean fullTraceV3Enable = null;

    public static boolean isAnalysisEnable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114141")) {
            return ((Boolean) ipChange.ipc$dispatch("114141", new Object[0])).booleanValue();
        }
        // After the first call the cached value is returned, so creating or deleting the file
        // later has no effect until the process restarts.
        Boolean cached = analysisEnable;
        if (cached != null) {
            return cached.booleanValue();
        }
        boolean exists = new File(FULL_TRACE_LOG_SWITCH).exists();
        analysisEnable = new Boolean(exists);
        return exists;
    }

    public static boolean isLocalFullTraceV3Enable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114145")) {
            return ((Boolean) ipChange.ipc$dispatch("114145", new Object[0])).booleanValue();
        }
        Boolean cached = fullTraceV3Enable;
        if (cached != null) {
            return cached.booleanValue();
        }
        // Same lazy check as isAnalysisEnable, with its own cache field and its own file.
        boolean exists = new File(FULL_TRACE_V3_ENABLE).exists();
        fullTraceV3Enable = new Boolean(exists);
        return exists;
    }
}
