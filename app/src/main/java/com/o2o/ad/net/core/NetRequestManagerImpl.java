/*
 * Runs network request tasks through a single shared manager, sorts each response into success,
 * system error or business error, and keeps tasks that hit a system error in a bounded queue for
 * later retry. startRequest builds a request with NetRequestBuilder and tracks it in requestingMap
 * while it is in flight. The listener then sends the result to the first-try handlers or the retry
 * handlers, depending on the isRetry flag. A successful first-try request drains the failed queue,
 * limited by the parallel retry limit minus retries already running. Callbacks go to the task's
 * handler when it has one.
 */
package com.o2o.ad.net.core;

import android.os.Handler;
import android.os.Looper;

import com.o2o.ad.net.NetRequestManager;
import com.o2o.ad.net.core.future.NetFuture;
import com.o2o.ad.net.core.future.NetFutureImpl;
import com.o2o.ad.net.core.request.AbsNetRequest;
import com.o2o.ad.net.core.request.NetRequestBuilder;
import com.o2o.ad.net.core.response.NetResponse;
import com.o2o.ad.net.core.response.NetResponseListener;
import com.o2o.ad.net.core.task.AbsNetRequestTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class NetRequestManagerImpl extends NetRequestManager {

  /**
   * Replaced only through setGlobalConfig, and only when both of its limits are positive.
   */
  private NetRequestManager.GlobalConfig globalConfig;
  /**
   * 请求失败的队列
   */
  private ConcurrentLinkedQueue<AbsNetRequestTask> failedRequestQueue;
  /**
   * 请求中的请求
   */
  private ConcurrentHashMap<AbsNetRequestTask, AbsNetRequest> requestingMap;
  /**
   * 当前重试的请求数
   */
  private AtomicInteger currentRetryRequestCount;

  /**
   * Holder idiom: the JVM creates the instance on the first instance() call, and class
   * initialization guards against a double creation.
   */
  private static class InstanceHolder {
    private static final NetRequestManagerImpl instance = new NetRequestManagerImpl();
  }

  private NetRequestManagerImpl() {
    globalConfig = new GlobalConfig();
    failedRequestQueue = new ConcurrentLinkedQueue<>();
    requestingMap = new ConcurrentHashMap<>();
    currentRetryRequestCount = new AtomicInteger(0);
  }

  @Override
  public void setGlobalConfig(GlobalConfig config) {
    // A non-positive maxFailedRequestListSize would make the loop condition in checkQueueCapacity
    // always true, so such configs are ignored and the previous config stays.
    if (config == null || config.maxFailedRequestListSize <= 0 || config.maxParallelRetryRequestCount <= 0) {
      return;
    }
    this.globalConfig = config;
  }

  @Override
  public NetFuture startRequest(final AbsNetRequestTask AbsNetRequestTask) {
    if (AbsNetRequestTask == null) {
      return null;
    }
    // Defaults callbacks to the caller's looper; on a thread without a looper, Looper.myLooper()
    // returns null.
    if (!AbsNetRequestTask.hasCallbackLooper()) {
      AbsNetRequestTask.setCallbackLooper(Looper.myLooper());
    }
    return doStartRequest(AbsNetRequestTask, false);
  }

  /**
   * 创建并发起实际的请求
   */
  private NetFuture doStartRequest(final AbsNetRequestTask task, final boolean isRetry) {
    // When the builder yields no request, null is returned and no callback of any kind is issued.
    AbsNetRequest request = NetRequestBuilder.buildRequest(task);
    if (request == null) {
      return null;
    }
    if (task == null || task.getState() == null) {
      return null;
    }
    // Both counters are incremented before sending. needRetry compares the per-task count with
    // maxRetryCount, and every onRetry handler decrements the global count to free the slot.
    if (isRetry) {
      task.getState().currentRetryCount.incrementAndGet();
      currentRetryRequestCount.incrementAndGet();
    }
    requestingMap.put(task, request);
    request.asyncRequest(task, new NetResponseListener() {
      @Override
      public void onFinished(NetResponse response) {
        // Removed before dispatching, so cancel only reaches requests that are still outstanding.
        requestingMap.remove(task);
        // 判断响应是否无效
        if (response.isResponseInvalid()) {
          if (isRetry) {
            onRetrySystemError(task, null, null);
          } else {
            onSystemError(task, null, null);
          }
          return;
        }
        // Success is checked before system error. Any code that is neither counts as a business
        // error, which is final and never retried.
        if (task.isRequestSuccess(response.code)) {
          if (isRetry) {
            onRetrySuccess(task, response.code, response.data);
          } else {
            onSuccess(task, response.code, response.data);
          }
          return;
        }
        // 判断是否是系统异常
        if (task.isRequestSystemError(response.code)) {
          if (isRetry) {
            onRetrySystemError(task, response.code, response.codeMsg);
          } else {
            onSystemError(task, response.code, response.codeMsg);
          }
          return;
        }
        // 系统异常之外，全部按照业务异常处理
        if (isRetry) {
          onRetryBizError(task, response.code, response.codeMsg);
        } else {
          onBizError(task, response.code, response.codeMsg);
        }
      }
    });

    // The future wraps only the task, not the underlying request.
    return new NetFutureImpl(task);
  }

  public void cancel(AbsNetRequestTask AbsNetRequestTask) {
    if (AbsNetRequestTask == null) {
      return;
    }
    final AbsNetRequestTask task = AbsNetRequestTask;
    // 在重试队列中时，回调取消
    if (failedRequestQueue.contains(task) && failedRequestQueue.remove(task)) {
      if (task.getCallback() != null) {
        task.getCallback().onFinalFailed("ERROR_BE_CANCELED", null);
      }
    }
    // 在请求中时，取消底层调用
    AbsNetRequest request = requestingMap.get(task);
    if (request != null) {
      request.cancel();
    }
  }

  public void retryNow(AbsNetRequestTask AbsNetRequestTask) {
    if (AbsNetRequestTask == null) {
      return;
    }
    final AbsNetRequestTask task = AbsNetRequestTask;
    // 在重试队列中时，移出队列直接重试
    if (failedRequestQueue.contains(task) && failedRequestQueue.remove(task)) {
      // 直接请求等同于第一请求，所以不需要更新重试记录
      doStartRequest(task, false);
    }
  }

  // ------------------
  // 请求结果
  // ------------------

  /**
   * 底层请求成功
   */
  private void onSuccess(AbsNetRequestTask task, String responseCode, Object netResponse) {
    callbackSuccess(task, responseCode, netResponse);
    onRetryAllFailedRequests();
  }

  /**
   * 底层请求失败，业务异常
   */
  private void onBizError(AbsNetRequestTask task, String responseCode, String responseErrMsg) {
    callbackFinalFailed(task, responseCode, responseErrMsg);
  }

  /**
   * 底层请求失败，系统异常
   */
  private void onSystemError(AbsNetRequestTask task, String responseCode, String responseErrMsg) {
    // Example with maxRetryCount 2: the first failure has a count of 0 and is queued. Retries
    // raise the count to 1 and then 2, and after the third failure the result is final.
    if (needRetry(task)) {
      // The contains check keeps a task from being queued twice.
      if (!failedRequestQueue.contains(task)) {
        // Trimming runs before add, so the queue holds at most maxFailedRequestListSize entries
        // afterwards.
        checkQueueCapacity();
        failedRequestQueue.add(task);
      }
      // 通知请求暂时失败
      callbackTempFailed(task, responseCode, responseErrMsg);
    } else {
      // 不需要重试了，则通知请求最终失败
      callbackFinalFailed(task, responseCode, responseErrMsg);
    }
  }

  /**
   * 最大并发数允许情况下，重试队列中的请求
   */
  private void onRetryAllFailedRequests() {
    // Example: a limit of 3 with 1 retry in flight allows 2 tasks to be polled; polls that return
    // null from a short queue are skipped.
    int retryCountAllow = globalConfig.maxParallelRetryRequestCount - currentRetryRequestCount.get();
    if (retryCountAllow <= 0) {
      return;
    }
    List<AbsNetRequestTask> parallelRetryList = new ArrayList<>();
    // The loop runs exactly retryCountAllow times, even when the queue empties early.
    while (retryCountAllow-- > 0) {
      AbsNetRequestTask failedTask = failedRequestQueue.poll();
      if (failedTask != null) {
        parallelRetryList.add(failedTask);
      }
    }
    for (AbsNetRequestTask task : parallelRetryList) {
      doStartRequest(task, true);
    }
  }

  /**
   * Frees the retry slot taken in doStartRequest. A retry success does not trigger another drain
   * of the queue.
   */
  private void onRetrySuccess(AbsNetRequestTask task, String responseCode, Object netResponse) {
    currentRetryRequestCount.decrementAndGet();
    callbackSuccess(task, responseCode, netResponse);
  }

  private void onRetryBizError(AbsNetRequestTask task, String responseCode, String responseErrMsg) {
    currentRetryRequestCount.decrementAndGet();
    callbackFinalFailed(task, responseCode, responseErrMsg);
  }

  /**
   * Same decision as onSystemError, but the retry slot is freed first so the task can be requeued.
   */
  private void onRetrySystemError(AbsNetRequestTask task, String responseCode, String responseErrMsg) {
    currentRetryRequestCount.decrementAndGet();
    if (needRetry(task)) {
      if (!failedRequestQueue.contains(task)) {
        checkQueueCapacity();
        failedRequestQueue.add(task);
      }
      // 通知请求暂时失败
      callbackTempFailed(task, responseCode, responseErrMsg);
    } else {
      // 放弃重试，则通知请求最终失败
      callbackFinalFailed(task, responseCode, responseErrMsg);
    }
  }

  /**
   * 判断是否需要重试
   */
  private boolean needRetry(AbsNetRequestTask AbsNetRequestTask) {
    // A maxRetryCount of zero or less disables retries entirely.
    return AbsNetRequestTask.getRetryPolicy().maxRetryCount > 0
      && AbsNetRequestTask.getState().currentRetryCount.get() < AbsNetRequestTask.getRetryPolicy().maxRetryCount;
  }

  private void checkQueueCapacity() {
    List<AbsNetRequestTask> abandonList = new ArrayList<>();
    // Evicts oldest first. Example: with a limit of 5 and 5 queued tasks, one is polled, leaving
    // 4, and the following add brings it back to 5.
    while (failedRequestQueue.size() >= globalConfig.maxFailedRequestListSize) {
      // 当队列容量达到上限，移出最早的请求，回调最终失败
      AbsNetRequestTask task = failedRequestQueue.poll();
      if (task != null) {
        abandonList.add(task);
      }
    }
    // Abandoned tasks are notified only after the loop, each through its own callback handler.
    for (final AbsNetRequestTask t : abandonList) {
      callbackTask(t, new Runnable() {
        @Override
        public void run() {
          if (t.getCallback() != null) {
            t.getCallback().onFinalFailed("ERROR_BE_ABANDONED", null);
          }
        }
      });
    }
  }

  // ------------------
  // 回调请求状态
  // ------------------

  private void callbackSuccess(final AbsNetRequestTask task, final String responseCode, final Object netResponse) {
    // Nothing is posted when the task has no callback.
    if (task.getCallback() != null) {
      callbackTask(task, new Runnable() {
        @Override
        public void run() {
          task.getCallback().onSuccess(responseCode, netResponse);
        }
      });
    }
  }

  private void callbackTempFailed(final AbsNetRequestTask task, final String responseCode, final String responseErrMsg) {
    if (task.getCallback() != null) {
      callbackTask(task, new Runnable() {
        @Override
        public void run() {
          task.getCallback().onTempFailed(responseCode, responseErrMsg);
        }
      });
    }
  }

  private void callbackFinalFailed(final AbsNetRequestTask task, final String responseCode, final String responseErrMsg) {
    if (task.getCallback() != null) {
      callbackTask(task, new Runnable() {
        @Override
        public void run() {
          task.getCallback().onFinalFailed(responseCode, responseErrMsg);
        }
      });
    }
  }

  /**
   * With a handler, the runnable runs later on the handler's thread. Without one, it runs
   * synchronously on the thread that delivered the response.
   */
  private void callbackTask(AbsNetRequestTask task, Runnable runnable) {
    Handler callbackHandler = task.getCallbackHandler();
    if (callbackHandler != null) {
      callbackHandler.post(runnable);
    } else {
      runnable.run();
    }
  }

  /**
   * Returns the single instance created by InstanceHolder.
   */
  public static NetRequestManagerImpl instance() {
    return InstanceHolder.instance;
  }
}
