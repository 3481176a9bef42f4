/*
 * Runs posted tasks on a bounded thread pool whose sizes come from config, with defaults of 2 core
 * threads, 8 at most, a 60-second idle timeout and a 1024-slot queue. Each key is read through
 * getIntFromConfig once, when the handler is built, and is not read again. Uncaught errors on
 * worker threads, rejected submissions and setup errors all go to reportException. That method
 * logs them and, when an adapter with a monitor handler exists, raises a PHA alarm.
 */
package com.taobao.pha.core.concurrent;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.monitor.IMonitorHandler;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DefaultThreadHandler implements IThreadHandler {

  private static final int DEFAULT_CORE_POOL_SIZE = 2;
  private static final int DEFAULT_MAX_POOL_SIZE = 8;
  private static final int DEFAULT_KEEP_ALIVE_TIME_SECOND = 60;
  private static final int DEFAULT_QUEUE_CAPACITY = 1024;

  private static final String TAG = ThreadManager.class.getSimpleName();

  /**
   * Shared by every thread the factory makes; its value after the increment forms the thread name,
   * so the first thread is pha-thread-1.
   */
  private final AtomicInteger mThreadNumber = new AtomicInteger(0);

  private final ThreadPoolExecutor mExecutorService;

  public DefaultThreadHandler() {
    final ThreadFactory threadFactory = new ThreadFactory() {

      @Override
      public Thread newThread(@NonNull Runnable runnable) {
        mThreadNumber.getAndAdd(1);
        LogUtils.logd(TAG, "Current thread num:" + mThreadNumber);
        Thread t = new Thread(runnable, "pha-thread-" + mThreadNumber);
        t.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
          @Override
          public void uncaughtException(Thread t, Throwable e) {
            JSONObject detail = new JSONObject();
            detail.put("threadName", t.getName());
            String errMsg = "uncaught thread exception: " + e.toString();
            reportException(errMsg, detail);
          }
        });
        return t;
      }
    };

    // Called when all maximum threads are busy and the queue is full; it only reports the
    // rejection and does nothing else with the runnable.
    RejectedExecutionHandler rejectExecutionHandler = new RejectedExecutionHandler() {
      @Override
      public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
        JSONObject detail = new JSONObject();
        detail.put("tag", TAG);
        reportException("reject execution", detail);
      }
    };

    int corePoolSize = getIntFromConfig("core_pool_size", DEFAULT_CORE_POOL_SIZE);
    int maxPoolSize = getIntFromConfig("max_pool_size", DEFAULT_MAX_POOL_SIZE);
    long keepAliveTime = (long)getIntFromConfig("keep_alive_time_seconds", DEFAULT_KEEP_ALIVE_TIME_SECOND);
    int capacity = getIntFromConfig("queue_capacity", DEFAULT_QUEUE_CAPACITY);

    // Because the queue is bounded, threads beyond the core size are added only once it is full.
    // With the defaults, two threads serve work until 1024 tasks are waiting, then up to eight
    // run, and the next task is rejected. A capacity of zero or less makes LinkedBlockingDeque
    // throw, and ThreadPoolExecutor throws IllegalArgumentException if the maximum is not positive
    // or is below the core size.
    mExecutorService = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, TimeUnit.SECONDS,
      new LinkedBlockingDeque<Runnable>(capacity), threadFactory, rejectExecutionHandler);

    try {
      // Lets idle core threads exit after the keep-alive time as well. ThreadPoolExecutor throws
      // IllegalArgumentException here if that time is zero, and the catch reports this instead of
      // failing construction.
      mExecutorService.allowCoreThreadTimeOut(true); // set always allow core threads to timeout
    } catch (Exception e) {
      JSONObject detail = new JSONObject();
      detail.put("tag", TAG);
      String errMsg = CommonUtils.getErrorMsg(e);
      reportException(errMsg, detail);
    }
  }

  @Override
  public Future<?> post(@NonNull Runnable runnable) {
    return mExecutorService.submit(runnable);
  }

  @Override
  public <T> Future<T> post(@NonNull Callable<T> callable) {
    return mExecutorService.submit(callable);
  }

  /**
   * Returns the parsed config value, or the default when the key's value is empty or not an
   * integer. For example, "4" gives 4, while "abc" logs the NumberFormatException and gives the
   * default.
   */
  private static int getIntFromConfig(@NonNull String configKey, int defaultValue) {
    if (null == configKey) {
      return defaultValue;
    }

    String configValueStr =
      PHASDK.configProvider().getConfig(configKey);
    if (TextUtils.isEmpty(configValueStr)) {
      return defaultValue;
    }

    try {
      defaultValue = Integer.parseInt(configValueStr);
    } catch (Exception e) {
      LogUtils.loge(TAG, e.toString());
    }
    return defaultValue;
  }

  private static void reportException(@Nullable String errMsg, @Nullable JSONObject detail) {
    if (null == errMsg) {
      return;
    }

    LogUtils.loge(TAG, errMsg);

    // Without an adapter or a monitor handler, the error is only logged.
    if (PHASDK.adapter() == null) {
      return;
    }

    IMonitorHandler monitor = PHASDK.adapter().getMonitorHandler();
    if (monitor == null) {
      return;
    }

    if (null == detail) {
      detail = new JSONObject();
    }

    monitor.reportAlarmFail("PHA", "alarm", detail.toJSONString(), "", errMsg);
  }
}
