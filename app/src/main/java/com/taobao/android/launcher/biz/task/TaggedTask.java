/*
 * Bridges the Task framework to TaggedRunnable: execute calls run with the launcher's application
 * and the parameters looked up by this task's id, or null when needParam is overridden to return
 * false.
 */
package com.taobao.android.launcher.biz.task;

import com.taobao.android.job.core.task.Task;
import com.taobao.android.launcher.common.LauncherParam;
import com.taobao.android.launcher.common.LauncherRuntime;

public abstract class TaggedTask extends Task<String, Void> implements TaggedRunnable {
   private TaggedTask() {
   }

   public TaggedTask(String id) {
      this.setId(id);
   }

   public Void execute() {
      if(this.needParam()) {
         this.run(LauncherRuntime.application, LauncherParam.getParams(this.getId()));
      } else {
         this.run(LauncherRuntime.application, null);
      }

      // The result is always null because the task's value type is Void.
      return null;
   }

   protected boolean needParam() {
      return true;
   }
}
