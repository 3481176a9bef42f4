/*
 * Supplies the DAG job framework with the runner for each task, wrapping every task in a
 * TaskRunner.
 */
package me.ele.altriax.launcher.dag;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.job.core.task.Task;
import com.taobao.android.job.core.task.TaskFactory;

public class RunnerTaskFactory implements TaskFactory<String, Void> {
  private static transient IpChange $ipChange;

  @Override
    public Task<String,Void> newRunner(Task<String, Void> executable) {
    if (AndroidInstantRuntime.support($ipChange, "152636")) {
      return (Task<String, Void>) $ipChange.ipc$dispatch("152636", new Object[]{this, executable});
    }

    // A fresh wrapper is created for each call, so no runner is shared between tasks.
    return new TaskRunner(executable);
  }
}
