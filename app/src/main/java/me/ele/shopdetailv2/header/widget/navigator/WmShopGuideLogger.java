/*
 * Static logging and tracking helpers for the shop guide. Log calls go to LogFacade with an empty
 * first argument and the module name. Every MTOP report method funnels into reportMtopError, which
 * hands the response to SlsTrackUtils under the WMShopGuide tag. Menu block exposure and clicks
 * are recorded with SlsTrackUtils.trackResult under the same tag.
 */
package me.ele.shopdetailv2.header.widget.navigator;

import android.util.Log;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

import me.ele.android.wm_framework.utils.SlsTrackUtils;
import me.ele.log.LogFacade;
import mtopsdk.mtop.domain.MtopResponse;

public class WmShopGuideLogger {
    private static transient IpChange $ipChange;
    /**
     * Passed as the first argument of every LogFacade call here.
     */
    private static final String EMPTY = "";
    private static final String LOG_TAG = "WMShopGuide";

    static {
        ReportUtil.addClassCallTime(-1754814188);
    }

    public static void logError(String module, String msg, Throwable t) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2921")) {
            ipChange.ipc$dispatch("2921", new Object[]{module, msg, t});
        } else {
            final String errorLog = msg + EMPTY + stackTraceToString(t);
            // LogFacade receives the message and the throwable as separate arguments.
            LogFacade.logError(EMPTY, module, msg, t);
        }
    }

    public static void logInfo(String module, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2931")) {
            ipChange.ipc$dispatch("2931", new Object[]{module, msg});
        } else {
            // Logged at Log.INFO through logLong; logWarn does the same at Log.WARN.
            LogFacade.logLong(EMPTY, module, Log.INFO, msg);
        }
    }

    public static void logWarn(String module, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2938")) {
            ipChange.ipc$dispatch("2938", new Object[]{module, msg});
        } else {
            LogFacade.logLong(EMPTY, module, Log.WARN, msg);
        }
    }

    /**
     * Returns an empty string for null; otherwise the text printStackTrace writes, cause chain
     * included, captured through a StringWriter so nothing goes to the console.
     */
    @NonNull
    public static String stackTraceToString(Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2915")) {
            return (String) ipChange.ipc$dispatch("2915", new Object[]{throwable});
        } else {
            if (throwable == null) {
                return "";
            } else {
                StringWriter writer = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer);
                throwable.printStackTrace(printWriter);
                return writer.toString();
            }
        }
    }

    /**
     * Every MTOP report method below delegates here, so the tracked record is the same whichever
     * of them a caller uses.
     */
    public static void reportMtopError(MtopResponse mtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2973")) {
            ipChange.ipc$dispatch("2973", new Object[]{mtopResponse});
        } else {
            SlsTrackUtils.trackResponse(LOG_TAG, mtopResponse);
        }
    }

    /**
     * Failure, timeout, network and data errors are separate entry points but all produce the same
     * reportMtopError record.
     */
    public static void reportMtopFailure(MtopResponse mtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2910")) {
            ipChange.ipc$dispatch("2910", new Object[]{mtopResponse});
        } else {
            reportMtopError(mtopResponse);
        }
    }

    public static void reportMtopTimeout(MtopResponse mtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2904")) {
            ipChange.ipc$dispatch("2904", new Object[]{mtopResponse});
        } else {
            reportMtopError(mtopResponse);
        }
    }

    public static void reportMtopNetworkError(MtopResponse mtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2966")) {
            ipChange.ipc$dispatch("2966", new Object[]{mtopResponse});
        } else {
            reportMtopError(mtopResponse);
        }
    }

    public static void reportMtopDataError(MtopResponse mtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2958")) {
            ipChange.ipc$dispatch("2958", new Object[]{mtopResponse});
        } else {
            reportMtopError(mtopResponse);
        }
    }

    /**
     * Exposure is tracked with true and an empty block id and name; reportMenuBlockClick passes
     * false with the real id and name, and both share the "-1" and menuBlock arguments.
     */
    public static void reportMenuBlockExposure() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2950")) {
            ipChange.ipc$dispatch("2950", new Object[0]);
        } else {
            SlsTrackUtils.trackResult(LOG_TAG, true, "-1", "menuBlock", "", "");
        }
    }

    public static void reportMenuBlockClick(String blockId, String blockName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2946")) {
            ipChange.ipc$dispatch("2946", new Object[]{blockId, blockName});
        } else {
            SlsTrackUtils.trackResult(LOG_TAG, false, "-1", "menuBlock", blockId, blockName);
        }
    }
}
