/*
 * Tags startup and page-flow events with a random per-session UUID and logs them off the calling
 * thread. A session starts with startSession (when BizStrategyInit.dataList is non-empty) or
 * startHotSession (when the launcher type is "HOT"), and clearSession ends it. reportStat drops
 * events while no session id is set. Otherwise it queues a task on TaskExecutor2 that sends the
 * tag and a small parameter map through LogFacade.logMap under the ExternalLinkStat tag.
 */
package me.ele.base.utils;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.monitor.impl.processor.launcher.LauncherProcessor;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.ele.altriax.launcher.biz.strategy.BizStrategyInit;
import me.ele.base.AppState;
import me.ele.base.debug.TaskExecutor2;
import me.ele.log.LogFacade;

public class LinkStatUtils {

    public static final String APPLICATION_ON_CREATE = "applicationOnCreate";
    public static final String ROUTE_ACTIVITY_ON_CREATE = "routeActivityOnCreate";
    public static final String PRELOAD_PAGE = "preloadPage";
    public static final String HANDLE_TRAFFIC = "handleTraffic";
    public static final String PAGE_ON_RESUME = "pageOnResume";
    public static final String PAGE_ON_PAUSE = "pageOnPause";
    public static final String WEBVIEW_ATTACH = "webviewAttach";
    private static final String TAG = "ExternalLinkStat";
    /**
     * Written by the start and clear methods and read by reportStat. It is null before any session
     * starts and empty after clearSession, and both states stop reporting.
     */
    private static String currentUuid;

    public static void startSession() {
        if (!TextUtils.isEmpty(BizStrategyInit.dataList)) {
            currentUuid = UUID.randomUUID().toString();
        }
    }

    public static void reportStat(String tag) {
        // With an empty message, buildParams adds no content entry, so only the uuid is sent.
        reportStat(tag, "");
    }

    public static void reportStat(final String tag, final String msg) {
        // The id is read once here, so the queued task reports under the session active at call
        // time, even if clearSession or a new session runs before the task does.
        final String uuid = currentUuid;
        if (!TextUtils.isEmpty(uuid)) {
            TaskExecutor2.execute(new Runnable() {
                @Override
                public void run() {
                    LogFacade.logMap(TAG,
                            tag,
                            4,
                            buildParams(uuid, msg));
                    if (AppState.isDebugMode) {
                        Log.d("ExternalLinkStatUtil", "tag:" + tag + "   msg:" + msg + "     uuid:" + uuid);
                    }
                }
            });
        }
    }

    public static void startHotSession() {
        if (TextUtils.equals(LauncherProcessor.launcherType, "HOT")) {
            currentUuid = UUID.randomUUID().toString();
        }
    }

    public static void clearSession() {
        currentUuid = "";
    }

    /**
     * The map always holds the uuid and holds a content entry only for a non-empty msg. For
     * example, msg "" yields a map with the uuid alone.
     */
    private static Map buildParams(String uuid, String msg) {
        Map map = new HashMap();
        map.put("uuid", uuid);
        if (!TextUtils.isEmpty(msg)) {
            map.put("content", msg);
        }
        return map;
    }
}
