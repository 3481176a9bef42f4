/*
 * Reports template render and refresh outcomes to the monitoring layer. The public report methods
 * all end in sendMonitor, which builds number, string and object maps on the SearchExecutor thread
 * and records them under SEARCH_MONITOR. A non-null Exception is the only thing that marks a
 * report as a failure, so the error variants wrap their message in one. reportTestRender is a
 * separate debug-only path. It reads the render's start time by reflection and may take the
 * template version from a debug replace page. It then records a performance entry under
 * TEST_MONITOR, keyed by the shared static traceStartTime.
 */
package me.ele.search.utils;

import android.content.Context;

import com.taobao.android.searchbaseframe.util.SafeRunnable;
import com.taobao.android.xsearchplugin.muise.AbsMuiseRender;

import java.util.HashMap;

import me.ele.base.AppInfo2;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.DebugLog;
import me.ele.base.utils.StringUtils2;
import me.ele.search.SearchGlobal;
import me.ele.search.xsearch.session.SearchSession;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.Mtop;

public class WeexMonitor {

    private static final String SEARCH_MONITOR = "search_weex_monitor";
    private static final String TEST_MONITOR = "search_weex_test_monitor";

    public static void reportRender(Context ctx, String tItemType, String tVersion, long duration, int index) {
        // A null exception is what makes sendMonitor record success, and in that case the
        // errorCode of 0 is never written.
        reportInternal(ctx, tItemType, tVersion, duration, false,
                0, null, index);
    }

    public static void reportRefresh(Context ctx, String tItemType, String tVersion, long duration, int index) {
        reportInternal(ctx, tItemType, tVersion, duration, true,
                0, null, index);
    }

    public static void reportRenderError(Context ctx, String tItemType, String tVersion, long duration,
                                         int errorCode, String errorMsg, int index) {
        // The message is wrapped in an Exception only to carry text and a stack trace into the
        // error fields.
        reportInternal(ctx, tItemType, tVersion, duration, false,
                errorCode, new Exception(errorMsg), index);
    }

    public static void reportRefreshError(Context ctx, String tItemType, String tVersion, long duration,
                                          int errorCode, String errorMsg, int index) {
        reportInternal(ctx, tItemType, tVersion, duration, true,
                errorCode, new Exception(errorMsg), index);
    }

    public static void reportRenderWarning(Context ctx, String tItemType, String tVersion, long duration,
                                           int errorCode, String errorMsg, int index) {
        reportInternal(ctx, tItemType, tVersion, duration, false,
                errorCode, new Exception(errorMsg), index);
    }

    public static void reportRenderException(Context ctx, String tItemType, String tVersion, long duration,
                                           int errorCode, String errorMsg, int index) {
        reportInternal(ctx, tItemType, tVersion, duration, false,
                errorCode, new Exception(errorMsg), index);
    }

    public static void reportTempRender(Context ctx, String tItemType, String tVersion,
                                        Object tempErrCode, String from, int index) {
        // Temp reports use phase "temp_d" instead of "temp_r" and a duration of 0. Because an
        // exception is always passed, success is always recorded as 0, and tempErrCode ends up
        // only as text through String.valueOf.
        sendMonitor(ctx, tItemType, tVersion, 0, false, tempErrCode,
                new Exception(from), index, "temp_d");
    }

    private static void reportInternal(Context ctx, String tItemType, String tVersion, long duration,
                                       boolean refresh, Object errorCode, Exception exception, int index) {
        sendMonitor(ctx, tItemType, tVersion, duration, refresh, errorCode, exception, index, "temp_r");
    }

    private static void sendMonitor(final Context ctx, final String tItemType,
                                    final String tVersion, final long duration,
                                    final boolean refresh, final Object errorCode,
                                    final Exception exception, final int index, final String businessStage) {

        // The maps are built when the task runs on the executor, so session type and global flags
        // are read at that moment, not at the time of the call.
        SearchExecutor.getInstance().post(new SafeRunnable() {
            @Override
            public void runSafe() {
                HashMap<String, Number> numberMap = new HashMap<>();
                // For example, reportRender records success=1 and reportRenderError records
                // success=0.
                numberMap.put("success", exception == null ? 1 : 0);
                numberMap.put("duration", duration);

                HashMap<String, String> stringMap = new HashMap<>();
                stringMap.put("tItemType", tItemType);
                stringMap.put("tVersion", tVersion);
                stringMap.put("index", String.valueOf(index));
                stringMap.put("phase", businessStage);
                stringMap.put("channelCode", SearchSession.getInstance(ctx).getTypeString());
                stringMap.put("esearch", SearchGlobal.getInstance(ctx).isEnabledFalse() ? "1" : "0");
                ApfMonitor.appendChannelCode(ctx, stringMap);

                // objectMap stays null on success, so only failures carry errorMsg and errorStack.
                HashMap<String, Object> objectMap = null;
                if (exception != null) {
                    objectMap = new HashMap<>();
                    objectMap.put("errorMsg", exception.getMessage());
                    objectMap.put("errorStack", ApfMonitor.getStackTrace(exception));
                    // errorType and renderType never appear together: failures record the code,
                    // and only successes record whether the call was a refresh.
                    stringMap.put("errorType", String.valueOf(errorCode));
                } else {
                    stringMap.put("renderType", refresh ? "refresh" : "render");
                }

                ApfMonitor.getInstance().recordMetricsWithTag(
                        SEARCH_MONITOR, numberMap, stringMap, objectMap, "Eleme_Search", ctx);
            }
        });
    }

    // set once on first report, used as traceId
    private static long traceStartTime;

    public static void reportTestRender(AbsMuiseRender render, String tItemType,
                                        String tVersion, boolean isRefresh) {
        // Runs only in debuggable builds with the UT scene switch on. The null check guards the
        // reflection read below and the later getActivity call.
        if (!AppUtils2.isDebuggable(AppInfo2.getContext()) ||
                !SearchViewUtils.isUtSceneEnabled() || render == null) {
            return;
        }

        long duration = 0;
        // Reads the render's private start timestamp by reflection. If it is unavailable, duration
        // stays 0. For example, start=1000 and now=1250 give 250 ms.
        final Long start = (Long) SearchViewUtils.getFieldValue(AbsMuiseRender.class, "mStart", render);
        if (start != null) {
            duration = (System.currentTimeMillis() - start);
        }

        // the debug replace page may override the template version
        String tVersion_ = tVersion;
        try {
            // Reads static fields of the debug replace page. If the class is absent, the exception
            // is caught and the caller's version is kept. The page's version, which may be null,
            // is used only when its stored type matches this item type.
            Class c = Class.forName("me.ele.search.debug.MuiseReplaceActivity");
            String activityType = (String) SearchViewUtils.getFieldValue(c, "tItemType", null);
            String activityVersion = (String) SearchViewUtils.getFieldValue(c, "tVersion", null);
            if (StringUtils2.equalsIgnoreNull(activityType, tItemType)) {
                tVersion_ = activityVersion;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The cold-start flag is captured before posting, so the record reflects the state at call
        // time rather than when the task runs.
        final boolean isCold = SearchLaunchState.coldStart;
        final String version = tVersion_;
        DebugLog.logDebug("SearchWeexMonitor", "type=" + tItemType + ", time=" + duration);
        final long _duration = duration;
        SearchExecutor.getInstance().post(new SafeRunnable() {
            @Override
            public void runSafe() {
                // Set on the executor thread by the first test report. Every later test report in
                // the process reuses the same value as its traceId.
                if (traceStartTime == 0) {
                    traceStartTime = System.currentTimeMillis();
                }

                HashMap<String, String> stringMap = new HashMap<>();
                stringMap.put("traceId", String.valueOf(traceStartTime));
                stringMap.put("tItemType", tItemType);
                stringMap.put("tVersion", version);
                stringMap.put("isCold", String.valueOf(isCold ? 1 : 0));
                stringMap.put("renderType", isRefresh ? "refresh" : "render");

                // env is added only when a Mtop instance and its config are present. PREPARE maps
                // to "pre" and every other mode maps to "online".
                Mtop mtop = Mtop.getInstance(null);
                if (mtop != null && mtop.getMtopConfig() != null) {
                    stringMap.put("env", mtop.getMtopConfig().envMode == EnvModeEnum.PREPARE ? "pre" : "online");
                }

                // The render is captured by the task, and its activity is read only when the task
                // runs.
                ApfMonitor.getInstance().recordPerformance(
                        TEST_MONITOR, _duration, null, stringMap, null, render.getActivity());
            }
        });
    }

}
