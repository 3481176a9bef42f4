/*
 * Callback that receives a task together with its Result2; a listener's name defaults to empty.
 */
package me.ele.progressive;

import me.ele.progressive.task.AbstractTask;

public interface WorkerListener<T extends AbstractTask<T>> {
  default String getName(){
    return "";
  }
  void onDataFinish(T task, Result2 result);
}
