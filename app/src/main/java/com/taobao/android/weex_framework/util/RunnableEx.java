/*
 * Runs a task that can be cancelled and contains its failures: run skips the work if the task is
 * already cancelled, otherwise calls the subclass's safeRun. Any Throwable from safeRun is
 * recorded with the exception monitor, logged under the task's tag, then handed to onError, so a
 * failing task never throws out of run.
 */
package com.taobao.android.weex_framework.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.monitor.MUSExceptionMonitor;
import com.taobao.android.weex_framework.pool.thread.ICancellable;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class RunnableEx extends ICancellable implements Runnable {
  private static transient IpChange $ipChange;
  private static final String LOG_TAG = "RunnableEx.run";

  /**
   * Volatile so a tag set on one thread is seen by the thread that runs the task; it is used only
   * when logging a failure.
   */
  private volatile String mTag = LOG_TAG;

  static {
    ReportUtil.addClassCallTime(-1900732479);
    ReportUtil.addClassCallTime(-1390502639);
  }

  public void setTag(String tag) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "96763")) {
      ipChange.ipc$dispatch("96763", new Object[]{this, tag});
      return;
    }
    mTag = tag;
  }

  public String getTag() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "96717")) {
      return (String) ipChange.ipc$dispatch("96717", new Object[]{this});
    }
    return mTag;
  }

  /**
   * Subclass work goes here; whatever it throws is caught by run.
   */
  public abstract void safeRun() throws Exception;

  @Override
  public void run() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "96747")) {
      ipChange.ipc$dispatch("96747", new Object[]{this});
      return;
    }
    try {
      // A task cancelled before it starts does nothing and never reaches onError.
      if (isCancelled()) {
        return;
      }
      safeRun();
    } catch (Throwable throwable) {
      // The monitor always gets the fixed LOG_TAG, while the log line uses the settable tag.
      MUSExceptionMonitor.getInstance().record(LOG_TAG, throwable);
      MUSLog.e(mTag, throwable);
      onError(throwable);
    }
  }

  /**
   * Does nothing by default; override it to react to a failure, which run reports only after
   * recording and logging it.
   */
  protected void onError(Throwable throwable) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "96729")) {
      ipChange.ipc$dispatch("96729", new Object[]{this, throwable});
    }
  }
}
