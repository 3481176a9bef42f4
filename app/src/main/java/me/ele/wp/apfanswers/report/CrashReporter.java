/*
 * Installs a process-wide uncaught exception handler that reports every crash as an error event
 * and then decides whether to pass it on to the handler that was installed before. A crash whose
 * stack trace contains "apfanswers" is treated as internal: the first one in a calendar day is
 * stored in shared preferences and handed to the previous handler, while later ones that same day
 * are swallowed and monitoring is switched off. reportError is also called directly by the gzip
 * interceptor to record compression or request failures without crashing.
 */
package me.ele.wp.apfanswers.report;

import android.annotation.SuppressLint;
import android.text.format.DateUtils;
import android.util.Log;

import java.util.HashMap;

import me.ele.util.SharedPreferencesUtils;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * 未捕获异常上报
 */
public class CrashReporter {

    /**
     * 内部错误标志
     */
    static final String LOG_TAG = "apfanswers";

    /**
     * 内部错误上次时间的Key
     */
    static final String ERROR_TIME_KEY = "answers_err";

    public static void installUncaughtHandler() {
        // Captured before being replaced so that non-internal crashes, and the first internal one
        // each day, still reach the earlier handler.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            // Reporting comes first so the event is recorded even when the crash is then
            // swallowed.
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {

                // 上报异常信息
                reportError(thread, throwable);

                // 默认捕获的异常处理
                if (isSdkError(throwable)) {

                    // 当天已经上报了，后续到了就吞了
                    if (wasReportedToday()) {

                        // 关闭采集上传
                        SdkConfig.setMonitorEnabled(false);
                    } else {

                        // 更新上报日期
                        markErrorTime();

                        // 抛出异常
                        defaultHandler.uncaughtException(thread, throwable);
                    }
                } else {

                    // 抛出异常
                    defaultHandler.uncaughtException(thread, throwable);
                }
            }
        });
    }

    /**
     * Builds a "type" tag and optional detail and stacktrace fields, then records them as an
     * error-level "apfanswers_error" event.
     */
    public static void reportError(Thread thread, Throwable err) {

        // eg: "class java.lang.Exception"，取空格后部分
        String clsName = err.getClass().toString();
        // Example: "class java.lang.Exception" has its first space at index 5, leaving
        // "java.lang.Exception"; a string with no space gives indexOf -1, so the whole string is
        // kept.
        String errType = clsName.substring(clsName.indexOf(' ') + 1);

        // 异常类型作为tag
        HashMap<String, String> errTags = new HashMap<>();
        errTags.put("type", errType);

        // 错误信息作为message
        HashMap<String, Object> details = new HashMap<>();

        // Throwables without a message simply omit the "detail" field.
        String errMsg = err.getMessage();
        if (errMsg != null) {
            details.put("detail", errMsg);
        }

        // 把栈信息传上去
        String errStack = Log.getStackTraceString(err);
        // Android's Log.getStackTraceString can return an empty string, in which case no
        // stacktrace field is sent.
        if (!"".equals(errStack)) {
            details.put("stacktrace", errStack);
        }

        // 上报异常信息
        APFAnswers.getInstance().trackClickWithIdsBuilder("answer", "1.5.2.51",
                LOG_TAG + "_error", details, errTags, null, LogLevel2.Error);
    }

    /**
     * 检查当天是否已经上报过了
     */
    private static boolean wasReportedToday() {
        // 查询上次时间
        long lastErrorTime = SharedPreferencesUtils.getLong(ERROR_TIME_KEY, 0L);

        // 是否是当天
        return DateUtils.isToday(lastErrorTime);
    }

    /**
     * 记录内部错误时间为当前时间
     */
    @SuppressLint("ApplySharedPref")
    private static void markErrorTime() {

        // 记录当前时间
        SharedPreferencesUtils.putLong(ERROR_TIME_KEY, System.currentTimeMillis());

        // 同步
        SharedPreferencesUtils.getSharedPreferences().edit().commit();
    }

    /**
     * 是否是内部错误
     */
    private static boolean isSdkError(Throwable error) {

        // 从栈信息中找内部错误标志是否在其中即可
        String errStack = Log.getStackTraceString(error);

        // Plain substring match over the whole trace text, so any frame or message containing
        // "apfanswers" marks the crash as internal.
        return errStack.contains(LOG_TAG);
    }
}
