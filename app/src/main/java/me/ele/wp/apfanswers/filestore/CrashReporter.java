/*
 * Reports uncaught exceptions to APFAnswers and keeps a crash inside this SDK from crashing the
 * app twice on one day. install wraps whatever default handler exists at that moment, and every
 * uncaught throwable is first sent through report. If its stack trace mentions the SDK, the last
 * SDK crash time stored under ERR_KEY in shared preferences decides the next step. A first crash
 * that day records the time and forwards the throwable; a repeat disables the SDK through
 * ApfConfig. report is also called directly for caught errors, as GzipInterceptor does.
 */
package me.ele.wp.apfanswers.filestore;

import android.annotation.SuppressLint;
import android.text.format.DateUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.util.SharedPreferencesUtils;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class CrashReporter {
    static final String ERR_KEY = "answers_err";
    static final String SDK_NAME = "apfanswers";
    private static transient IpChange $ipChange;

    public static void install() {
        if (AndroidInstantRuntime.support($ipChange, "85839")) {
            $ipChange.ipc$dispatch("85839", new Object[0]);
            return;
        }
        // Captured once here, so a handler set later by other code is not chained, and calling
        // install twice wraps the first wrapper.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            private static transient IpChange $ipChange;

            @Override // java.lang.Thread.UncaughtExceptionHandler
            public void uncaughtException(Thread thread, Throwable th) {
                if (AndroidInstantRuntime.support($ipChange, "86025")) {
                    $ipChange.ipc$dispatch("86025", new Object[]{this, thread, th});
                    return;
                }
                CrashReporter.report(thread, th);
                if (CrashReporter.isCausedBySdk(th)) {
                    // A second SDK crash on the same day disables the SDK instead of crashing the app
                    if (CrashReporter.hasCrashedToday()) {
                        // This branch never calls the default handler, so the app's own crash
                        // handling is skipped for this throwable.
                        ApfConfig.setEnabled(false);
                    } else {
                        CrashReporter.recordCrash();
                        defaultHandler.uncaughtException(thread, th);
                    }
                } else {
                    defaultHandler.uncaughtException(thread, th);
                }
            }
        });
    }

    static void recordCrash() {
        saveCrashTime();
    }

    public static void report(Thread thread, Throwable th) {
        if (AndroidInstantRuntime.support($ipChange, "85850")) {
            $ipChange.ipc$dispatch("85850", new Object[]{thread, th});
            return;
        }
        String obj = th.getClass().toString();
        // Class.toString() gives text such as "class java.lang.IllegalStateException". Cutting
        // after the first space (char 32) leaves "java.lang.IllegalStateException". With no space,
        // indexOf returns -1 and the whole string is kept.
        String substring = obj.substring(obj.indexOf(32) + 1);
        HashMap hashMap = new HashMap();
        hashMap.put("type", substring);
        HashMap hashMap2 = new HashMap();
        // The event always carries the type. Detail and stacktrace are added only when the
        // throwable has a message or a non-empty trace.
        if (th.getMessage() != null) {
            hashMap2.put("detail", th.getMessage());
        }
        String stackTraceString = Log.getStackTraceString(th);
        if (!"".equals(stackTraceString)) {
            hashMap2.put("stacktrace", stackTraceString);
        }
        APFAnswers.getInstance().trackClickWithIdsBuilder("answer", "1.5.2.51", "apfanswers_error", hashMap2, hashMap, null, LogLevel2.Error);
    }

    private static boolean hasCrashedToday() {
        if (AndroidInstantRuntime.support($ipChange, "85826")) {
            return ((Boolean) $ipChange.ipc$dispatch("85826", new Object[0])).booleanValue();
        }
        // With no stored time the default 0 is used, a day long past, so the first SDK crash is
        // never treated as a repeat.
        return DateUtils.isToday(SharedPreferencesUtils.getLong(ERR_KEY, 0));
    }

    @SuppressLint({"ApplySharedPref"})
    private static void saveCrashTime() {
        if (AndroidInstantRuntime.support($ipChange, "85844")) {
            $ipChange.ipc$dispatch("85844", new Object[0]);
            return;
        }
        SharedPreferencesUtils.putLong(ERR_KEY, System.currentTimeMillis());
        // commit() writes synchronously, so the time is stored before the forwarded default
        // handler ends the process.
        SharedPreferencesUtils.getSharedPreferences().edit().commit();
    }

    private static boolean isCausedBySdk(Throwable th) {
        if (AndroidInstantRuntime.support($ipChange, "85833")) {
            return ((Boolean) $ipChange.ipc$dispatch("85833", new Object[]{th})).booleanValue();
        }
        // Matches the SDK name anywhere in the trace text, including cause chains and exception
        // messages, not only in class names.
        return Log.getStackTraceString(th).contains(SDK_NAME);
    }
}
