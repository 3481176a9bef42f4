/*
 * Passes the parent's execution of the target to Coordinator as a runnable tagged with a
 * subclass-chosen name.
 */
package com.taobao.android.launcher;

import com.taobao.android.task.Coordinator;

public abstract class SyncDecorator<T> extends ExecutorDecorator<T> {
   public SyncDecorator(IExecutable... executables) {
      super(executables);
   }

   public boolean execute(final T target) {
      Coordinator.runTask(new Coordinator.TaggedRunnable(this.getName(target)) {
         public void run() {
            SyncDecorator.super.execute(target);
         }
      });
      // The parent's return value is dropped inside run, so this always reports false.
      return false;
   }

   protected abstract String getName(T target);
}
