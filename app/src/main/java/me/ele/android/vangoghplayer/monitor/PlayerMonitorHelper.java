/*
 * Helpers around PlayerMonitor. One converts layout params into an exposure frame, two build
 * checkVideo diagnostic maps, and the logging wrappers all route to PlayerMonitor.reportLog while
 * swallowing any Throwable. runInBackground and isMainThread pick whether work goes to the
 * Coordinator or runs on the current thread. Nothing is shared between calls.
 */
package me.ele.android.vangoghplayer.monitor;

import android.graphics.RectF;
import android.os.Looper;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.taobao.android.task.Coordinator;

import java.util.HashMap;

import me.ele.android.vangoghplayer.VangoghGlUtils;
import me.ele.android.vangoghplayer.cache.VGVideoManager;

public class PlayerMonitorHelper {
    /**
     * The frame origin comes from the margins when lp is MarginLayoutParams, otherwise from (0,
     * 0). For example, margins 10/20 with a 300x200 size give (10, 20, 310, 220). MATCH_PARENT
     * (-1) or WRAP_CONTENT (-2) sizes feed straight into the sum, so right can end up left of
     * left. Null url is stopped here, and an empty url is stopped in reportExpo.
     */
    public static void reportExpoWithLayout(RectF viewBounds, ViewGroup.LayoutParams lp, String url, MediaMeta mediaMeta) {
        if(viewBounds == null || lp == null || url == null) return;
        int left = 0;
        int top = 0;
        if(lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)lp;
            left = mlp.leftMargin;
            top = mlp.topMargin;
        }

        RectF bounds = new RectF(left, top, left + lp.width, top + lp.height);
        PlayerMonitor.reportExpo(bounds, viewBounds, url, mediaMeta);
    }


    // Offloads to the task coordinator when called on the main thread, otherwise runs inline.
    public static void runInBackground(Runnable runnable) {
        if (runnable != null) {
            if (isMainThread()) {
                Coordinator.execute(runnable);
            } else {
                runnable.run();
            }
        }
    }

    /**
     * A thread with no Looper gets null from myLooper, so it counts as not main.
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }


    /**
     * The status field comes from cycleOK, not from result, which is sent under "orange". The
     * nullable Booleans drop their keys when null; fileExist maps to cacheSuccess and isFileOK to
     * isFileExist.
     */
    public static void reportCheckVideo(String url, boolean isBlackDevice, boolean result, boolean lowDevice, Boolean fileExist, Boolean isFileOK, boolean cycleOK) {
        try {
            HashMap<String, Object> extra = new HashMap<>();
            extra.put("status", cycleOK ? 1 : 0);
            extra.put("url", nullToEmpty(url));
            extra.put("orange", result ? "1" : "0");
            extra.put("lowDevice", lowDevice ? "1" : "0");
            extra.put("isBlackDevice", isBlackDevice ? "1" : "0");
            extra.put("device", android.os.Build.MODEL);
            extra.put("blackDevice", JSON.toJSONString(VGVideoManager.BLACK_DEVICES));
            if (fileExist != null) {
                extra.put("cacheSuccess", fileExist ? "1" : "0");
            }
            if (isFileOK != null) {
                extra.put("isFileExist", isFileOK ? "1" : "0");
            }
            // Content is empty, so all detail travels in extras under the shared "checkVideo" tag.
            PlayerMonitor.reportLog("checkVideo", "", extra);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * Always sends status 0, with location under errorMessage, so failures share the checkVideo
     * tag with reportCheckVideo but are told apart by status.
     */
    public static void reportCheckVideoError(String url, String location, Throwable tr) {
        try {
            HashMap<String, Object> extra = new HashMap<>();
            extra.put("status", 0);
            extra.put("url", nullToEmpty(url));
            extra.put("errorMessage", VangoghGlUtils.nullToEmpty(location));
            extra.put("stack", VangoghGlUtils.getMessageSafe(tr));
            PlayerMonitor.reportLog("checkVideo", "", extra);
        } catch (Throwable t) {
        }
    }

    public static void logError(String tag, String content) {
        logErrorConditionally(tag, content, true);
    }

    /**
     * When conditionMet is false nothing is sent; the same path with true backs logError.
     */
    public static void logErrorConditionally(String tag, String content, boolean conditionMet) {
        if (conditionMet) {
            try {
                PlayerMonitor.reportLog(tag, content, null);
            } catch (Throwable tr) {
            }
        }
    }

    public static void logWithExtras(String tag, String content, HashMap<String, Object> extras) {
        try {
            PlayerMonitor.reportLog(tag, content, extras);
        } catch (Throwable tr) {
        }
    }

    public static void logException(String tag, String content, Throwable ex) {
        logExceptionConditionally(tag, content, ex, true);
    }

    /**
     * The text sent is tag, space, content, space, e.g. tag "GL" and content "init" give "GL init
     * ". The Throwable is not added to it, and the string is built before conditionMet is checked.
     */
    public static void logExceptionConditionally(String tag, String content, Throwable ex, boolean conditionMet) {
        try {
            String logContent = VangoghGlUtils.nullToEmpty(tag) + " " + VangoghGlUtils.nullToEmpty(content) + " ";
            if (conditionMet) {
                PlayerMonitor.reportLog(tag, logContent, null);
            }
        } catch (Throwable etwo) {
        }
    }

    /**
     * Local copy used only for the url fields in the checkVideo reports.
     */
    private static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }
}
