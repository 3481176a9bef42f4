/*
 * Holds the static initialization flag that SafeModeCrashHandler reads before counting a crash.
 */
package me.ele.safemode;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Resets the crash count once and marks startup as initialized.
 */
public class SafeModeGuard {

  @SuppressLint("StaticFieldLeak")
  private static Context appContext;

  private static volatile boolean initialized;

  public static boolean isInitialized() {
    return initialized;
  }

  public static void init(Context context) {
    appContext = context;
  }

  /**
   * Does nothing until init has stored a context; after that, the first call resets the crash
   * count and later calls do nothing.
   */
  public static void initOnce() {
    if (null == appContext) {
      return;
    }
    if (!initialized) {
      CrashModel.getInstance(appContext).resetCrashCount();
      initialized = true;
    }
  }
}
