/*
 * Records crash data for safe mode, then runs the handler it replaced. For each crash it caps the
 * launch duration using the shared startup timer and walks the cause chain looking for
 * out-of-memory or timeout errors. It then logs a hash of the top-level stack trace and raises the
 * stored crash count, unless the safe-mode guard reports the crash as handled. An out-of-memory or
 * timeout error seen after the launch window returns early, so that crash is not counted.
 */
package me.ele.safemode;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.log.Logger2;

/**
 * 异常捕获
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * 15 seconds, the same window the launchDuration cap uses.
     */
    public static final long LAUNCH_TIMEOUT_MS = 15 * 1000;
    private static final String TAG = "UTCrashCaughtListner";

    private Context context;

    private Thread.UncaughtExceptionHandler previousHandler;

    public CrashHandler(Context context, Thread.UncaughtExceptionHandler previousHandler) {
        this.context = context;
        this.previousHandler = previousHandler;
    }

    public Map<String, Object> collectCrashInfo(Thread t, Throwable ex) {
        StartupTimer startupTimer = SafeModeManager.getInstance().getTimer();

        // launchDuration，超过 15 秒的都归结为 15 秒
        Map<String, Object> knownExceptionInfo = new HashMap<>();
        // elapsedSeconds truncates, so 7.9 s gives 7 and 20 s is capped to 15.
        knownExceptionInfo.put("launchDuration", Math.min(15, startupTimer.elapsedSeconds()));

        Throwable throwable = ex;
        while (throwable != null) {
            String cls = throwable.getClass().getName();
            Logger2.info(TAG, "cls = " + cls);
            if (null == cls) {
                throwable = throwable.getCause();
                continue;
            } else {
                Logger2.info(TAG, "cls hash = " + cls.hashCode());
            }
            // Inside the launch window the loop stops and the crash is counted; after it, the
            // method returns at once and skips both the stack hash and the count.
            if (cls.contains("OutOfMemoryError")) {
                if (startupTimer.isWithin(LAUNCH_TIMEOUT_MS)) {
                    break;
                } else {
                    return knownExceptionInfo;
                }
            }
            if (cls.contains("TimeoutException")) {
                if (startupTimer.isWithin(LAUNCH_TIMEOUT_MS)) {
                    break;
                } else {
                    return knownExceptionInfo;
                }
            }
            throwable = throwable.getCause();
        }
        if (ex != null) {
            StackTraceElement[] elements = ex.getStackTrace();
            // Each frame is followed by a bar, as in "a|b|", and only the hashCode of the joined
            // string is logged.
            if (elements != null && elements.length >= 2) {
                StringBuilder hashStringBuilder = new StringBuilder(256);
                for (StackTraceElement element : elements) {
                    hashStringBuilder.append(element.toString());
                    hashStringBuilder.append("|");
                }
                Logger2.info(TAG, "crash Hash  " + hashStringBuilder.toString().hashCode());
            }
        }
        Logger2.info(TAG, "isSuccess:" + SafeModeGuard.isHandled());
        Logger2.info(TAG, "lastCrash:" + CrashModel.getInstance(context).getLevel());
        if (!SafeModeGuard.isHandled()) {
            CrashModel.getInstance(context).incrementCrashCount();
        }
        return knownExceptionInfo;
    }

    @Override
    public void uncaughtException(Thread t, Throwable ex) {
        // Collect first, because the previous handler may end the process before it returns.
        collectCrashInfo(t, ex);
        if (previousHandler != null) {
            previousHandler.uncaughtException(t, ex);
        }
    }
}
