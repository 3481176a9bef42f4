/*
 * Static helpers that each report one dynamic feature event to UTTrackerUtil.trackEvent under
 * their own event-name constant. Every helper builds its property map inside a task handed to
 * TaskCoordinator.execute, so the map is built and sent when that task runs, and the caller gets
 * nothing back. The simpler helpers send a few fixed fields each. trackDownload turns a numeric
 * stage and result code into start or finish events that carry the split file's details.
 */
package me.ele.dynamic.track;

import android.text.TextUtils;

import com.alibaba.android.split.SplitFileInfo;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.AppLogger;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.router.RouteRequest;

public class FlexaTrackUtil {

    private static final String TAG = "FlexaTrackUtil";

    /**
     * Event names passed to UTTrackerUtil.trackEvent, one for each helper below.
     */
    public static final String EVENT_MERGE_MAP = "flexa_merge_map";
    public static final String EVENT_INTERCEPT = "flexa_intercept";
    public static final String EVENT_INTERCEPT_INSTALL = "flexa_intercept_install";
    public static final String EVENT_INTERCEPT_INSTALL_FAILED = "flexa_intercept_install_failed";
    public static final String EVENT_IDLE_INSTALL = "flexa_idle_install";
    public static final String EVENT_ALREADY_INSTALLED = "flexa_already_installed";
    public static final String EVENT_DOWNLOAD = "flexa_download";
    public static final String EVENT_COPY_FINISH = "flexa_copy_finish";
    public static final String EVENT_MD5_VERIFY_FAILED = "flexa_md5_verify_failed";

    /**
     * Reports a merge-map result for the bundle, with success sent as "1" or "0" and errorMsg
     * passed through unchanged.
     */
    public static void trackMergeMap(final String bundleName, final boolean success, final String errorMsg) {
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> properties = new HashMap<>();
                properties.put("bundle", bundleName);
                properties.put("success", success ? "1" : "0");
                properties.put("errorMsg", errorMsg);
                UTTrackerUtil.trackEvent(EVENT_MERGE_MAP, properties);
            }
        });
    }

    public static void trackIntercept(final String bundleName, final RouteRequest routeRequest) {
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> properties = new HashMap<>();
                properties.put("bundle", bundleName);
                // A null request leaves the scheme property out; otherwise its toString text is
                // sent as the scheme.
                if (routeRequest != null) {
                    properties.put("scheme", routeRequest.toString());
                }
                UTTrackerUtil.trackEvent(EVENT_INTERCEPT, properties);
            }
        });
    }

    /**
     * Sends only the bundle name, as do trackInterceptInstall and trackIdleInstall below.
     */
    public static void trackAlreadyInstalled(final String bundleName) {
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> properties = new HashMap<>();
                properties.put("bundle", bundleName);
                UTTrackerUtil.trackEvent(EVENT_ALREADY_INSTALLED, properties);
            }
        });
    }

    public static void trackInterceptInstall(final String bundleName) {
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> properties = new HashMap<>();
                properties.put("bundle", bundleName);
                UTTrackerUtil.trackEvent(EVENT_INTERCEPT_INSTALL, properties);
            }
        });
    }

    public static void trackIdleInstall(final String bundleName) {
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> properties = new HashMap<>();
                properties.put("bundle", bundleName);
                UTTrackerUtil.trackEvent(EVENT_IDLE_INSTALL, properties);
            }
        });
    }

    /**
     * success is sent as given, not converted to "1" or "0" like the boolean flag in
     * trackMergeMap.
     */
    public static void trackCopyFinish(final String success, final String bundleName) {
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> properties = new HashMap<>();
                properties.put("success", success);
                properties.put("bundle", bundleName);
                UTTrackerUtil.trackEvent(EVENT_COPY_FINISH, properties);
            }
        });
    }

    /**
     * Unlike the other helpers, this one sends only the url, with no bundle name.
     */
    public static void trackMd5VerifyFailed(final String url) {
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> properties = new HashMap<>();
                properties.put("url", url);
                UTTrackerUtil.trackEvent(EVENT_MD5_VERIFY_FAILED, properties);
            }
        });
    }

    public static void trackInterceptInstallFailed(final String bundleName, final int errorCode) {
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> properties = new HashMap<>();
                properties.put("bundle", bundleName);
                // The numeric error code is sent as text under the "error" key.
                properties.put("error", String.valueOf(errorCode));
                UTTrackerUtil.trackEvent(EVENT_INTERCEPT_INSTALL_FAILED, properties);
            }
        });
    }

    /**
     * Only stage 7 and stage 8 produce an event; any other stage value returns without tracking.
     * For stage 8 the result code decides is_success, and on success msg can add extra properties.
     */
    public static void trackDownload(final SplitFileInfo info, final int stage,
                                     final int code, final String msg) {
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                // The try covers the whole task, so a null info, which fails when its fields are
                // read below, is logged instead of thrown.
                try {
                    Map<String, String> properties = new HashMap<>();
                    switch (stage) {
                        // download started
                        case 7:
                            properties.put("event", "start_download");
                            break;
                        // download finished
                        case 8:
                            properties.put("event", "download_finish");
                            // 32 is the success code
                            if (code == 32) {
                                properties.put("is_success","1");
                                if (!TextUtils.isEmpty(msg)) {
                                    // msg is a list of key:value pairs separated by semicolons;
                                    // for example "cdn:a;time:120" adds cdn=a and time=120. A
                                    // piece without a colon is skipped, and for "k:1:2" only "1"
                                    // is kept under k.
                                    String[] strings = msg.split(";");
                                    for (String s : strings) {
                                        String[] autotrackInfos = s.split(":");
                                        if (autotrackInfos.length > 1) {
                                            // Pairs from msg are added after event and is_success,
                                            // so a pair named either key replaces it. The code and
                                            // the file details written afterward replace any pair
                                            // with the same name.
                                            properties.put(autotrackInfos[0], autotrackInfos[1]);
                                        }
                                    }
                                }
                            } else {
                                properties.put("is_success","0");
                            }
                            // The raw code is sent for every finish event, successful or not.
                            properties.put("code", String.valueOf(code));
                            break;
                        default:
                            // Returning here skips both the file details and the trackEvent call.
                            return;
                    }
                    // Split details are added for both stages; fileSize is sent as text and
                    // version as given.
                    properties.put("bundle", info.splitName);
                    properties.put("split_size", String.valueOf(info.fileSize));
                    properties.put("url", info.url);
                    properties.put("md5", info.md5);
                    properties.put("version", info.version);
                    UTTrackerUtil.trackEvent(EVENT_DOWNLOAD, properties);
                } catch (Exception e) {
                    AppLogger.logErrorThrowable("dynamicfeature", TAG, e);
                }
            }
        });
    }

}
