/*
 * Static logging and metrics helpers for the home feed's edge computing flow. debug and
 * debugAndLog write only when the message is non-empty and the app is debuggable, while info and
 * error write any non-empty message; every output except debug goes to both LwalleLog and
 * LogFacade. Each of the three report methods builds a string dimension map and an object
 * attachment map and sends them synchronously to APFAnswers as a page-view event under
 * EDGE_MODULE. It then posts a Runnable to MainPoster that later logs the same two maps through
 * LogFacade at level 4.
 */
package me.ele.homepage.edgelog;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lwalle.LwalleLog;
import me.ele.base.BaseApplication;
import me.ele.base.thread.MainPoster;
import me.ele.base.utils.AppUtils2;
import me.ele.log.LogFacade;
import me.ele.wp.apfanswers.APFAnswers;

public class EdgeLog {
    /**
     * Shared by every static method here: when it supports a method's id string, that method
     * passes its boxed arguments to ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;

    public static final String TAG = "FeedsEdgeLog";
    /**
     * Only debug, debugAndLog, info, error and logError check this flag; the three report methods
     * send their events regardless of it.
     */
    public static final boolean ENABLED = true;

    public static final String EDGE_MODULE = "AlscEdgeComputing";
    public static final String JARVIS_TRIGGER_COUNT_KEY = "AEC_Jarvis_Trigger_Count";
    public static final String REFRESH_COUNT_KEY = "AEC_JT_EdgeHome_Refresh_Count";
    public static final String WIND_COUNT_KEY = "AEC_JT_EdgeHome_Wind_Count";

    static {
        // Runs once, when the class is initialized.
        ReportUtil.addClassCallTime(946149812);
    }

    /**
     * Writes to LogFacade only, at level 3; it does nothing for a null or empty msg, and nothing
     * in a non-debuggable build.
     */
    public static void debug(String subTag, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9037")) {
            change.ipc$dispatch("9037", new Object[]{subTag, msg});
        } else if (ENABLED) {
            if (!TextUtils.isEmpty(msg) && AppUtils2.isDebuggable(BaseApplication.get())) {
                LogFacade.logLong(TAG, subTag, 3, msg);
            }
        }
    }

    /**
     * Same gate as debug, but also writes to LwalleLog under a prefixed tag, so subTag "rerank" is
     * logged there as "FeedsEdgeLog:rerank".
     */
    public static void debugAndLog(String subTag, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8963")) {
            change.ipc$dispatch("8963", new Object[]{subTag, msg});
        } else if (ENABLED) {
            if (!TextUtils.isEmpty(msg) && AppUtils2.isDebuggable(BaseApplication.get())) {
                LwalleLog.logDebug("FeedsEdgeLog:" + subTag, msg);
                LogFacade.logLong(TAG, subTag, 3, msg);
            }
        }
    }

    /**
     * Unlike the debug methods, there is no debuggable check, so this also logs in release builds;
     * the LogFacade level is 4.
     */
    public static void info(String subTag, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8949")) {
            change.ipc$dispatch("8949", new Object[]{subTag, msg});
        } else if (ENABLED) {
            if (!TextUtils.isEmpty(msg)) {
                LwalleLog.logInfo("FeedsEdgeLog:" + subTag, msg);
                LogFacade.logLong(TAG, subTag, 4, msg);
            }
        }
    }

    /**
     * t may be null. An empty msg suppresses both writes even when t is present, and LwalleLog
     * receives only the message, not the throwable.
     */
    public static void error(String subTag, String msg, Throwable t) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8969")) {
            change.ipc$dispatch("8969", new Object[]{subTag, msg, t});
        } else if (ENABLED) {
            if (!TextUtils.isEmpty(msg)) {
                LwalleLog.logError("FeedsEdgeLog:" + subTag, msg);
                LogFacade.logError(TAG, subTag, msg, t);
            }
        }
    }

    /**
     * The tag argument becomes error's subTag, and no throwable is passed.
     */
    public static void logError(String tag, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8985")) {
            change.ipc$dispatch("8985", new Object[]{tag, msg});
        } else if (ENABLED) {
            error(tag, msg, null);
        }
    }

    /**
     * 上报重排触发打点
     *
     * @param newModel         是否为新容器
     * @param triggerName      触发名称
     * @param useJarvis        是否成功
     * @param triggerOrderList 顺位是否发生变化
     * @param costTime         触发任务接口耗时
     * @param failedReason     任务失败原因
     */
    public static void reportJarvisTrigger(boolean newModel, String triggerName, boolean useJarvis, boolean triggerOrderList, long costTime, String failedReason) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9011")) {
            change.ipc$dispatch("9011", new Object[]{newModel, triggerName, useJarvis, triggerOrderList, costTime, failedReason});
            // The return keeps the forwarded call from also sending the event below.
            return;
        }
        // Dimension values are all strings, so the booleans are turned into "true" or "false".
        Map<String, String> dimensionParam = new HashMap<>();
        dimensionParam.put("success", String.valueOf(useJarvis));
        // String concatenation turns "scroll" into "rerank_scroll" and a null triggerName into
        // "rerank_null".
        dimensionParam.put("triggerName", "rerank_" + triggerName);
        dimensionParam.put("rerankResult", triggerOrderList ? "orderChange" : "noChange");
        dimensionParam.put("newContainer", String.valueOf(newModel));

        // costTime is stored boxed as a Long. failedResult is added only for a non-empty reason,
        // so successful runs carry just costTime.
        Map<String, Object> attachment = new HashMap<>();
        attachment.put("costTime", costTime);
        if (!TextUtils.isEmpty(failedReason)) {
            attachment.put("failedResult", failedReason);
        }

        // The event is sent on the calling thread, before the log line below is posted.
        APFAnswers.getInstance().trackPageViewWithType(JARVIS_TRIGGER_COUNT_KEY, attachment, dimensionParam, EDGE_MODULE, null);
        // Tells the two container kinds apart in the log subtag, e.g. newModel true gives
        // "AEC_Jarvis_Trigger_Count,EFRerank".
        final String resultTag = newModel ? "EFRerank" : "EDRerank";
        // The Runnable reads these same map instances rather than copies. They are not changed
        // after this point, so the log matches what was sent.
        final Map<String, String> finalMap = dimensionParam;
        final Map<String, Object> finalAttachment = attachment;
        // The log write is deferred to MainPoster, so it runs after this method returns.
        MainPoster.post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1283096255);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "8924")) {
                    change1.ipc$dispatch("8924", new Object[]{this});
                } else {
                    // Both maps are always created above, so the "null" branches of the format
                    // never apply here.
                    LogFacade.logLong(TAG, JARVIS_TRIGGER_COUNT_KEY + ',' + resultTag, 4, String.format("dimensionParam=%s, extra=%s", finalMap == null ? "null" : finalMap.toString(), finalAttachment != null ? finalAttachment.toString() : "null"));
                }
            }
        });
    }


    /**
     * 上报首页边缘刷新打点
     *
     * @param isGeckoModel        是否为新容器
     * @param triggerName         触发名称
     * @param finalSucc           是否成功
     * @param validAllRefreshData 边缘结果
     * @param costTime            触发任务接口耗时
     * @param errorMsg            任务失败原因
     */
    public static void reportEdgeHomeRefresh(boolean isGeckoModel, String triggerName, boolean finalSucc, boolean validAllRefreshData, long costTime, String errorMsg) {
        // Same sequence as reportJarvisTrigger, but under REFRESH_COUNT_KEY. validAllRefreshData
        // goes into "edgeResult", and the trigger name still gets the "rerank_" prefix.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8995")) {
            change.ipc$dispatch("8995", new Object[]{isGeckoModel, triggerName, finalSucc, validAllRefreshData, costTime, errorMsg});
            return;
        }
        Map<String, String> info = new HashMap<>();
        info.put("success", String.valueOf(finalSucc));
        info.put("triggerName", "rerank_" + triggerName);
        info.put("edgeResult", String.valueOf(validAllRefreshData));
        info.put("newContainer", String.valueOf(isGeckoModel));

        Map<String, Object> extra = new HashMap<>();
        if (!TextUtils.isEmpty(errorMsg)) {
            extra.put("failedResult", errorMsg);
        }
        // Here failedResult is put before costTime, but both go into a HashMap, so the order of
        // the puts has no effect.
        extra.put("costTime", costTime);
        APFAnswers.getInstance().trackPageViewWithType(REFRESH_COUNT_KEY, extra, info, EDGE_MODULE, null);
        // isGeckoModel true gives subtag "AEC_JT_EdgeHome_Refresh_Count,EFRefresh", false gives
        // "...,EDRefresh".
        final String resultTag = isGeckoModel ? "EFRefresh" : "EDRefresh";
        final Map<String, String> finalInfo = info;
        final Map<String, Object> finalExtra = extra;
        MainPoster.post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1283096254);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "8911")) {
                    change1.ipc$dispatch("8911", new Object[]{this});
                } else {
                    LogFacade.logLong(TAG, REFRESH_COUNT_KEY + ',' + resultTag, 4, String.format("dimensionParam=%s, extra=%s", finalInfo == null ? "null" : finalInfo.toString(), finalExtra != null ? finalExtra.toString() : "null"));
                }
            }
        });
    }

    /**
     * 上报首页边缘 Wind 打点
     *
     * @param isGeckoModel 是否为新容器
     * @param triggerName  触发名称
     * @param finalSucc    是否成功
     * @param isEdgeResult 边缘结果
     * @param costTime     触发任务接口耗时
     * @param errorMsg     任务失败原因
     */
    public static void reportEdgeHomeWind(boolean isGeckoModel, String triggerName, boolean finalSucc, boolean isEdgeResult, long costTime, String errorMsg) {
        // Same sequence as reportEdgeHomeRefresh, under WIND_COUNT_KEY, with isEdgeResult as
        // "edgeResult".
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9024")) {
            change.ipc$dispatch("9024", new Object[]{isGeckoModel, triggerName, finalSucc, isEdgeResult, costTime, errorMsg});
            return;
        }
        Map<String, String> info = new HashMap<>();
        info.put("success", String.valueOf(finalSucc));
        info.put("triggerName", "rerank_" + triggerName);
        info.put("edgeResult", String.valueOf(isEdgeResult));
        info.put("newContainer", String.valueOf(isGeckoModel));

        Map<String, Object> extra = new HashMap<>();
        if (!TextUtils.isEmpty(errorMsg)) {
            extra.put("failedResult", errorMsg);
        }
        extra.put("costTime", costTime);
        // Unlike the other two reports, no resultTag is derived from the container flag here.
        APFAnswers.getInstance().trackPageViewWithType(WIND_COUNT_KEY, extra, info, EDGE_MODULE, null);
        final Map<String, String> finalInfo = info;
        final Map<String, Object> finalExtra = extra;
        MainPoster.post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1283096253);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "9052")) {
                    change1.ipc$dispatch("9052", new Object[]{this});
                } else {
                    // The subtag is always "AEC_JT_EdgeHome_Wind_Count,EFSmartWind"; isGeckoModel
                    // shows up only as "newContainer" inside the logged map.
                    LogFacade.logLong(TAG, WIND_COUNT_KEY + ',' + "EFSmartWind", 4, String.format("dimensionParam=%s, extra=%s", finalInfo == null ? "null" : finalInfo.toString(), finalExtra != null ? finalExtra.toString() : "null"));
                }
            }
        });
    }
}
