/*
 * Reports a throwable: unless its stack shows this reporter re-entered, it records and handles the
 * crash through CrashManager when an Application is found by reflection, then logs the stack
 * trace.
 */
package com.mobile.auth.gatewayauth;

import android.app.Application;
import android.util.Log;

import com.mobile.auth.gatewayauth.manager.CrashManager;
import com.mobile.auth.gatewayauth.utils.ErrorLogger;
import com.mobile.auth.gatewayauth.utils.ReflectionUtils;

import java.util.UUID;

public class ExceptionReporter {

    /**
     * 上报异常
     */
    public static void report(Throwable e){
        if(null != e && !isRecursiveCrash(e)){
            final Application application = ReflectionUtils.getApplication();
            if (application != null) {
                CrashManager crashManager = CrashManager.getInstance(application);
                // One random identifier ties the recordCrash entry to the handleCrash call for the
                // same throwable.
                String identifier = UUID.randomUUID().toString();
                crashManager.recordCrash(Thread.currentThread().getName(), Log.getStackTraceString(e), identifier, true, "java");
                crashManager.handleCrash(Thread.currentThread(), e,identifier);
            }
            // This still runs when no Application was found, so the trace is logged either way.
            ErrorLogger.logError(Log.getStackTraceString(e));
        }
    }

    /**
     * 识别是否递归上报
     */
    private static final boolean isRecursiveCrash(Throwable throwable) {

        int matchedCount = 0;
        try {
            StackTraceElement[] stackTraceElements = throwable.getStackTrace();
            for (StackTraceElement stackTraceElement : stackTraceElements) {
                // Counts frames of this class in a method named processException; for example,
                // three such frames give a count of 3, which is not yet recursive.
                if (stackTraceElement.getClassName().equals(ExceptionReporter.class.getName())
                        && stackTraceElement.getMethodName().equals("processException")) {
                    matchedCount++;
                }
            }
        } catch (Throwable ignore) {
            // A failure while reading the stack is itself reported, and the original throwable is
            // then treated as not recursive.
            try {
                report(ignore);
                return false;
            } catch (Throwable ex) {
                report(ex);
                return false;
            }
        }
        // Four or more matching frames mark recursion, so report drops the throwable.
        return matchedCount >= 4;
    }

}
