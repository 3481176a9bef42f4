/*
 * Base for actions whose work runs on the main thread. invoke notes the calling thread, posts
 * execute through MainThreads.runOnMain and returns null, so subclasses report results only
 * through the ActionCallback. Subclasses implement execute, and invoke is final so the thread hop
 * and error handling cannot be bypassed.
 */
package me.ele.android.lmagex.action;

import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.utils.MainThreads;

public abstract class AsyncAction<T> implements Action3<T> {
    private static transient IpChange $ipChange;

    @Override
    public final T invoke(final PageContext2 context, final Object data, final Map<String, Object> params, final ActionCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77614")) {
            return (T) change.ipc$dispatch("77614", new Object[]{this, context, data, params, callback});
        }
        // This is captured before posting because, inside run, the current thread is the main one
        // and can no longer show where the call came from.
        final boolean isOffMainThread = Looper.myLooper() != Looper.getMainLooper();
        MainThreads.runOnMain(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "77903")) {
                    change.ipc$dispatch("77903", new Object[]{this});
                    return;
                }
                try {
                    AsyncAction.this.execute(context, data, params, callback);
                } catch (Exception e) {
                    // 调用方不在主线程时异常无法抛回，改为通过回调通知
                    if (isOffMainThread) {
                        if (callback != null) {
                            Map<String, Object> error = new HashMap<>();
                            error.put("throwable", e);
                            // The error is passed with object "UNKNOWN" and the exception under
                            // key "throwable"; with no callback it is dropped.
                            callback.onError(context, "UNKNOWN", error);
                        }
                    } else {
                        throw e;
                    }
                }
            }
        });
        return null;
    }

    protected abstract void execute(PageContext2 context, Object data, Map<String, Object> params, ActionCallback callback);
}
