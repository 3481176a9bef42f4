/*
 * Static entry point that sends tasks to a single IThreadHandler, chosen again on every call. It
 * uses the adapter's handler when PHASDK has an adapter that supplies one. Otherwise it uses the
 * ElegantThreadHandler singleton or a lazily built DefaultThreadHandler, depending on a
 * TempSwitches flag.
 */
package com.taobao.pha.core.concurrent;

import androidx.annotation.NonNull;

import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.core.utils.TempSwitches;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class ThreadManager {

  private static final String TAG = ThreadManager.class.getCanonicalName();

  public static Future<?> post(@NonNull Runnable runnable) {
    return getThreadHandler().post(runnable);
  }

  public static <T> Future<T> post(@NonNull Callable<T> callable) {
    return getThreadHandler().post(callable);
  }

  @NonNull
  private static IThreadHandler getThreadHandler() {
    if (PHASDK.adapter() == null || PHASDK.adapter().getThreadHandler() == null) {
      // The switch is read on each call, so if it changes at runtime, later tasks go to the other
      // pool while earlier ones keep running where they were sent.
      if (TempSwitches.enableMoreElegantThreadPolicy()) {
        return ElegantThreadHandler.getInstance();
      } else {
        return DefaultThreadHandlerHolder.INSTANCE;
      }
    } else {
      return PHASDK.adapter().getThreadHandler();
    }
  }
  
  /**
   * Builds the default handler, and reads its config, only when this holder is first used.
   */
  private static class DefaultThreadHandlerHolder {
    private final static DefaultThreadHandler INSTANCE;
    static {
      LogUtils.loge(TAG, "init DefaultThreadHandlerHolder");
      INSTANCE = new DefaultThreadHandler();
    }
  }
}
