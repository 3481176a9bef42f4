/*
 * Installs a process-wide uncaught exception handler that wraps the previous one and treats
 * crashes whose stack trace mentions apfanswers specially. The first such crash in a day is
 * recorded and passed on to the previous handler. A further one on the same day turns analytics
 * off instead of being passed on.
 */
package me.ele.wp.apfanswers.storage;

import android.text.format.DateUtils;
import android.util.Log;

import me.ele.util.SharedPreferencesUtils;

public class UncaughtErrorHandler {

    static final String ERROR_TIME_KEY = "answers_err";
    static final String TAG = "apfanswers";

    public static void install() {
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                if (isApfanswersError(e)) {
                    // On a repeat the previous handler is not called, so that exception goes no
                    // further than here.
                    if (hasErrorToday()) {
                        AnswersConfig.setAnalyticsEnabled(false);
                    } else {
                        saveErrorTime();
                        //由defaultHandler去打印异常堆栈
                        defaultHandler.uncaughtException(thread, e);
                    }
                } else {
                    defaultHandler.uncaughtException(thread, e);
                }
            }
        });
    }

    private static boolean hasErrorToday() {
        // With no stored time the default of 0 is not today, so the first such error is always
        // passed on.
        return DateUtils.isToday(SharedPreferencesUtils.getLong(ERROR_TIME_KEY, 0L));
    }

    private static void saveErrorTime() {
        SharedPreferencesUtils.putLong(ERROR_TIME_KEY, System.currentTimeMillis());
        SharedPreferencesUtils.getSharedPreferences().edit().commit();
    }

    private static boolean isApfanswersError(Throwable e) {
        // Matches the text anywhere in the printed trace, including messages and causes, not only
        // class names.
        return Log.getStackTraceString(e).contains(TAG);
    }
}
