/*
 * Runs a task once on a Looper's thread after a delay, and lets callers cancel it before it
 * starts. schedule() posts a wrapper to a Handler. The wrapper and the cancel methods lock the
 * same DelayedRunner monitor, so a cancel either lands before the task starts or waits until the
 * task has finished. The fired and cancelled flags carry state between the posting thread and the
 * Looper thread. Each public method first hands the call to ipChange when
 * AndroidInstantRuntime.support accepts its id; otherwise it routes any Throwable to
 * ExceptionProcessor.
 */
package com.mobile.auth.gatewayauth;

import android.os.Handler;
import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

public class DelayedRunner {
    private static transient IpChange $ipChange;
    private Runnable task;              // 延迟任务
    private Handler handler;
    private long delayMillis;
    private Runnable scheduledTask;     // 投递到Handler的包装任务，取消后为null
    /**
     * Set only by the wrapper, just before the task runs; cancel() never clears it, so it stays
     * true after a run.
     */
    private AtomicBoolean fired = new AtomicBoolean(false);
    private volatile boolean cancelled = false;
    public DelayedRunner(long delayMillis, Runnable task) {
        // Defaults to the main Looper, so the task runs on the UI thread.
        this(delayMillis, task, Looper.getMainLooper());
    }

    // delayMillis需要大于0ms，否则schedule()不会提交任务
    public DelayedRunner(long delayMillis, Runnable task, Looper looper) {
        this.delayMillis = delayMillis;
        this.task = task;
        this.handler = new Handler(looper);
    }

    // 提交任务
    public void schedule() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "175627")) {
      ipChange.ipc$dispatch("175627", new Object[]{this});
    } else {
        try {
        // After cancel() the task is null, so a later schedule() posts nothing.
        if (task != null && delayMillis > 0) {
            scheduledTask = new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175657")) {
          ipChange.ipc$dispatch("175657", new Object[]{this});
        } else {
                    try {
                    // This is the same lock that cancel() and tryCancel() take as synchronized
                    // methods, so the task never overlaps a cancel.
                    synchronized (DelayedRunner.this) {
                        // Stops a wrapper that was already dispatched and waiting on the lock
                        // while cancel() ran, when removeCallbacks could no longer remove it.
                        if (cancelled) {
                            return;
                        }
                        fired.set(true);
                        task.run();
                    }
                    } catch (Throwable e) {
                        try {
                            ExceptionProcessor.processException(e);
                        } catch (Throwable ex) {
                            ExceptionProcessor.processException(ex);
                        }
                    }
        }

                }
            };
            handler.postDelayed(scheduledTask, delayMillis);
        }
    } catch (Throwable ex) {
        try {
            ExceptionProcessor.processException(ex);
        } catch (Throwable ix) {
            ExceptionProcessor.processException(ix);
        }
    }
    }

    }

    // 取消任务
    public synchronized void cancel() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "175632")) {
      ipChange.ipc$dispatch("175632", new Object[]{this});
    } else {
        try {
        cancelled = true;
        if (scheduledTask != null) {
            handler.removeCallbacks(scheduledTask);
        }
        task = null;
        scheduledTask = null;
    }   catch (Throwable cx) {
        try {
            ExceptionProcessor.processException(cx);
        } catch (Throwable ix) {
            ExceptionProcessor.processException(ix);
        }
    }
    }



    }

 // 取消任务，任务尚未运行时返回true
  public synchronized boolean tryCancel() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "175639")) {
      return (Boolean)ipChange.ipc$dispatch("175639", new Object[]{this});
    }
    try {
      // Reading fired and cancelling under one lock keeps the task from starting in between.
      // Cancelling before the delay elapses returns true; cancelling after the task ran returns
      // false.
      boolean t = isFired();
      cancel();
      return !t;
    } catch (Throwable cx) {
      try {
        ExceptionProcessor.processException(cx);
      } catch (Throwable ix) {
        ExceptionProcessor.processException(ix);
      }
      return false;
    }
  }

    // 任务是否已经运行
  public boolean isFired() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "175643")) {
      return (Boolean)ipChange.ipc$dispatch("175643", new Object[]{this});
    } else {
      try {
        return fired.get();
      } catch (Throwable cx) {
        try {
          ExceptionProcessor.processException(cx);
        } catch (Throwable ix) {
          ExceptionProcessor.processException(ix);
        }
      }
    }
    // Reached only when reading the flag threw; the task is then reported as not fired.
    return false;
  }
}
