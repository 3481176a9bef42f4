/*
 * Runs posted tasks on a lazily created singleton pool with no waiting queue. Its SynchronousQueue
 * hands each task straight to an idle worker or to a new thread, up to the configured maximum
 * (defaults: 5 threads, no core threads, 3-second idle timeout). Past that limit, the rejection
 * handler blocks the caller while it tries to pass the task to a worker, then runs the task on a
 * new thread outside the pool, and only as a last step falls back to DiscardOldestPolicy.
 * updateThreadPoolConfig re-reads the sizes, keep-alive and enqueue timeout at runtime. Every
 * failure path is reported through MonitorController.
 */
package com.taobao.pha.core.concurrent;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.controller.MonitorController;
import com.taobao.pha.core.utils.LogUtils;

import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ElegantThreadHandler implements IThreadHandler {

  private static final int DEFAULT_CORE_POOL_SIZE = 0;
  private static final int DEFAULT_MAX_POOL_SIZE = 5;
  private static final int DEFAULT_KEEP_ALIVE_TIME_SECOND = 3;
  private static final int DEFAULT_ENQUEUE_TIMEOUT_SECOND = 5;
  private static final String NORMAL_THREAD_NAME_PREFIX = "pha-thread-";

  private static final String TAG = ElegantThreadHandler.class.getSimpleName();

  private final AtomicInteger mThreadNumber = new AtomicInteger(0);

  /**
   * Seconds the rejection handler waits for a worker to take a task. The constructor does not read
   * enqueue_timeout_second, so this stays at 5 until updateThreadPoolConfig runs.
   */
  private int mEnqueueTimeoutSecond = DEFAULT_ENQUEUE_TIMEOUT_SECOND;

  private final ThreadPoolExecutor mExecutorService;

  @NonNull
  public static ElegantThreadHandler getInstance() {
    return ElegantThreadHandlerHolder.INSTANCE;
  }

  /**
   * The pool is built on the first getInstance call, and JVM class initialization makes that
   * creation happen once across threads.
   */
  private static class ElegantThreadHandlerHolder {
    private final static ElegantThreadHandler INSTANCE;
    static {
      LogUtils.loge(TAG, "init ElegantThreadHandlerHolder");
      INSTANCE = new ElegantThreadHandler();
    }
  }

  private ElegantThreadHandler() {
    final ThreadFactory threadFactory = new ThreadFactory() {
      @Override
      public Thread newThread(@NonNull Runnable runnable) {
        // The shared counter names threads in creation order, including threads the rejection
        // handler starts outside the pool.
        mThreadNumber.getAndAdd(1);
        LogUtils.loge(TAG, "Current thread num:" + mThreadNumber);
        Thread t = new Thread(runnable, NORMAL_THREAD_NAME_PREFIX + mThreadNumber);
        t.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
          @Override
          public void uncaughtException(Thread t, Throwable e) {
            String errorMsg = e.getMessage();
            JSONObject detail = new JSONObject();
            detail.put("threadName", t.getName());
            detail.put("type", "uncaught exception");
            detail.put("msg", errorMsg);
            MonitorController.reportFail("threadHandler", detail, "", errorMsg);
          }
        });
        return t;
      }
    };

    RejectedExecutionHandler rejectExecutionHandler = new RejectedExecutionHandler() {
      // Last-resort policy, used only when no thread can be created for a rejected task.
      private final RejectedExecutionHandler discardOldestPolicy = new ThreadPoolExecutor.DiscardOldestPolicy();

      @Override
      public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
        JSONObject detail = new JSONObject();
        detail.put("type", "rejected execution");
        detail.put("msg", "rejected policy invoked");
        boolean onThreadPool = false;
        try {
          // A SynchronousQueue accepts an offer only when a worker is waiting to take it, so this
          // blocks the submitting thread for up to mEnqueueTimeoutSecond. With the default 5
          // seconds and all five threads still busy, it returns false after 5 seconds.
          onThreadPool = threadPoolExecutor.getQueue().offer(runnable, mEnqueueTimeoutSecond, TimeUnit.SECONDS);
        } catch (Exception e) {
          LogUtils.loge(TAG, e.getMessage());
        }
        if (!onThreadPool) {
          detail.put("msg", "enqueue task failed");
          MonitorController.reportFail("threadHandler", detail, "", "enqueue task failed");
          // The task still runs, but on a thread the pool does not track, so it is not limited by
          // the maximum pool size.
          try {
            // create a new thread outside the pool to run the task
            threadFactory.newThread(runnable).start();
          } catch (Exception e) {
            detail.put("msg", "failed to create thread to run task");
            MonitorController.reportFail("threadHandler", detail, "", "failed to create thread to run task");
            // DiscardOldestPolicy, while the pool is not shut down, drops the head of the queue
            // and submits the task again through execute.
            discardOldestPolicy.rejectedExecution(runnable, threadPoolExecutor);
          }
        } else {
          // enqueue ok
          MonitorController.reportFail("threadHandler", detail, "", "rejected policy invoked");
        }
      }
    };

    int maxPoolSize = getIntFromConfig("max_pool_size", DEFAULT_MAX_POOL_SIZE);
    int keepAliveTime = getIntFromConfig("keep_alive_time_seconds", DEFAULT_KEEP_ALIVE_TIME_SECOND);
    int coreThreadPoolSize = getIntFromConfig("core_pool_size", DEFAULT_CORE_POOL_SIZE);
    // With no core threads and a SynchronousQueue, each task that finds no idle worker starts a
    // new thread until maxPoolSize threads exist. A configured core size above the maximum, a
    // maximum that is not positive, or a negative keep-alive makes this constructor throw
    // IllegalArgumentException.
    mExecutorService = new ThreadPoolExecutor(coreThreadPoolSize, maxPoolSize, keepAliveTime, TimeUnit.SECONDS,
        new SynchronousQueue<Runnable>(), threadFactory, rejectExecutionHandler);

    try {
      // ThreadPoolExecutor throws IllegalArgumentException here if the keep-alive is zero; the
      // catch logs it so construction can continue.
      mExecutorService.allowCoreThreadTimeOut(true); // set always allow core threads to timeout
    } catch (Exception e) {
      LogUtils.loge(TAG, e.getMessage());
    }
    printThreadPoolConfig();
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
   * Get int value from config
   * 
   * @param configKey
   *            config key
   * @param defaultValue
   *            default value
   * @return value from config or default if value is null or empty
   */
  private static int getIntFromConfig(@NonNull String configKey, int defaultValue) {
    if (null == configKey) {
      return defaultValue;
    }

    String configValueStr = PHASDK.configProvider().getConfig(configKey);
    if (TextUtils.isEmpty(configValueStr)) {
      return defaultValue;
    }

    try {
      // An unparsable value such as "abc" is logged and the default is kept; "4" gives 4.
      defaultValue = Integer.parseInt(configValueStr);
    } catch (Exception e) {
      LogUtils.loge(TAG, e.toString());
    }
    return defaultValue;
  }

  /**
   * Update thread pool's config 
   */
  public void updateThreadPoolConfig() {
    LogUtils.loge(TAG, "updateThreadPoolConfig");
    // Logs the settings as they were before this update is applied.
    printThreadPoolConfig();
    if (mExecutorService != null) {
      // The core size is set before the maximum. setMaximumPoolSize throws
      // IllegalArgumentException if the new maximum is below the new core size, for example core 6
      // with maximum 5, and the later settings are then not applied.
      mExecutorService.setCorePoolSize(getIntFromConfig("core_pool_size", DEFAULT_CORE_POOL_SIZE));
      mExecutorService.setMaximumPoolSize(getIntFromConfig("max_pool_size", DEFAULT_MAX_POOL_SIZE));
      // A keep-alive of 0 throws IllegalArgumentException here, because core threads are allowed
      // to time out.
      mExecutorService
          .setKeepAliveTime(getIntFromConfig("keep_alive_time_seconds", DEFAULT_KEEP_ALIVE_TIME_SECOND),
              TimeUnit.SECONDS);
      mEnqueueTimeoutSecond = getIntFromConfig("enqueue_timeout_second", DEFAULT_ENQUEUE_TIMEOUT_SECOND);
    }
  }

  private void printThreadPoolConfig() {
    if (mExecutorService == null) {
      return;
    }
    LogUtils.loge(TAG, "Thread Pool Config is " + mExecutorService.toString());
    LogUtils.loge(TAG, String.format(Locale.getDefault(), "corePoolSize: %d, maxPoolNumber: %d, keepAliveSeconds: %d",
        mExecutorService.getCorePoolSize(), mExecutorService.getMaximumPoolSize(),
        mExecutorService.getKeepAliveTime(TimeUnit.SECONDS)));
  }
}
