/*
 * Builds the thread pools that run launcher task graphs. create wraps a DAGExecutor around a
 * ThreadFactory whose threads are named category-N, with one counter per factory. Each such
 * thread, before running its task, sets normal Java priority and then the requested Android
 * priority. For the "launcher" category with the "isMinNextArch" switch on, it also binds to a CPU
 * inside trace sections. createSingleScheduled returns a single-thread scheduler named
 * category-dag-launcher. Each method first asks AndroidInstantRuntime and, when support is
 * reported, returns ipc$dispatch's result instead.
 */
package com.taobao.android.launcher;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.job.core.knife.io.IOKnife;
import com.taobao.android.launcher.common.LauncherRuntime;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.launcher.common.SwitchConfig2;

public class DAGExecutors {
  /**
   * Read at the top of every method; nothing here assigns it.
   */
  private static transient IpChange $ipChange;

  /**
   * Private so the class is used only through its static factories.
   */
  private DAGExecutors() {
  }

  public static DAGExecutor create(String category, int corePoolSize, int maximumPoolSize, int priority) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "151826")) {
      return (DAGExecutor) ipChange.ipc$dispatch("151826",
          new Object[]{category, Integer.valueOf(corePoolSize), Integer.valueOf(maximumPoolSize), Integer.valueOf(priority)});
    }
    // Delegates with a null interceptor, leaving interceptor handling to DAGExecutor.
    DAGExecutor executor = create(category, corePoolSize, maximumPoolSize, priority, null);
    return executor;
  }

  public static DAGExecutor create(final String category, int corePoolSize, int maximumPoolSize, final int priority, DAGExecutor.Interceptor interceptor) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "151838")) {
      return (DAGExecutor) ipChange.ipc$dispatch("151838",
          new Object[]{category, Integer.valueOf(corePoolSize), Integer.valueOf(maximumPoolSize), Integer.valueOf(priority), interceptor});
    }
    DAGExecutor executor = new DAGExecutor(corePoolSize, maximumPoolSize, interceptor, new ThreadFactory() {
      private static transient IpChange $ipChange;
      // Counter per factory, so one executor's threads are named e.g. launcher-0, launcher-1, and
      // so on; atomic because the pool may request threads from several threads at once.
      private final AtomicInteger count = new AtomicInteger(0);

      @Override // java.util.concurrent.ThreadFactory
      public Thread newThread(@NonNull final Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151866")) {
          return (Thread) ipChange.ipc$dispatch("151866",
              new Object[]{this, runnable});
        }
        Thread thread = new Thread(new Runnable() {
          private static transient IpChange $ipChange;

          @Override // java.lang.Runnable
          public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151817")) {
              ipChange.ipc$dispatch("151817", new Object[]{this});
              return;
            }
            // Priority 5 is Thread.NORM_PRIORITY; it runs before the Android call so the requested
            // value is what remains in effect.
            Thread.currentThread().setPriority(5);
            // Process.setThreadPriority(int) acts on the calling thread, so this must run inside
            // the new thread rather than in newThread.
            android.os.Process.setThreadPriority(priority);
            String name = Thread.currentThread().getName();
            // The switch is read once per thread start, not per task.
            if (SwitchConfig2.isEnabled(LauncherRuntime.application, "isMinNextArch") && "launcher".equals(category)) {
              // The outer section spans the bind call. The inner section's name records the
              // returned value, e.g. a tag followed by launcher-0-bindCPU-2.
              AltriaXTrace.beginSection(AltriaXTrace.getNextTag() + name + "-bindCPU");
              int bindCPU = IOKnife.bindCPU();
              AltriaXTrace.beginSection(AltriaXTrace.getNextTag() + name + "-bindCPU-" + bindCPU);
              AltriaXTrace.endSection();
              AltriaXTrace.endSection();
            }
            // The pool's task runs only after priority and CPU setup, on this same thread.
            runnable.run();
          }
        }, category + "-" + this.count.getAndIncrement());
        return thread;
      }
    });
    return executor;
  }

  static ScheduledExecutorService createSingleScheduled(final String category) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "151844")) {
      return (ScheduledExecutorService) ipChange.ipc$dispatch("151844",
          new Object[]{category});
    }
    ScheduledExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
      private static transient IpChange $ipChange;

      @Override // java.util.concurrent.ThreadFactory
      public Thread newThread(@NonNull Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151853")) {
          return (Thread) ipChange.ipc$dispatch("151853",
              new Object[]{this, runnable});
        }
        // Every thread made by this factory gets the same fixed name, with no counter.
        Thread thread = new Thread(runnable, category + "-dag-launcher");
        return thread;
      }
    });
    return scheduledExecutor;
  }
}
