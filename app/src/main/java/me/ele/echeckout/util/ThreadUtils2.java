/*
 * Runs work on the Android main thread through one Handler bound to the main Looper.
 * runOnMainThread runs synchronously when already on the main thread and otherwise queues the
 * work.
 */
package me.ele.echeckout.util;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

public final class ThreadUtils2 {

  private ThreadUtils2() {
  }

  private static final class MainHandlerHolder {
    /**
     * Built lazily on first use through holder-class initialization, which the JVM performs once.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
  }


  public static void runOnMainThread(@NonNull Runnable runnable) {
    if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
      runnable.run();
    } else {
      MainHandlerHolder.MAIN_HANDLER.post(runnable);
    }
  }

  public static void postToMainThread(@NonNull Runnable runnable) {
    MainHandlerHolder.MAIN_HANDLER.post(runnable);
  }

  public static void postToMainThreadDelayed(@NonNull Runnable runnable, long delayMillis) {
    MainHandlerHolder.MAIN_HANDLER.postDelayed(runnable, delayMillis);
  }

  /**
   * Drops only queued, not yet started runs of this exact Runnable object.
   */
  public static void removeFromMainThread(@NonNull Runnable runnable) {
    MainHandlerHolder.MAIN_HANDLER.removeCallbacks(runnable);
  }
}
