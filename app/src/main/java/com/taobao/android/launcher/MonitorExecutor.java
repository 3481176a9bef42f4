/*
 * Runs a target through hooks: onStart builds a data array that is handed to onExecute,
 * onException and onFinish, so a subclass can carry state between them.
 */
package com.taobao.android.launcher;

import android.util.SparseArray;

public abstract class MonitorExecutor<T> implements IExecutable<T> {
   public MonitorExecutor() {
   }

   public boolean execute(T target) {
      SparseArray<Object> data = this.onStart(target);

      try {
         this.onExecute(target, data);
      } catch (Throwable e) {
         e.printStackTrace();
         this.onException(target, data, e);
      } finally {
         // Runs after success or failure, so cleanup in onFinish is not skipped when onExecute
         // throws.
         this.onFinish(target, data);
      }

      return false;
   }

   protected abstract void onExecute(T target, SparseArray<Object> data) throws Exception;

   // Hook called before execution; the returned data is passed to the other hooks.
   protected SparseArray<Object> onStart(T target) {
      // With this default, the hooks receive null data unless a subclass overrides onStart.
      return null;
   }

   protected void onException(T target, SparseArray<Object> data, Throwable e) {
   }

   protected void onFinish(T target, SparseArray<Object> data) {
   }
}
