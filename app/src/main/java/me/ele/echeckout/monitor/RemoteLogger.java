/*
 * Sends text logs through LogFacade at info, warn or error level, building the first argument from
 * the caller's mark via buildTag, which checks whether the application is debuggable. Each level
 * method catches any Throwable from the facade and reports it as a LogUtils2 warning, so logging
 * never throws into the caller.
 */
package me.ele.echeckout.monitor;

import android.util.Log;

import androidx.annotation.NonNull;

import me.ele.base.BaseApplication;
import me.ele.echeckout.util.BuildVariant;
import me.ele.echeckout.util2.LogUtils2;
import me.ele.log.LogFacade;

public final class RemoteLogger {

    private static final String emptyTag = "";

    private RemoteLogger() {
        throw new UnsupportedOperationException(emptyTag);
    }

    public static void info(@NonNull final String mark,
                            @NonNull final String tag,
                            @NonNull final String message) {
        try {
            // The mark goes through buildTag into the facade's first argument while tag is passed
            // unchanged as the second; Log.INFO selects the level.
            LogFacade.logText(buildTag(mark), tag, Log.INFO, message);
        } catch (Throwable error) {
            reportError("---[inf]---error---" + error);
        }
    }

    public static void warn(@NonNull final String mark,
                            @NonNull final String tag,
                            @NonNull final String message) {
        try {
            LogFacade.logText(buildTag(mark), tag, Log.WARN, message);
        } catch (Throwable error) {
            reportError("---[wrn]---error---" + error);
        }
    }

    public static void error(@NonNull final String mark,
                             @NonNull final String tag,
                             @NonNull final String message) {
        try {
            LogFacade.logText(buildTag(mark), tag, Log.ERROR, message);
        } catch (Throwable error) {
            reportError("---[err]---error---" + error);
        }
    }

    @NonNull
    private static String buildTag(@NonNull final String mark) {
        return BuildVariant.isDebuggable(BaseApplication.get()) ? mark + emptyTag : mark;
    }

    /**
     * Reports through the local TLog path of LogUtils2 rather than the facade that just failed.
     */
    private static void reportError(@NonNull final String message) {
        LogUtils2.w(emptyTag, message);
    }

}
