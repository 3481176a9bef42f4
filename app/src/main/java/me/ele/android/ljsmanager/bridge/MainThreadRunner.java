/*
 * Runs a task at once on Android's main thread, otherwise posts it to a shared main-looper handler
 * to run later.
 */
package me.ele.android.ljsmanager.bridge;

import android.os.Handler;
import android.os.Looper;

public class MainThreadRunner {

  public static final Handler mainHandler = new Handler(Looper.getMainLooper());

  public static void runOnMainThread(Runnable runnable) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      runnable.run();
    } else {
      mainHandler.post(runnable);
    }
  }

}
