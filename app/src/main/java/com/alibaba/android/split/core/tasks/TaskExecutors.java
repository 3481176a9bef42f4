/*
 * Provides the executors that listeners run on. MAIN_THREAD posts each runnable to a Handler on
 * the main looper, and Tasks passes sExecutor when it waits on a task.
 */
package com.alibaba.android.split.core.tasks;

import android.os.Handler;
import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    public static final Executor MAIN_THREAD = new MainThreadExecutor();
    static final Executor sExecutor = new ExecutorImpl();

    private TaskExecutors() {
    }

    public static final class MainThreadExecutor implements Executor {
        /**
         * Bound to Looper.getMainLooper when the executor is built, so any thread can create it.
         */
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        public final void execute(Runnable runnable) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "168000")) {
                change.ipc$dispatch("168000", new Object[]{this, runnable});
            } else {
                this.mainHandler.post(runnable);
            }
        }

        private static transient IpChange $ipChange;

    }
}
