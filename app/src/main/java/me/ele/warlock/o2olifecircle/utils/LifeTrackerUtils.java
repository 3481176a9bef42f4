/*
 * Thin wrappers that send log lines and monitoring events under one fixed module tag, so callers
 * pass only their own tag or event name. Each method first offers the call to the instant-runtime
 * patch hook and runs its own body only when no patch claims it.
 */
package me.ele.warlock.o2olifecircle.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.log.ModuleLog;
import me.ele.log.MonitorLog;

public class LifeTrackerUtils {
    private static transient IpChange $ipChange;
    /**
     * Module name passed as the first argument of every log and monitor call in this class.
     */
    private static final String MODULE_TAG = "ElemeLifeCircle";

    //动态埋点CaseName
    public static final String ELEME_LIFECIRCLE_AUTOREFRESH = "ElemeLifcircleAutoRefresh";
    public static final String ELEME_LIFECIRCLE_LOADMORE = "ElemeLifecircleLoadMore";

    static {
        ReportUtil.addClassCallTime(-214050290);
    }

    public static void trackLog(String tag, int level, String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41873")) {
            ipChange.ipc$dispatch("41873", new Object[]{tag, Integer.valueOf(level), content});
        } else {
            ModuleLog.log(MODULE_TAG, tag, level, content);
        }
    }

    public static void monitorSuccess(String eventName, String ext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41868")) {
            ipChange.ipc$dispatch("41868", new Object[]{eventName, ext});
        } else {
            // Success events are sent with no extra map attached.
            MonitorLog.success(MODULE_TAG, eventName, ext, (Map) null);
        }
    }

    public static void monitorFailed(String eventName, String errCode, String errMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41862")) {
            ipChange.ipc$dispatch("41862", new Object[]{eventName, errCode, errMsg});
        } else {
            // Failure events always pass "1" in the argument before errCode, and attach no extra
            // map.
            MonitorLog.fail(MODULE_TAG, eventName, "1", errCode, errMsg, (Map) null);
        }
    }
}
