package me.ele.altriax.launcher.dag;

import com.taobao.android.job.core.task.ExecutionResults;
import com.taobao.android.job.core.task.Task;

/**
 * The runner that RunnerTaskFactory wraps each launch task in: it carries the task's id and
 * run-immediately flag and runs the task itself.
 */
public class TaskRunner extends Task<String, Void> {
  private final Task<String, Void> task;

  public TaskRunner(Task<String, Void> task) {
    this.task = task;
    setId(task.getId());
    shouldRunImmediately(task.isRunImmediately());
  }

  @Override
  public Void execute() {
    return task.execute();
  }

  @Override
  public boolean intercept(ExecutionResults<String, Void> parentResults) {
    return task.intercept(parentResults);
  }
}
