/*
 * Runs a list of Runnables one after another on a background thread, wrapped in an AsyncTask.
 * TaskBuilder collects the Runnables and build() makes a RunnableTask. execute uses AsyncTask's
 * serial executor and executeOnExecutor uses TriverThreadPool's executor. The static start and
 * startOnExecutor methods skip the builder and use the serial executor or AsyncTask's thread pool.
 */
package com.alibaba.triver.utils;

import android.os.AsyncTask;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RunnableTask {
    private static transient IpChange $ipChange;
    private Task mTask;

    /**
     * build() hands its own list to the new task without copying it, so Runnables added to the
     * builder afterwards also reach that task.
     */
    public static class TaskBuilder {
        private static transient IpChange $ipChange;
        private List<Runnable> mList = new ArrayList<>();

        public TaskBuilder addRunnable(Runnable runnable) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "172101")) {
                return (TaskBuilder) change.ipc$dispatch("172101", new Object[]{this, runnable});
            }
            this.mList.add(runnable);
            return this;
        }

        public RunnableTask build() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "172123")) {
                return (RunnableTask) change.ipc$dispatch("172123", new Object[]{this});
            }
            return new RunnableTask(this.mList);
        }
    }

    /**
     * A RunnableTask wraps a single AsyncTask, and an AsyncTask can be executed only once, so
     * calling execute or executeOnExecutor a second time on the same object throws
     * IllegalStateException.
     */
    public void executeOnExecutor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172037")) {
            change.ipc$dispatch("172037", new Object[]{this});
            return;
        }
        this.mTask.executeOnExecutor(TriverThreadPool.getInstance().getExecutor(), new Void[0]);
    }

    public void execute() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172027")) {
            change.ipc$dispatch("172027", new Object[]{this});
            return;
        }
        this.mTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
    }

    public static void startOnExecutor(Runnable... runnableArr) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172048")) {
            change.ipc$dispatch("172048", new Object[]{runnableArr});
            return;
        }
        // AsyncTask.THREAD_POOL_EXECUTOR lets this batch run alongside other tasks; start() uses
        // the serial executor, which waits for earlier serial tasks.
        new Task(Arrays.asList(runnableArr)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public static void start(Runnable... runnableArr) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172044")) {
            change.ipc$dispatch("172044", new Object[]{runnableArr});
            return;
        }
        new Task(Arrays.asList(runnableArr)).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
    }

    /**
     * doInBackground runs the Runnables in list order on one background thread and skips null
     * entries. A Runnable that throws stops the rest of the batch.
     */
    public static class Task extends AsyncTask<Void, Void, Void> {
        private static transient IpChange $ipChange;
        private List<Runnable> mRunnableList;

        private Task(List<Runnable> list) {
            this.mRunnableList = list;
        }

        @Override // android.os.AsyncTask
        protected Void doInBackground(Void... voidArr) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "172141")) {
                return (Void) change.ipc$dispatch("172141", new Object[]{this, voidArr});
            }
            List<Runnable> list = this.mRunnableList;
            if (list != null && !list.isEmpty()) {
                for (Runnable runnable : this.mRunnableList) {
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            }
            return null;
        }
    }

    private RunnableTask(List<Runnable> list) {
        this.mTask = new Task(list);
    }
}
