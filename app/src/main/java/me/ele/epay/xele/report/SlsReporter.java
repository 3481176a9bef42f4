package me.ele.epay.xele.report;

import android.util.Log;

import androidx.annotation.NonNull;

import me.ele.base.BaseApplication;
import me.ele.epay.build.variant.BuildVariant;
import me.ele.epay.xele.logger.XEleLogger;
import me.ele.log.LogFacade;

/**
 * Pushes logs to SLS, with a debug suffix on debuggable builds.
 */
public final class SlsReporter {

    private static final String TAG = "Sls";

    private SlsReporter() {
        throw new UnsupportedOperationException(TAG);
    }

    // ---------------------------

    /**
     * Report INFO log to related tags in SLS.
     *
     * @param tag     log tag.
     * @param key     identifier of event.
     * @param message log message.
     */
    public static void logInfo(@NonNull String tag, @NonNull String key, @NonNull String message) {
        try {
            // Failures never reach the caller and are only logged locally.
            LogFacade.log(appendDebugSuffix(tag), key, Log.INFO, message);
        } catch (Throwable t) {
            logError("---[inf]---error---" + t);
        }
    }

    /**
     * Report ERROR log to related tags in SLS.
     *
     * @param tag     log tag.
     * @param key     identifier of event.
     * @param message log message.
     */
    public static void logError(@NonNull String tag, @NonNull String key, @NonNull String message) {
        try {
            // On failure this calls the one-argument local logError, not itself, so there is no
            // recursion back into SLS.
            LogFacade.log(appendDebugSuffix(tag), key, Log.ERROR, message);
        } catch (Throwable t) {
            logError("---[err]---error---" + t);
        }
    }

    @NonNull
    private static String appendDebugSuffix(@NonNull String tag) {
        // Example: tag "order" becomes "order.dbg" on a debuggable build.
        return BuildVariant.isDebuggable(BaseApplication.get()) ? (tag + ".dbg") : tag;
    }

    // ----------------------------------

    private static void logError(@NonNull String msg) {
        // Local debug log only; it has no SLS upload, unlike the three-argument overload.
        XEleLogger.getDefaultLogger().debug(TAG, msg);
    }

}
