/*
 * Tags a chain of launch-related events with one random session id, so events from the same launch
 * can be grouped in the local log. startSession or startHotSession sets the shared static
 * sessionId, depending on the launch-type fields they read. clearSession empties it, and while it
 * is empty recordExternalLink and recordExternalLinkWithMsg drop their events. Each recorded event
 * is written from a TaskCoordinator task rather than the calling thread, as a map built by
 * buildLinkParams. The string constants are event tags for callers to pass.
 */
package me.ele.base.utils;

import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.impl.processor.launcher.LauncherProcessor;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.base.DebugConfig;
import me.ele.base.log.LogUtil;
import me.ele.base.task.TaskCoordinator;
import me.ele.log.LogUtil2;

public class ExternalLinkStat {

    private static transient IpChange $ipChange;

    public static final String APP_ON_CREATE = "applicationOnCreate";
    public static final String ROUTE_ACTIVITY_ON_CREATE = "routeActivityOnCreate";
    public static final String PRELOAD_PAGE = "preloadPage";
    public static final String HANDLE_TRAFFIC = "handleTraffic";
    public static final String PAGE_ON_RESUME = "pageOnResume";
    public static final String PAGE_ON_PAUSE = "pageOnPause";
    public static final String WEBVIEW_ATTACH = "webviewAttach";

    /**
     * Shared by all methods. It is null before any start and "" after clearSession, and
     * TextUtils.isEmpty treats both as no session.
     */
    private static String sessionId;

    private static final String LOG_TAG = "ExternalLinkStat";

    public static void startSession() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70479")) {
            ipChange.ipc$dispatch("70479", new Object[0]);
            return;
        }
        // A session starts only when LaunchStrategy.launchType is non-empty; otherwise any
        // previous id is kept unchanged.
        if (!TextUtils.isEmpty(LaunchStrategy.launchType)) {
            ExternalLinkStat.sessionId = UUID.randomUUID().toString();
        }
    }

    public static void recordExternalLink(String tag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70483")) {
            ipChange.ipc$dispatch("70483", new Object[]{tag});
            return;
        }
        // Passing "" means the logged map carries no content entry.
        recordExternalLinkWithMsg(tag, "");
    }

    public static void recordExternalLinkWithMsg(final String tag, final String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70485")) {
            ipChange.ipc$dispatch("70485", new Object[]{tag, msg});
            return;
        }
        // The id is read once and captured, so a task still queued when clearSession or a new
        // start runs logs the id current at record time.
        final String uuid = ExternalLinkStat.sessionId;
        if (!TextUtils.isEmpty(uuid)) {
            TaskCoordinator.execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "70445")) {
                        ipChange.ipc$dispatch("70445", new Object[]{this});
                        return;
                    }
                    LogUtil2.logMapLocal(LOG_TAG, tag, Log.INFO, buildLinkParams(uuid, msg));
                    // The extra console line appears only when DebugConfig.DEBUG is set.
                    if (DebugConfig.DEBUG) {
                        LogUtil.debug("ExternalLinkStatUtil", "tag:" + tag + "   msg:" + msg + "     uuid:" + uuid);
                    }
                }

            });
        }
    }

    public static void startHotSession() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70492")) {
            ipChange.ipc$dispatch("70492", new Object[0]);
            return;
        }
        // Only a launcherType of exactly "HOT" replaces the id; any other value keeps the current
        // session.
        if (TextUtils.equals(LauncherProcessor.launcherType, "HOT")) {
            ExternalLinkStat.sessionId = UUID.randomUUID().toString();
        }
    }

    public static void clearSession() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70470")) {
            ipChange.ipc$dispatch("70470", new Object[0]);
            return;
        }
        // Setting "" rather than null still makes recordExternalLinkWithMsg skip events, because
        // both count as empty.
        ExternalLinkStat.sessionId = "";
    }

    private static Map buildLinkParams(String uuid, String msg) {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "70476");
        if (isSupport) {
            return (Map) ipChange.ipc$dispatch("70476", new Object[]{uuid, msg});
        }

        // The uuid key is always present; content is added only for a non-empty msg.
        Map<String, String> attrs = new HashMap<>();
        attrs.put("uuid", uuid);
        if (!TextUtils.isEmpty(msg)) {
            attrs.put("content", msg);
        }
        return attrs;
    }

}
