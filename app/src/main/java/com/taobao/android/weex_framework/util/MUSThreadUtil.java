package com.taobao.android.weex_framework.util;

import android.os.Handler;
import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MUSThreadUtil {
  private static transient IpChange $ipChange;
  private static Looper sMainLooper = null;

  static {
    ReportUtil.addClassCallTime(-105144666);
  }

  /**
   * Returns true only on the thread that owns the main Looper. A thread with no Looper gets null
   * from myLooper() and so reads as false.
   */
  public static boolean isMainThread() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "96734")) {
      return (Boolean) ipChange.ipc$dispatch("96734", new Object[0]);
    }
    // The main Looper is cached on first use. A plain reference comparison is enough, because each
    // thread has at most one Looper.
    if (sMainLooper == null) {
      sMainLooper = Looper.getMainLooper();
    }
    return sMainLooper == Looper.myLooper();
  }

  private static Handler sMainHandler;
  private static ExecutorService sAsyncExecutor;

  private static synchronized Handler mainHandler() {
    if (sMainHandler == null) {
      sMainHandler = new Handler(Looper.getMainLooper());
    }
    return sMainHandler;
  }

  /** Runs the task on the main thread, later. */
  public static void postMainThread(Runnable task) {
    mainHandler().post(task);
  }

  /** Runs the task on the main thread after delayMillis. */
  public static void postMainThreadDelay(Runnable task, long delayMillis) {
    mainHandler().postDelayed(task, delayMillis);
  }

  /** Runs the task on the main thread: at once when already there, else posted. */
  public static void runInMainThread(Runnable task) {
    if (isMainThread()) {
      task.run();
    } else {
      postMainThread(task);
    }
  }

  /** Runs the task on the weex background thread. */
  public static void postAsyncThread(Runnable task) {
    synchronized (MUSThreadUtil.class) {
      if (sAsyncExecutor == null) {
        sAsyncExecutor = Executors.newSingleThreadExecutor();
      }
    }
    sAsyncExecutor.execute(task);
  }
}
