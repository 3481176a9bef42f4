/*
 * Builds video check and exposure reports from player state and passes them to MonitorReporter,
 * and provides a thread check that moves work off the main thread. Check results and log lines all
 * go through MonitorReporter.reportLog. Several methods here wrap that call in a try-catch that
 * swallows any failure.
 */
package me.ele.android.vangoghplayer.monitor;

import android.graphics.RectF;
import android.os.Build;
import android.os.Looper;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.taobao.android.task.Coordinator;

import java.util.HashMap;

import me.ele.android.vangoghplayer.GLHelper;
import me.ele.android.vangoghplayer.cache.VGVideoManager;

public class VideoCheckMonitor {

    /**
     * The child frame is rebuilt from its margins and layout size and sent as the frame, with
     * parentFrame as the inner rect. For example, margins of 10 and 20 with a size of 300 by 200
     * give (10, 20, 310, 220); layout params without margins start at (0, 0).
     */
    public static void reportExpoFromLayout(RectF parentFrame, ViewGroup.LayoutParams lp,
                                            String videoUrl, MediaMeta mediaMeta) {
        if (parentFrame == null || lp == null || videoUrl == null) {
            return;
        }

        int left = 0;

        int top = 0;

        if (lp instanceof ViewGroup.MarginLayoutParams) {
            left = ((ViewGroup.MarginLayoutParams) lp).leftMargin;
            top = ((ViewGroup.MarginLayoutParams) lp).topMargin;
        }

        RectF frame = new RectF(left, top, left + lp.width, top + lp.height);

        MonitorReporter.reportExpo(frame, parentFrame, videoUrl, mediaMeta);
    }

    /**
     * On the main thread the runnable is handed to Coordinator.execute; on any other thread it
     * runs inline before this returns. A null runnable is ignored.
     */
    public static void runAsync(Runnable runnable) {
        if (runnable != null) {
            if (isMainThread()) {
                Coordinator.execute(runnable);
            } else {
                runnable.run();
            }
        }
    }

    public static boolean isMainThread() {
        // A thread without a Looper gets null from myLooper(), which never equals the main looper,
        // so that thread counts as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void reportCheckVideo(String videoUrl, boolean BlackDeviceRefrect,
                                        boolean orange,  boolean BlackDevice,
                                        Boolean cacheSuccess, Boolean fileExist, boolean success) {
        try {
            HashMap<String, Object> params = new HashMap<>();

            // Status is numeric while the flags below are "1"/"0" strings. The boolean parameters
            // map to keys with other names: BlackDevice goes to lowDevice and BlackDeviceRefrect
            // to isBlackDevice.
            params.put("status",  success ? 1 : 0);

            params.put("url", nullToEmpty(videoUrl));

            params.put("orange", orange ? "1" : "0");

            params.put("lowDevice", BlackDevice? "1" : "0");

            params.put("isBlackDevice", BlackDeviceRefrect? "1" : "0");

            params.put("device", Build.MODEL);

//            对应的黑名单内容，方便排查
            params.put("blackDevice", JSON.toJSONString(VGVideoManager.BLACK_DEVICES));

            // The nullable flags are left out entirely when null rather than sent as "0".
            if (cacheSuccess != null) {
                params.put("cacheSuccess", cacheSuccess ? "1" : "0");
            }

            if (fileExist != null) {
                params.put("isFileExist", fileExist ? "1" : "0");
            }

            // All check reports share the tag "checkVideo" with empty content, and none of these
            // keys collide with tag or content.
            MonitorReporter.reportLog("checkVideo", "", params);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    public static void reportCheckError(String videoUrl, String errorMessage, Throwable error) {
        try {
            HashMap<String, Object> params = new HashMap<>();

            params.put("status", 0);

            params.put("url", nullToEmpty(videoUrl));

            params.put("errorMessage", GLHelper.nullToEmpty(errorMessage));

            params.put("stack", GLHelper.getErrorMessage(error));

            MonitorReporter.reportLog("checkVideo", "", params);
        } catch (Throwable throwable) {
            // ignore error
        }
    }

    public static void logVideoCheck(final String tag, final String message) {
        logVideoCheckIf(tag, message, true);
    }

    public static void logVideoCheckIf(final String tag, final String message, boolean reportSwitch) {
        if (reportSwitch) {
            try {
                MonitorReporter.reportLog(tag, message, null);
            } catch (Throwable throwable) {

            }
        }
    }

    public static void logVideoCheckWithExtras(final String tag, final String message, final HashMap<String, Object> map) {
        try {
            MonitorReporter.reportLog(tag, message, map);
        } catch (Throwable throwable) {

        }
    }

    public static void logVideoCheckException(final String tag, final String message, Throwable tr) {
        logVideoCheckError(tag, message, tr, true);
    }

    public static void logVideoCheckError(final String tag, final String message, Throwable tr, boolean reportSwitch) {

        try {
            // The message sent is the tag, a space, the message and a trailing space, so tag "A"
            // with a null message gives "A  ". The tag is also passed separately.
            String resultMessage = GLHelper.nullToEmpty(tag) + " " + GLHelper.nullToEmpty(message) + " ";

            if (reportSwitch) {
                MonitorReporter.reportLog(tag, resultMessage, null);
            }
        } catch (Throwable throwable) {

        }
    }

    private static String nullToEmpty(String string) {
        return string == null ? "" : string;
    }
}
