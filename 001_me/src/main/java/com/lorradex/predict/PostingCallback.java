/*
 * Wraps a FetchContext so that each of its three callbacks is posted as a Runnable to TaskRunner
 * instead of reaching the delegate directly. The arguments are captured when the callback is made,
 * and nothing is returned or awaited. Each method, and each posted task, first checks for a
 * runtime replacement under its own id and dispatches there if one exists.
 */
package com.lorradex.predict;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.autotest.AdInfo;
import com.lorradex.thread.TaskRunner;

/**
 * Hands every callback to {@link TaskRunner} and forwards it to the wrapped delegate from there.
 */
@com.lorradex.meta.VersionInfo(value = {0, 1, 734, 67})
public class PostingCallback<T> implements FetchContext<T> {
   private static transient IpChange $ipChange;
   // May be null; each posted task checks it when it runs and then drops the callback without any
   // error.
   public final FetchContext<T> delegate;

   public PostingCallback(FetchContext<T> delegate) {
      this.delegate = delegate;
   }

   @Override
   public void onResult(T result, boolean flag, AdInfo adInfo) {
      IpChange change = $ipChange;
      if (!AndroidInstantRuntime.support(change, "210899")) {
         // The delegate is called only when TaskRunner runs this task, so code after onResult in
         // the caller cannot assume the delegate has seen the result.
         TaskRunner.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
               IpChange innerChange = $ipChange;
               if (!AndroidInstantRuntime.support(innerChange, "210789")) {
                  if (PostingCallback.this.delegate != null) {
                     PostingCallback.this.delegate.onResult(result, flag, adInfo);
                  }
               } else {
                  innerChange.ipc$dispatch("210789", new Object[]{this});
               }
            }
         });
      } else {
         change.ipc$dispatch("210899", new Object[]{this, result, flag, adInfo});
      }
   }

   @Override
   public void onProgress(T data) {
      IpChange change = $ipChange;
      if (!AndroidInstantRuntime.support(change, "210900")) {
         // Posted the same way as onResult; the order in which progress updates reach the delegate
         // is the order TaskRunner runs its tasks, which is not set here.
         TaskRunner.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
               IpChange innerChange = $ipChange;
               if (!AndroidInstantRuntime.support(innerChange, "210786")) {
                  if (PostingCallback.this.delegate != null) {
                     PostingCallback.this.delegate.onProgress(data);
                  }
               } else {
                  innerChange.ipc$dispatch("210786", new Object[]{this});
               }
            }
         });
      } else {
         change.ipc$dispatch("210900", new Object[]{this, data});
      }
   }

   @Override
   public void onError(int code, String message) {
      IpChange change = $ipChange;
      if (!AndroidInstantRuntime.support(change, "210901")) {
         // Errors go through the same runner, so an error posted after a result reaches the
         // delegate in whatever order TaskRunner runs the two tasks.
         TaskRunner.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
               IpChange innerChange = $ipChange;
               if (!AndroidInstantRuntime.support(innerChange, "210836")) {
                  if (PostingCallback.this.delegate != null) {
                     PostingCallback.this.delegate.onError(code, message);
                  }
               } else {
                  innerChange.ipc$dispatch("210836", new Object[]{this});
               }
            }
         });
      } else {
         change.ipc$dispatch("210901", new Object[]{this, code, message});
      }
   }
}
