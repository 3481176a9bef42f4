/*
 * Lets a TaggedTask's inherited execution happen at most once per instance, guarded by an atomic
 * flag.
 */
package com.taobao.android.launcher.biz.task;

import com.taobao.android.job.core.task.ExecutionResults;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class OneTimeTask extends TaggedTask {
   private final AtomicBoolean hasExecuted = new AtomicBoolean(false);

   public OneTimeTask(String id) {
      super(id);
   }

   public Void execute() {
      // Only the caller that flips the flag from false to true runs the task; later calls return
      // null at once.
      return this.hasExecuted.compareAndSet(false, true) ? super.execute() : null;
   }

   public boolean intercept(ExecutionResults<String, Void> results) {
      boolean intercept = super.intercept(results);
      if(intercept) {
         // After execution, intercept yields false even when the parent would intercept.
         intercept = !this.hasExecuted.get();
      }

      return intercept;
   }
}
