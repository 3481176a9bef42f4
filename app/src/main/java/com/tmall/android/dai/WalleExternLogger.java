/*
 * Wraps LogUtil's log-and-report calls behind a per-tag, per-level switch. Each method asks
 * SdkContext whether extern logging is enabled for the tag and a level letter ("v", "d", "i", "w"
 * or "e"). It forwards the message only when that check passes and otherwise drops it silently.
 * Letters and LogUtil calls do not pair one-to-one: verbose goes through dAndReport and warning
 * through eAndReport, so those differ from the debug and error methods only in which switch
 * enables them.
 */
package com.tmall.android.dai;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.mrt.utils.LogUtil;
import com.tmall.android.dai.internal.SdkContext;

public class WalleExternLogger {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-265855885);
    }

    /**
     * Gated on "v" but logged through dAndReport, so an enabled verbose message comes out exactly
     * like a debug one.
     */
    public static void logVAndReport(String tag, String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164759")) {
            ipChange.ipc$dispatch("164759", new Object[]{tag, content});
            return;
        }
        if (SdkContext.getInstance().isEnableExternLog(tag, "v")) {
            LogUtil.dAndReport(tag, content);
        }
    }

    public static void logDAndReport(String tag, String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164702")) {
            ipChange.ipc$dispatch("164702", new Object[]{tag, content});
            return;
        }
        if (SdkContext.getInstance().isEnableExternLog(tag, "d")) {
            LogUtil.dAndReport(tag, content);
        }
    }

    public static void logIAndReport(String tag, String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164747")) {
            ipChange.ipc$dispatch("164747", new Object[]{tag, content});
            return;
        }
        if (SdkContext.getInstance().isEnableExternLog(tag, "i")) {
            LogUtil.iAndReport(tag, content);
        }
    }

    /**
     * Gated on "w" yet emitted via eAndReport, so the output cannot be told apart from
     * logEAndReport; only the enabling switch is separate.
     */
    public static void logWAndReport(String tag, String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164767")) {
            ipChange.ipc$dispatch("164767", new Object[]{tag, content});
            return;
        }
        if (SdkContext.getInstance().isEnableExternLog(tag, "w")) {
            LogUtil.eAndReport(tag, content);
        }
    }

    /**
     * Same as the two-argument form, but the throwable is also passed on to eAndReport.
     */
    public static void logWAndReport(String tag, String content, Throwable tr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164775")) {
            ipChange.ipc$dispatch("164775", new Object[]{tag, content, tr});
            return;
        }
        if (SdkContext.getInstance().isEnableExternLog(tag, "w")) {
            LogUtil.eAndReport(tag, content, tr);
        }
    }

    public static void logEAndReport(String tag, String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164720")) {
            ipChange.ipc$dispatch("164720", new Object[]{tag, content});
            return;
        }
        if (SdkContext.getInstance().isEnableExternLog(tag, "e")) {
            LogUtil.eAndReport(tag, content);
        }
    }

    /**
     * The throwable goes to eAndReport along with the message, gated on the same "e" switch as the
     * two-argument form.
     */
    public static void logEAndReport(String tag, String content, Throwable tr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164730")) {
            ipChange.ipc$dispatch("164730", new Object[]{tag, content, tr});
            return;
        }
        if (SdkContext.getInstance().isEnableExternLog(tag, "e")) {
            LogUtil.eAndReport(tag, content, tr);
        }
    }
}
