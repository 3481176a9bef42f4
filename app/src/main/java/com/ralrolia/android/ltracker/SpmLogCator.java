/*
 * Wraps the analytics Logger: every method logs only when AnalyticsMgr.isDebug is set, with a tag
 * built by appendTag. The shorter warn and error overloads pass an empty message or a null
 * throwable to the three-argument forms. handleThrowable logs an error and, in debug, also raises
 * it on the main thread.
 */
package com.ralrolia.android.ltracker;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.analytics.AnalyticsMgr;
import com.alibaba.analytics.utils.Logger;
import com.alibaba.analytics.utils.StringUtils;

public class SpmLogCator {

    public static void verbose(String tag, String info) {
        // Logs at info level, the same as info.
        if (AnalyticsMgr.isDebug) {
            String realTag = appendTag(tag);
            Logger.i(realTag, info);
        }
    }

    public static void debug(String tag, String info) {
        if (AnalyticsMgr.isDebug) {
            String realTag = appendTag(tag);
            Logger.d(realTag, info);
        }
    }

    public static void info(String tag, String info) {
        if (AnalyticsMgr.isDebug) {
            String realTag = appendTag(tag);
            Logger.i(realTag, info);
        }
    }

    public static void warn(String tag, String info) {
        warn(tag, info, null);
    }

    public static void warn(String tag, Throwable tr) {
        warn(tag, "", tr);
    }

    public static void warn(String tag, String info, Throwable tr) {
        if (AnalyticsMgr.isDebug) {
            String realTag = appendTag(tag);
            Logger.w(realTag, info, tr);
        }
    }

    public static void error(String tag, String info) {
        error(tag, info, null);
    }

    public static void error(String tag, Throwable tr) {
        error(tag, "", tr);
    }

    public static void error(String tag, String info, Throwable tr) {
        if (AnalyticsMgr.isDebug) {
            String realTag = appendTag(tag);
            Logger.e(realTag, info, tr);
        }
    }

    private static String appendTag(String tag) {
        // A null or blank tag gives just "SpmLogCator.", and "SharedPreUtils" gives
        // "SpmLogCator.SharedPreUtils".
        if (!StringUtils.isNotBlank(tag)) {
            tag = "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("SpmLogCator.").append(tag);
        return stringBuffer.toString();
    }

    public static void handleThrowable(String tag, final Throwable throwable) {
        // Outside debug the method does nothing, because error has the same gate.
        error(tag, throwable);
        if (AnalyticsMgr.isDebug) {
            // Rethrow on the main thread so the failure is visible in debug builds
            new Handler(Looper.getMainLooper()).post(
                    new Runnable() {

                        @Override
                        public void run() {
                            // Runs only when the main looper reaches it, after handleThrowable has
                            // returned, so the caller's thread keeps going and this wrapper of the
                            // original throwable goes uncaught on the main thread.
                            throw new IllegalArgumentException(throwable);
                        }
                    }
            );
        }
    }

}
