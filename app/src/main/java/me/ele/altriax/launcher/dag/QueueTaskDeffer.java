/*
 * Holds deferred tasks in two single-slot queues chosen by priority: 0 selects the normal queue
 * and 1 the priority queue. offer and poll route on the same number, so a task offered with
 * priority 1 comes back only from poll(1). offer rejects any other priority with false, and poll
 * returns null for it.
 */
package me.ele.altriax.launcher.dag;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.job.core.TaskDeffer;
import com.taobao.android.job.core.task.Task;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

public class QueueTaskDeffer<T, R> implements TaskDeffer<T, R> {
  private static transient IpChange $ipChange;
  private final Queue<Task<T, R>> priorityQueue;
  private final Queue<Task<T, R>> normalQueue;

  public QueueTaskDeffer() {
    // Capacity 1: while a queue holds a task, a further offer to it returns false instead of
    // blocking, until a poll empties it.
    priorityQueue = new LinkedBlockingDeque<>(1);
    normalQueue = new LinkedBlockingDeque<>(1);
  }

  @Override
    public boolean offer(Task<T, R> task, int priority) {
    if (AndroidInstantRuntime.support($ipChange, "152669")) {
      return (boolean) $ipChange.ipc$dispatch("152669", new Object[]{this, task, priority});
    }

    if (priority == 0) {
      return normalQueue.offer(task);
    } else if (priority == 1) {
      return priorityQueue.offer(task);
    }
    return false;
  }

  @Override
    public Task<T, R> poll(int priority) {
    if (AndroidInstantRuntime.support($ipChange, "152689")) {
      return (Task<T, R>) $ipChange.ipc$dispatch("152689", new Object[]{this, priority});
    }

    if (priority == 0) {
      return normalQueue.poll();
    } else if (priority == 1) {
      return priorityQueue.poll();
    }
    return null;
  }
}
