/*
 * Debug-gated wrappers over android.util.Log: each method writes only while
 * AnswersConfig.isDebug() is true, so all output is suppressed in normal runs.
 */
package me.ele.wp.apfanswers.storage;

import android.util.Log;

public class AnswersLog {

    private static final String TAG = "APFAnswers";

    /**
     * 打印log日志,Lv.D
     */
    public static void debug(String msg) {
        if (AnswersConfig.isDebug()) {
            Log.d(TAG, msg);
        }
    }

    /**
     * 打印log日志,Lv.D
     */
    public static void debugWithTag(String tag, String msg) {
        if (AnswersConfig.isDebug()) {
            Log.d(tag, msg);
        }
    }

    /**
     * 打印log日志,Lv.E
     */
    public static void error(String msg) {
        if (AnswersConfig.isDebug()) {
            Log.e(TAG, msg);
        }
    }

    /**
     * Null throwables are ignored, and only toString() is logged, so no stack trace is written.
     */
    public static void logThrowable(Throwable t) {
        if (AnswersConfig.isDebug()) {
            if (t != null) {
                Log.e(TAG, t.toString());
            }
        }
    }
}
