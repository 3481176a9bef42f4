/*
 * Sends one-off tracking events for dynamic-feature steps such as map merging, routing intercepts,
 * install triggers, asset copying and downloads. Each public method builds a fresh string map from
 * its arguments inside a Runnable handed to TaskExecutor2.execute. It sends that map with
 * UTTrackerUtil.trackEvent under one of the event-name constants. No state is kept between calls,
 * so the methods carry no ordering rules. Only trackDownload catches exceptions, and it alone
 * decides from its stage code whether to send anything at all.
 */
package me.ele.dynamic.tracking;

import android.text.TextUtils;

import com.alibaba.android.split.SplitFileInfo;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.AppLogger;
import me.ele.base.task.TaskExecutor2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.router.Request2;

public class FlexaTrackUtil {

    public static final String MERGE_MAP_EVENT = "flexa_merge_map";
    public static final String INTERCEPT_EVENT = "flexa_intercept";
    public static final String INTERCEPT_INSTALL_EVENT = "flexa_intercept_install";
    public static final String IDLE_INSTALL_EVENT = "flexa_idle_install";
    public static final String ALREADY_INSTALLED_EVENT = "flexa_already_installed";
    public static final String DOWNLOAD_EVENT = "flexa_download";
    public static final String COPY_FINISH_EVENT = "flexa_copy_finish";

    private static final String TAG = "FlexaTrackUtil";

    /**
     * success is sent as "1" or "0"; errorMsg is stored as given, null included.
     */
    public static void trackMerge(final String bundle, final boolean isSuccess, final String errorMsg) {
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("bundle", bundle);
                map.put("success", isSuccess ? "1" : "0");
                map.put("errorMsg", errorMsg);
                UTTrackerUtil.trackEvent(MERGE_MAP_EVENT, map);
            }
        });
    }

    /**
     * The request is turned into text through toString inside the Runnable, so it is read when the
     * task runs, not when this method is called.
     */
    public static void trackIntercept(final String bundle, final Request2 scheme) {
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("bundle", bundle);
                map.put("scheme", scheme.toString());
                UTTrackerUtil.trackEvent(INTERCEPT_EVENT, map);
            }
        });
    }

    public static void trackAlreadyInstalled(final String bundle) {
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("bundle", bundle);
                UTTrackerUtil.trackEvent(ALREADY_INSTALLED_EVENT, map);
            }
        });
    }

    public static void trackInterceptInstall(final String bundle) {
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("bundle", bundle);
                UTTrackerUtil.trackEvent(INTERCEPT_INSTALL_EVENT, map);
            }
        });
    }

    public static void trackIdleInstall(final String bundle) {
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("bundle", bundle);
                UTTrackerUtil.trackEvent(IDLE_INSTALL_EVENT, map);
            }
        });
    }

    /**
     * success is a caller-supplied string sent unchanged, unlike trackMerge, which converts a
     * boolean.
     */
    public static void trackCopyFinish(final String success, final String bundle) {
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("success", success);
                map.put("bundle", bundle);
                UTTrackerUtil.trackEvent(COPY_FINISH_EVENT, map);
            }
        });
    }

    /**
     * stage 为7时上报开始下载，为8时上报下载完成，其他不上报；code 为32表示成功
     */
    public static void trackDownload(final SplitFileInfo splitFileInfo, final int stage, final int code,
            final String extra) {
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> map = new HashMap<>();
                    // Stage 7 sends start_download with no is_success or code. Stage 8 adds the
                    // outcome. Any other stage returns before the shared fields are added, so
                    // nothing is sent.
                    if (stage == 7) {
                        map.put("event", "start_download");
                    } else if (stage == 8) {
                        map.put("event", "download_finish");
                        // Only code 32 marks success and enables parsing of extra; for example,
                        // code 5 gives is_success=0 and code=5 and ignores extra.
                        if (code == 32) {
                            map.put("is_success", "1");

                            // 解析extra中的键值对一起上报
                            if (!TextUtils.isEmpty(extra)) {
                                // extra is split on ';' into pairs and each pair on ':'. "a:1;b:2"
                                // adds a=1 and b=2, while "k:v:w" keeps only k=v. "k" and "k:" are
                                // skipped, because split drops trailing empty parts and leaves one
                                // element.
                                String[] extras = extra.split(";");
                                for (String s : extras) {
                                    String[] entry = s.split(":");
                                    if (entry.length > 1) {
                                        map.put(entry[0], entry[1]);
                                    }
                                }
                            }
                        } else {
                            map.put("is_success", "0");
                        }
                        // Put after the extra pairs, so an extra key named code is replaced by the
                        // real code.
                        map.put("code", String.valueOf(code));
                    } else {
                        return;
                    }
                    // These puts also come after the extra pairs, so an extra key named bundle,
                    // split_size, url, md5 or version is overwritten here.
                    map.put("bundle", splitFileInfo.splitName);
                    map.put("split_size", String.valueOf(splitFileInfo.fileSize));
                    map.put("url", splitFileInfo.url);
                    map.put("md5", splitFileInfo.md5);
                    map.put("version", splitFileInfo.version);
                    UTTrackerUtil.trackEvent(DOWNLOAD_EVENT, map);
                } catch (Exception e) {
                    // A null splitFileInfo throws on its first field read above and ends here, so
                    // the task logs the failure instead of failing.
                    AppLogger.logErrorThrowable("dynamicfeature", TAG, e);
                }
            }
        });
    }
}
