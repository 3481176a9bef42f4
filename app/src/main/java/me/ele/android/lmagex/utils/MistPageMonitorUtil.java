/*
 * Builds and sends page-monitoring events for mist pages through the EventReporter service
 * obtained from LMagexInitializer, covering first-screen page load, package update, package load,
 * package download and setState. Each public method follows the same path: an optional hand-off to
 * $ipChange, an early return when no EventReporter is registered, then string tags, double metric
 * values and an extras map assembled into HashMaps and passed to the reporter under the "LMagex"
 * group. Several methods also read a login flag from the StateProvider's PageState. Failures while
 * building or sending an event are caught and logged, so callers never see an exception from these
 * methods.
 */
package me.ele.android.lmagex.utils;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.loader.EventReporter;
import me.ele.android.lmagex.state.PageState;
import me.ele.android.lmagex.state.StateProvider;
import me.ele.android.lmagex.callback2.CallbackDispatcher;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.error.LMagexException;
import me.ele.android.lmagex.model.EmptyMonitor;
import me.ele.android.lmagex.model.TaskMonitor;
import me.ele.android.lmagex.model.TemplateModel2;

/**
 * mist 页面数据上报
 */

public class MistPageMonitorUtil {

    /**
     * Shared hook checked at the top of every method; when AndroidInstantRuntime reports support
     * for that method's id, the call is handed to it and the local body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Event names passed as the second argument to the reporter; each commit method uses exactly
     * one of them.
     */
    public static final String pageLoadEvent = "mp_page_load";
    public static final String resourceLoadEvent = "mp_resource_load";

    public static final String resourceDownloadEvent = "mp_resource_download";
    public static final String resourceUpdateEvent = "mp_resource_update";

    public static final String setStateEvent = "mp_setstate";

    /**
     * Tag keys for the local package version and the version carried by the template response.
     */
    public static final String packageVersionKey = "packageVersion";
    public static final String downloadPackageVersionKey = "downloadPackageVersion";

    //APM参数
    public static final String loadPackageTimeKey = "loadPackageTime";
    /**
     * These keys double as metric names in the reported values and as task names looked up in the
     * TaskMonitor by addTime, so renaming one changes both the lookup and the reported field.
     */
    public static final String loadIndexTplTimeKey = "loadIndexTplTime";
    public static final String createIndexMistItemTimeKey = "createIndexMistItemTime";
    public static final String businessTimeKey = "businessTime";
    public static final String buildDisplayNodeTimeKey = "buildDisplayNodeTime";
    public static final String nodeTransformTimeKey = "nodeTransformTime";
    public static final String modelCompareTimeKey = "modelCompareTime";
    public static final String modelMergeTimeKey = "modelMergeTime";
    public static final String preRenderTimeKey = "preRenderTime";
    public static final String renderTimeKey = "renderTime";
    public static final String layoutCompletedTimeKey = "layoutCompletedTime";
    public static final String containerTotalTimeKey = "containerTotalTime";
    public static final String setStateCountKey = "setStateCount";

    /**
     * Metric keys for a template's load duration and download duration.
     */
    public static final String loadTimeKey = "loadTime";
    public static final String downloadTimeKey = "downloadTime";

    private static final String TAG = "MistPageMonitorUtil";

    /**
     * 提交页面加载
     */
    public static void commitPageLoad(final PageContext2 pageContext, final TaskMonitor apmModel, int setStateCount, final boolean isAPM, int loadPackageVersion, int remotePackageVersion) {
        // Arguments are boxed into an Object array in parameter order; the dispatched call
        // replaces the whole method.
        if (AndroidInstantRuntime.support($ipChange , "77038")) {
            $ipChange.ipc$dispatch("77038" , new Object[]{ pageContext, apmModel, setStateCount, Boolean.valueOf(isAPM), loadPackageVersion, remotePackageVersion });
            return;
        }

        // Without a registered reporter the event is dropped silently, before any tag work is
        // done.
        EventReporter eventReporter = LMagexInitializer.getService(EventReporter.class);
        if (eventReporter == null) return;

        // An EmptyMonitor carries no timings, so it is logged as an error and nothing is sent.
        if (apmModel instanceof EmptyMonitor) {
            MagexLogger.logError(TAG, "commitPageLoad error monitor is EmptyMonitor");
            return;
        }

        // Login defaults to false and becomes the PageState's enabled flag only when both the
        // provider and its state are present.
        boolean isLogin = false;
        StateProvider stateProvider = LMagexInitializer.getService(StateProvider.class);
        if (stateProvider != null) {
            PageState pageState = stateProvider.getState();
            if (pageState != null) {
                isLogin = pageState.enabled;
            }
        }


        try {
            // Marks the monitor as first-screen before any tag is built; this flag stays set even
            // if a later step throws.
            apmModel.setFirstScreen(true);

            Map<String, String> tags = new HashMap<>();
            // Falls back to "UNKNOW" when the scene name is null or empty.
            tags.put("sceneName", !TextUtils.isEmpty(apmModel.getSceneName()) ? apmModel.getSceneName() : "UNKNOW");
            tags.put("debug", LMagexInitializer.isDebugMode() ? "1" : "0");
            tags.put("reportType", isAPM ? "apm" : "normal");
            // The monitor's biz name is sent as the error code, and success is "1" only when that
            // name is empty; for example a biz name of "E1" gives errorCode "E1" and success "0".
            tags.put("errorCode", apmModel.getBizName());
            tags.put("isTouched", apmModel.isTouched() ? "1" : "0");
            tags.put("success", TextUtils.isEmpty(apmModel.getBizName()) ? "1" : "0");
            tags.put("apmStatus", apmModel.getApmStatus() + "");
            tags.put("loadPackageVersion", loadPackageVersion + "");
            tags.put("remotePackageVersion", remotePackageVersion + "");
            tags.put("isLogin", isLogin ? "1" : "0");


            // Each addTime call copies one task duration from the monitor into this map under the
            // same key.
            Map<String, Double> values = new HashMap<>();
            addTime(values, apmModel, loadPackageTimeKey);
            addTime(values, apmModel, loadIndexTplTimeKey);
            addTime(values, apmModel, createIndexMistItemTimeKey);
            addTime(values, apmModel, businessTimeKey);
            addTime(values, apmModel, buildDisplayNodeTimeKey);
            addTime(values, apmModel, modelCompareTimeKey);
            addTime(values, apmModel, nodeTransformTimeKey);
            addTime(values, apmModel, modelMergeTimeKey);
            addTime(values, apmModel, preRenderTimeKey);
            addTime(values, apmModel, renderTimeKey);
            addTime(values, apmModel, layoutCompletedTimeKey);
            addTime(values, apmModel, "apmUsable");
            addTime(values, apmModel, "apmVisible");
            addTime(values, apmModel, "initPageParams");
            addTime(values, apmModel, "initController");
            addTime(values, apmModel, "inflateLayout");
            addTime(values, apmModel, "intRefreshManager");
            addTime(values, apmModel, "updateSceneConfigUI");
            addTime(values, apmModel, "intLoadingView");
            addTime(values, apmModel, "initView");
            addTime(values, apmModel, "initPageManager");
            addTime(values, apmModel, "firstBuildDisplayNodeTime");
            addTime(values, apmModel, "firstNodeTransformTime");
            addTime(values, apmModel, "firstRenderTime");
            // Container total time is read from the monitor under a fixed task name that differs
            // from the key it is stored under, which is why it does not go through addTime.
            values.put(containerTotalTimeKey, apmModel.getTaskDuration("\u5bb9\u5668\u9996\u5c4f\u5305\u542b\u7f51\u7edc\u52a0\u8f7d\u5b8c\u6210\u8017\u65f6") * 1.0);
            values.put(setStateCountKey, setStateCount * 1.0d);
            // Same success rule as the tag above, expressed as 1.0 or 0.0 so it can be aggregated
            // as a metric.
            values.put("success", !TextUtils.isEmpty(apmModel.getBizName()) ? 0.0 : 1.0);

            Map<String, Object> extra = new HashMap<>();
            // The monitor's biz version is sent as the error message in the extras.
            extra.put("errorMsg", apmModel.getBizVersion());

            eventReporter.reportMapEventWithMetrics("LMagex", pageLoadEvent, tags, values, extra);

        } catch (Throwable t) {
            // Any failure while building or reporting is only logged at debug level, so page
            // loading is not disturbed.
            MagexLogger.logDebugThrowable(TAG, "commitPageLoad error", t);
        }

    }

    /**
     * 提交包更新
     */
    public static void commitPackageUpdate(final PageContext2 pageContext, final TemplateModel2 templateModel, Throwable throwable, boolean isSync) {
        if (AndroidInstantRuntime.support($ipChange , "77015")) {
            $ipChange.ipc$dispatch("77015" , new Object[]{ pageContext, templateModel, throwable, isSync });
            return;
        }

        EventReporter eventReporter = LMagexInitializer.getService(EventReporter.class);
        if (eventReporter == null) return;

        boolean isLogin = false;
        StateProvider stateProvider = LMagexInitializer.getService(StateProvider.class);
        if (stateProvider != null) {
            PageState pageState = stateProvider.getState();
            if (pageState != null) {
                isLogin = pageState.enabled;
            }
        }

        // A null throwable means the update succeeded.
        boolean success = throwable == null;
        String version = "null";
        String respVersion = "null";

        try {
            // With a model and success, both versions come from the model; with a model but a
            // failure they stay "null"; with no model they become "UNKNOW".
            if (templateModel != null) {
                if (success) {
                    version = templateModel.fileVersion + "";
                    respVersion = templateModel.version + "";
                }
            } else {
                version = "UNKNOW";
                respVersion = "UNKNOW";
            }

            // Error code is "0" on success, the exception's own code for LMagexException,
            // otherwise "UNKNOW".
            String errorCode;
            if (success) {
                errorCode = "0";
            } else if (throwable instanceof LMagexException) {
                errorCode = ((LMagexException) throwable).getErrorCode();
            } else {
                errorCode = "UNKNOW";
            }

            Map<String, String> tags = new HashMap<>();
            // Scene name comes from the page context here, unlike the download and setState
            // events, which take a biz code.
            tags.put("sceneName", pageContext.getPageName());
            tags.put("debug", LMagexInitializer.isDebugMode() ? "1" : "0");
            tags.put("errorCode", errorCode);
            tags.put("success", success ? "1" : "0");
            tags.put(packageVersionKey, version);
            tags.put(downloadPackageVersionKey, respVersion);
            tags.put("isLogin", isLogin ? "1" : "0");
            tags.put("isSyncDownload", isSync ? "1" : "0");

            Map<String, Object> extras = new HashMap<>();
            // The error message is added only on failure, so a successful event carries empty
            // extras.
            if (!success) {
                extras.put("errorMsg", throwable.getMessage());
            }

            // Update events carry tags and extras only, with no metric values.
            eventReporter.reportMapEvent("LMagex", resourceUpdateEvent, tags, extras);
        } catch (Throwable t) {
            MagexLogger.logDebugThrowable(TAG, "commitPackageUpdate error", t);
        }

    }


    /**
     * 提交包加载耗时
     */
    public static void commitPackageLoad(final PageContext2 pageContext, final TemplateModel2 templateModel, Throwable throwable, boolean isSync) {

        if (AndroidInstantRuntime.support($ipChange , "76988")) {
            $ipChange.ipc$dispatch("76988" , new Object[]{ pageContext, templateModel, throwable, isSync });
            return;
        }

        EventReporter eventReporter = LMagexInitializer.getService(EventReporter.class);
        if (eventReporter == null) return;

        boolean isLogin = false;
        StateProvider stateProvider = LMagexInitializer.getService(StateProvider.class);
        if (stateProvider != null) {
            PageState pageState = stateProvider.getState();
            if (pageState != null) {
                isLogin = pageState.enabled;
            }
        }

        // Unlike the update event, the file version and load time are read from the model whether
        // or not loading failed.
        boolean success = throwable == null;
        String version = "UNKNOW";
        long loadTime = 0;

        try {
            if (templateModel != null) {
                version = templateModel.fileVersion + "";
                loadTime = templateModel.loadTime;
            }

            String errorCode;
            if (success) {
                errorCode = "0";
            } else if (throwable instanceof LMagexException) {
                errorCode = ((LMagexException) throwable).getErrorCode();
            } else {
                errorCode = "UNKNOW";
            }

            Map<String, String> tags = new HashMap<>();
            tags.put("sceneName", pageContext.getPageName());
            tags.put("debug", LMagexInitializer.isDebugMode() ? "1" : "0");
            tags.put("errorCode", errorCode);
            tags.put("success", success ? "1" : "0");
            tags.put(packageVersionKey, version);
            tags.put("isLogin", isLogin ? "1" : "0");
            tags.put("isSyncDownload", isSync ? "1" : "0");

            Map<String, Double> values = new HashMap<>();
            values.put("success", success ? 1.0 : 0.0);
            // Load time stays 0 when no model was given.
            values.put(MistPageMonitorUtil.loadTimeKey, loadTime * 1.0);

            Map<String, Object> extras = new HashMap<>();
            if (!success) {
                extras.put("errorMsg", throwable.getMessage());
            }

            eventReporter.reportMapEventWithMetrics("LMagex", resourceLoadEvent, tags, values, extras);
            // After reporting, the same tags and values are handed to the callback dispatcher
            // together with the model's load error message, using the page container cast to
            // LMagexView.
            CallbackDispatcher.getInstance().onViewStateChanged((LMagexView) pageContext.getPageManager().getPageContainer(), tags, values, null, templateModel.loadErrorMessage);
        } catch (Throwable t) {
            MagexLogger.logDebugThrowable(TAG, "commitPackageLoad error", t);
        }

    }

    /**
     * 提交包下载耗时
     */
    public static void commitPackageDownload(final String bizCode, final TemplateModel2 response, Throwable throwable, boolean isSync) {

        if (AndroidInstantRuntime.support($ipChange , "76977")) {
            $ipChange.ipc$dispatch("76977" , new Object[]{ bizCode, response, throwable, isSync });
            return;
        }

        EventReporter eventReporter = LMagexInitializer.getService(EventReporter.class);
        if (eventReporter == null) return;

        boolean success = throwable == null;
        String version = "UNKNOW";
        long downloadTime = 0;

        try {
            if (response != null) {
                // Download events report the response's version, not its file version.
                version = response.version + "";
                downloadTime = response.downloadTime;
            }

            String errorCode;
            if (success) {
                errorCode = "0";
            } else if (throwable instanceof LMagexException) {
                errorCode = ((LMagexException) throwable).getErrorCode();
            } else {
                errorCode = "UNKNOW";
            }

            Map<String, String> tags = new HashMap<>();
            tags.put("sceneName", bizCode);
            tags.put("debug", LMagexInitializer.isDebugMode() ? "1" : "0");
            tags.put("errorCode", errorCode);
            tags.put("success", success ? "1" : "0");
            tags.put(packageVersionKey, version);
            tags.put("isSyncDownload", isSync ? "1" : "0");

            Map<String, Double> values = new HashMap<>();
            values.put("success", success ? 1.0 : 0.0);
            // The same download duration is sent under two metric names.
            values.put("templateDownloadTime", downloadTime * 1.0);
            values.put(MistPageMonitorUtil.downloadTimeKey, downloadTime * 1.0);

            Map<String, Object> extras = new HashMap<>();
            if (!success) {
                extras.put("errorMsg", throwable.getMessage());
            }

            eventReporter.reportMapEventWithMetrics("LMagex", resourceDownloadEvent, tags, values, extras);
        } catch (Throwable t) {
            MagexLogger.logDebugThrowable(TAG, "commitPackageDownload error", t);
        }

    }

    public static void commitSetState(String bizCode, long total, long startSet, long preRenderCount, boolean success, Throwable throwable) {

        if (AndroidInstantRuntime.support($ipChange , "77066")) {
            $ipChange.ipc$dispatch("77066" , new Object[]{bizCode, total, startSet, preRenderCount, success, throwable});
            return;
        }

        EventReporter eventReporter = LMagexInitializer.getService(EventReporter.class);
        if (eventReporter == null) return;

        try {
            // A successful call gives "0"; a failure caused by TimeoutException gives "TIME_OUT";
            // any other failure, including a null throwable, gives "UNKNOW".
            String errorCode = success ? "0" : (throwable instanceof TimeoutException ? "TIME_OUT" : "UNKNOW");

            Map<String, String> tags = new HashMap<>();
            tags.put("sceneName", bizCode);
            tags.put("debug", LMagexInitializer.isDebugMode() ? "1" : "0");
            tags.put("errorCode", errorCode);
            tags.put("success", success ? "1" : "0");

            Map<String, Double> values = new HashMap<>();
            values.put("success", success ? 1.0 : 0.0);
            values.put("totalTime", total * 1.0);
            // The startSet argument is reported under the preRenderTime metric.
            values.put("preRenderTime", startSet * 1.0);
            values.put("preRenderCount", preRenderCount * 1.0);

            Map<String, Object> extras = new HashMap<>();
            if (!success) {
                // On failure the throwable is formatted by MagexLogger with an empty prefix rather
                // than reduced to its message.
                extras.put("errorMsg", MagexLogger.formatThrowable("", throwable));
            }

            eventReporter.reportMapEventWithMetrics("LMagex", setStateEvent, tags, values, extras);
        } catch (Throwable t) {
            MagexLogger.logDebugThrowable(TAG, "commitPackageDownload error", t);
        }

    }

    /**
     * Looks up the monitor's duration for a task name and stores it as a double under that same
     * name; for example key "renderTime" with a duration of 120 puts renderTime=120.0 into the
     * map.
     */
    private static void addTime(Map<String, Double> values, TaskMonitor monitor, String key) {
        if (AndroidInstantRuntime.support($ipChange , "77084")) {
            $ipChange.ipc$dispatch("77084" , new Object[]{ values, monitor, key });
            return;
        }

        values.put(key, monitor.getTaskDuration(key) * 1.0);
    }


}
