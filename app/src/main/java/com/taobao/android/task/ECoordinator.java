/*
 * Picks the shared thread pool: the tracing executor when verbose logging is enabled for the
 * "TraceCoordinator" tag, otherwise the Coordinator's pool.
 */
package com.taobao.android.task;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.ThreadPoolExecutor;

import me.ele.base.task.TraceExecutor;

public class ECoordinator {
   private static transient IpChange $ipChange;

   public static ThreadPoolExecutor getDefaultThreadPoolExecutor() {
       IpChange change = $ipChange;
       if (AndroidInstantRuntime.support(change, "83232")) {
           return (ThreadPoolExecutor) change.ipc$dispatch("83232", new Object[0]);
       }
       // Log.isLoggable is evaluated on every call, so changing the tag's log level switches which
       // pool later callers get.
       return Log.isLoggable("TraceCoordinator", Log.VERBOSE) ? TraceExecutor.executor : Coordinator.sThreadPoolExecutor;
   }
}
