/*
 * Marks the task to run immediately and wraps its inherited execution in TaoTrace start and end
 * markers, keyed by the "defer" category and task id.
 */
package com.taobao.android.launcher.biz.task;

import com.taobao.android.launcher.statistics.TaoTrace;

public abstract class DeferrableTask extends TaggedTask {
   private static final String CATEGORY = "defer";

   public DeferrableTask(String id) {
      super(id);
      this.shouldRunImmediately(true);
   }

   public Void execute() {
      TaoTrace.start("defer", this.getId());
      Void result = super.execute();
      TaoTrace.end("defer", this.getId());
      return result;
   }
}
