/*
 * Tells debug builds from release builds by the FLAG_DEBUGGABLE bit of the app's ApplicationInfo,
 * reading the bit once and caching the result for later calls.
 */
package me.ele.application;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicReference;

public final class BuildVariant {

  private BuildVariant() {
    throw new AssertionError("No BuildVariant instances for you!");
  }

  /**
   * Holds true, false or null. Null means the flag has not been read yet or the read failed, so it
   * is read again on the next call.
   */
  private static final AtomicReference<Boolean> cachedDebuggable = new AtomicReference<>();

  public static boolean isDebuggable(@NonNull Context appContext) {
    return checkDebuggableFlag(appContext);
  }

  public static boolean isRelease(@NonNull Context appContext) {
    return !checkDebuggableFlag(appContext);
  }

  private static boolean checkDebuggableFlag(@NonNull Context appContext) {
    if (cachedDebuggable.get() == null) {
      cachedDebuggable.set(readDebuggableFlag(appContext));
    }
    // A failed read counts as not debuggable, so isRelease returns true in that case.
    return cachedDebuggable.get() != null && cachedDebuggable.get();
  }

  @Nullable private static Boolean readDebuggableFlag(@NonNull Context appContext) {
    try {
      ApplicationInfo appInfo = appContext.getApplicationInfo();
      if (appInfo == null) {
        return null;
      }
      return (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    } catch (Throwable error) {
      return null;
    }
  }
}
