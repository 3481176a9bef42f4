/*
 * Runs AsyncTasks on a thread pool through one shared runner set in the static initializer.
 * execute hands the task and its parameters to that runner, which starts it with
 * executeOnExecutor. The runner in use is ThreadPoolTaskRunner, which uses the platform AsyncTask
 * pool; the base ExecutorTaskRunner uses PoolAsyncTask's pool instead.
 */
package com.lorradex.downloader.util;

import android.annotation.TargetApi;
import android.os.AsyncTask;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.threads.PoolAsyncTask;

/**
 * 任务执行程序 线程池执行，
 */
@com.lorradex.annotation.VersionInfo(value = {0, 1, 25, 57})
public class TaskExecutor2 {
    private static transient IpChange $ipChange;
    // Assigned once in the static block below, so every execute call reaches the same runner.
    public static final ExecutorTaskRunner runner;

    public static <T> void execute(AsyncTask<T, ?, ?> task, T... params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "204674")) {
            change.ipc$dispatch("204674", new Object[]{task, params});
            return;
        }

        runner.execute(task, params);
    }

    static {
        runner = new ThreadPoolTaskRunner();

    }

    @com.lorradex.annotation.VersionInfo(value = {0, 1, 25, 678})
    @TargetApi(11)
    public static class ThreadPoolTaskRunner extends ExecutorTaskRunner {
        private static transient IpChange $ipChange;

        // Both runners have private constructors, so instances can only be made inside
        // TaskExecutor2, as the static block does.
        private ThreadPoolTaskRunner() {
        }

        @Override
        public <T> void execute(AsyncTask<T, ?, ?> task, T... params) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "204704")) {
                change.ipc$dispatch("204704", new Object[]{this, task, params});
                return;
            }
            // Any Throwable, such as the IllegalStateException that executeOnExecutor throws for a
            // task already running or finished, is caught here, so the caller gets no sign that
            // the task did not start.
            try {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            } catch (Throwable e) {
            }

        }
    }

    @com.lorradex.annotation.VersionInfo(value = {0, 1, 25, 31})
    public static class ExecutorTaskRunner {
        private static transient IpChange $ipChange;

        private ExecutorTaskRunner() {
        }

        public <T> void execute(AsyncTask<T, ?, ?> task, T... params) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "204714")) {
                change.ipc$dispatch("204714", new Object[]{this, task, params});
                return;
            }
            try {
                task.executeOnExecutor(PoolAsyncTask.THREAD_POOL_EXECUTOR, params);
            } catch (Throwable e) {
            }

        }
    }
}
