/*
 * Records crashes for safe mode: on an uncaught exception it builds a map holding the capped
 * launch duration, logs the exception class names and a stack hash, and raises the crash count in
 * CrashModel while SafeModeGuard is not yet initialized, then passes the exception to the previous
 * handler. An out-of-memory or timeout error outside the launch window returns early and is not
 * counted.
 */
package me.ele.safemode;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.log.LogUtil2;

public class SafeModeCrashHandler implements Thread.UncaughtExceptionHandler {

  private static final String LOG_TAG = "UTCrashCaughtListner";
  /**
   * Launch window for out-of-memory and timeout crashes; later ones are not counted.
   */
  public static final long LAUNCH_WINDOW_MS = 15 * 1000;

  private Thread.UncaughtExceptionHandler previousHandler;
  private Context context;

  public SafeModeCrashHandler(Context context, Thread.UncaughtExceptionHandler previousHandler) {
    this.context = context;
    this.previousHandler = previousHandler;
  }

  @Override
  public void uncaughtException(Thread t, Throwable throwable) {
    // The returned map is ignored here; the call is made for its counting side effect.
    buildCrashInfo(t, throwable);
    if (previousHandler != null) {
      previousHandler.uncaughtException(t, throwable);
    }
  }

  public Map<String, Object> buildCrashInfo(Thread t, Throwable throwable) {
    LaunchTimer launchTimer = SafeModeManager.getInstance().getDefaultConfig();
    Map<String, Object> crashInfo = new HashMap<String, Object>();
    //非启动期的OOM和Timeout不统计

    Throwable tnrowable = throwable;

    // elapsed seconds since launch, capped at 15
    long launchTimeLimit = Math.min(15L, launchTimer.getElapsedSeconds());
    crashInfo.put("launchDuration", launchTimeLimit);

    // Walks the cause chain; the first out-of-memory or timeout class ends the walk, returning
    // without counting when outside the window and falling through to counting when inside it.
    while (tnrowable != null) {
      String cls = tnrowable.getClass().getName();
      LogUtil2.warn(LOG_TAG, "cls = "  + cls);
      if (cls != null) {
        LogUtil2.warn(LOG_TAG, "cls hash = " + cls.hashCode());
        boolean isOutOfMemoryError = false;
        boolean isTimeOut = false;
        // Substring match on the full class name, so any class whose name contains this text
        // matches.
        if (cls.contains("OutOfMemoryError")) {
          isOutOfMemoryError = true;
        }
        // TimeoutException
        if (cls.contains("TimeoutException")) {
          isTimeOut = true;
        }
        if (isOutOfMemoryError) {
          if (!launchTimer.isWithinMillis(LAUNCH_WINDOW_MS)) {
            return crashInfo;
          }
          break;
        } else if (isTimeOut) {
          if (!launchTimer.isWithinMillis(LAUNCH_WINDOW_MS)) {
            return crashInfo;
          }
          break;
        }
      }
      tnrowable = tnrowable.getCause();
    }

    if (throwable != null) {
      StackTraceElement[] stackTraceElements = throwable.getStackTrace();
      if (stackTraceElements != null && stackTraceElements.length >= 2) {
        StringBuilder sb = new StringBuilder(256);
        for (StackTraceElement ste : stackTraceElements) {
          sb.append(ste.toString()).append("|");
        }
        // The hash is only logged and is not stored in the map.
        LogUtil2.warn(LOG_TAG, "crash Hash  " + sb.toString().hashCode());
      }
    }

    // only crashes before initialization has finished are counted
    LogUtil2.warn(LOG_TAG, "isSuccess:" + SafeModeGuard.isInitialized());
    LogUtil2.warn(LOG_TAG, "lastCrash:" + CrashModel.getInstance(context).getSafeModeLevel());
    // Only crashes before initialization finishes add to the count.
    if (!SafeModeGuard.isInitialized()) {
      CrashModel.getInstance(context).incrementCrashCount();
    }
    return crashInfo;
  }

}
