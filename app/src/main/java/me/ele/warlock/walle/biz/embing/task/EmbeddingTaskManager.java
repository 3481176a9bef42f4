/*
 * Keeps at most one running and one pending task, with every public method synchronized on the
 * manager. addTask merges repeated requests into one pending task, execute promotes it only when
 * nothing runs, and finish frees the running slot.
 */
package me.ele.warlock.walle.biz.embing.task;

public class EmbeddingTaskManager {

  private EmbeddingTask runningTask;
  private EmbeddingTask pendingTask;


  private boolean isRunning() {
    return runningTask != null && runningTask.getState() == EmbeddingTask.STATE_RUNNING;
  }

  public synchronized void addTask() {

    if (pendingTask == null) {
      pendingTask = new EmbeddingTask();
    }

  }

  public synchronized boolean execute() {

    if (isRunning()) {
      return false;
    }
    if (pendingTask == null) {
      return false;
    }
    runningTask = pendingTask;
    runningTask.setState(EmbeddingTask.STATE_RUNNING);
    pendingTask = null;
    return true;
  }

  public synchronized void finish() {
    if (runningTask != null && runningTask.getState() != EmbeddingTask.STATE_INIT) {
      runningTask = null;
    }
  }


}
