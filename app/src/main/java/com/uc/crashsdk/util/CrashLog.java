/*
 * Wraps Android logging in two groups: debug, warn, info and error write to logcat only when
 * CrashUtils.isLogEnabled() is true, while logInfo, logWarn and logError always emit something.
 * That second group sends to JNIBridge.nativeLog when LogRecorder.nativeLogEnabled is set and
 * falls back to logcat otherwise. Every method first asks AndroidInstantRuntime.support whether
 * $ipChange handles its id string, and if so passes its arguments to ipc$dispatch instead of
 * running its own body.
 */
package com.uc.crashsdk.util;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.crashsdk.CrashUtils;
import com.uc.crashsdk.JNIBridge;
import com.uc.crashsdk.LogRecorder;

/**
 * 日志打印类
 */
public final class CrashLog {
    /**
     * Nothing in this class assigns this field; each method passes it to
     * AndroidInstantRuntime.support before any use.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-738380118);
    }

    /**
     * The tag is fixed to "crashsdk", and the single parameter, despite its name, is the message
     * text; warn below follows the same pattern.
     */
    public static void debug(String TAG) {
        if (!AndroidInstantRuntime.support($ipChange, "151068")) {
            if (CrashUtils.isLogEnabled()) {
                Log.d("crashsdk", TAG);
                return;
            }
            return;
        }
        $ipChange.ipc$dispatch("151068", new Object[]{TAG});
    }

    public static void warn(String TAG) {
        if (!AndroidInstantRuntime.support($ipChange, "151090")) {
            if (CrashUtils.isLogEnabled()) {
                Log.w("crashsdk", TAG);
                return;
            }
            return;
        }
        $ipChange.ipc$dispatch("151090", new Object[]{TAG});
    }

    /**
     * The first argument is the logcat tag and the second is the message.
     */
    public static void info(String TAG, String TAG2) {
        if (!AndroidInstantRuntime.support($ipChange, "151074")) {
            if (CrashUtils.isLogEnabled()) {
                Log.i(TAG, TAG2);
                return;
            }
            return;
        }
        $ipChange.ipc$dispatch("151074", new Object[]{TAG, TAG2});
    }

    public static void error(String TAG, String TAG2, Throwable e) {
        if (!AndroidInstantRuntime.support($ipChange, "151082")) {
            if (CrashUtils.isLogEnabled()) {
                // With a null throwable the two-argument Log.e is used, so no stack trace is
                // appended.
                if (e == null) {
                    Log.e(TAG, TAG2);
                    return;
                }
                Log.e(TAG, TAG2, e);
            }
            return;
        }
        $ipChange.ipc$dispatch("151082", new Object[]{TAG, TAG2, e});
    }

    public static void logInfo(String TAG, String TAG2) {
        if (!AndroidInstantRuntime.support($ipChange, "151097")) {
            // The flag is read on every call, and this group ignores isLogEnabled, so a message
            // always goes to exactly one of the native or logcat destinations.
            if (LogRecorder.nativeLogEnabled) {
                JNIBridge.nativeLog(4, TAG, TAG2);
                return;
            }
            Log.i(TAG, TAG2);
            return;
        }
        $ipChange.ipc$dispatch("151097", new Object[]{TAG, TAG2});
    }

    public static void logWarn(String TAG, String TAG2) {
        if (!AndroidInstantRuntime.support($ipChange, "151100")) {
            if (LogRecorder.nativeLogEnabled) {
                JNIBridge.nativeLog(5, TAG, TAG2);
                return;
            }
            Log.w(TAG, TAG2);
            return;
        }
        $ipChange.ipc$dispatch("151100", new Object[]{TAG, TAG2});
    }

    public static void logError(String TAG, String TAG2) {
        if (!AndroidInstantRuntime.support($ipChange, "151106")) {
            if (LogRecorder.nativeLogEnabled) {
                JNIBridge.nativeLog(6, TAG, TAG2);
                return;
            }
            Log.e(TAG, TAG2);
            return;
        }
        $ipChange.ipc$dispatch("151106", new Object[]{TAG, TAG2});
    }
}
