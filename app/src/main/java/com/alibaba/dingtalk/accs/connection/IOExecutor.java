/*
 * Base for executors that accept Task objects and choose between immediate and delayed posting for
 * each one. Queueing, removal and exit are left to subclasses through doPost, doPostDelay, remove,
 * doExit and doShutdown. post sends a task once, postAndExit runs a delayed task and then exits
 * the executor, and loop keeps re-posting a wrapper that runs the task until it is stopped. Task
 * carries the name, interval, first delay and stop flag that these paths read, and execute logs
 * exceptions rather than letting them escape, so one failing run does not end a loop.
 */
package com.alibaba.dingtalk.accs.connection;

import android.os.Handler;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public abstract class IOExecutor {
    private static transient IpChange $ipChange;
    /**
     * Set by shutdown and never cleared in this class; volatile so that isShutdown sees the change
     * from any thread.
     */
    private volatile boolean shutdown;
    private static final String TAG = "IOExecutor";
    /**
     * Handlers whose loopers shutdown quits before it calls doShutdown.
     */
    private List<android.os.Handler> singleThreadLoopTasks = new ArrayList<>();

    public void post(Task task) {
        if (AndroidInstantRuntime.support($ipChange, "248032")) {
            $ipChange.ipc$dispatch("248032", new Object[]{this, task});
        } else if (task == null) {
        } else {
            // A null task is ignored, and a delay of zero or less means the task is posted
            // immediately.
            if (task.delay > 0L) {
                doPostDelay(task, task.delay);
            } else {
                doPost(task);
            }
        }
    }

    public void postAndExit(final Task task) {
        if (AndroidInstantRuntime.support($ipChange, "248042")) {
            $ipChange.ipc$dispatch("248042", new Object[]{this, task});
        } else if (task == null) {
        } else {
            if (task.delay > 0L) {
                // The wrapper runs the task and then calls doExit in the same run. Any Throwable
                // from either call is swallowed, so a task that throws skips doExit.
                doPostDelay(new Runnable() {
                    private transient IpChange $ipChange;

                    @Override
                    public void run() {
                        if (AndroidInstantRuntime.support($ipChange, "247836")) {
                            $ipChange.ipc$dispatch("247836", new Object[]{this});
                        } else {
                            try {
                                task.run();
                                doExit();
                            } catch (Throwable e) {

                            }
                        }
                    }
                }, task.delay);
            } else {
                doPost(task);
            }
        }
    }

    /**
     * startup a looping task.
     * You can use {@link Task#stop()} method to stop it or {@code shutdown()}
     */
    public void loop(final Task task) {
        if (AndroidInstantRuntime.support($ipChange, "248020")) {
            $ipChange.ipc$dispatch("248020", new Object[]{this, task});
        } else if (task == null) {
        } else {
            // firstDelay matters only for the first scheduling. With a positive value, the wrapper
            // re-posts itself after task.delay each round; otherwise it re-posts with doPost each
            // round, with no delay. For Task("x", 500), both values are 500, so runs start about
            // 500 ms after posting and then 500 ms after the end of each previous run.
            if (task.firstDelay > 0) {
                doPostDelay(new Runnable() {
                    private transient IpChange $ipChange;

                    @Override
                    public void run() {
                        if (AndroidInstantRuntime.support($ipChange, "247971")) {
                            $ipChange.ipc$dispatch("247971", new Object[]{this});
                        } else {
                            execute(task);
                            // The flag is read after the run, so a task that calls stop() inside
                            // its own run is not scheduled again.
                            if (!task.isStop()) {
                                doPostDelay(this, task.delay);
                            }
                        }
                    }

                }, task.firstDelay);
            } else {
                doPost(new Runnable() {
                    private transient IpChange $ipChange;

                    @Override
                    public void run() {
                        if (AndroidInstantRuntime.support($ipChange, "247943")) {
                            $ipChange.ipc$dispatch("247943", new Object[]{this});
                        } else {
                            execute(task);
                            if (!task.isStop()) {
                                doPost(this);
                            }
                        }
                    }

                });
            }
        }
    }

    /**
     * execute task
     */
    private void execute(Task task) {
        if (AndroidInstantRuntime.support($ipChange, "247981")) {
            $ipChange.ipc$dispatch("247981", new Object[]{this, task});
        } else if (task.stop) {
            return;
        } else {
            try {
                task.run();
            } catch (Exception e) {
                // Only Exception is caught here; an Error thrown by the task propagates out of the
                // wrapper.
                Log.e(TAG, "[IO] " + task.name + " error", e);
            }
        }
    }

    /**
     * stop executing the looping task
     */
    public void shutdown() {
        if (AndroidInstantRuntime.support($ipChange, "248059")) {
            $ipChange.ipc$dispatch("248059", new Object[]{this});
        } else {
            // The flag is set first, then the registered loop handlers are quit, and finally the
            // subclass shuts down its own thread.
            shutdown = true;
            for (Handler handler : singleThreadLoopTasks) {
                handler.getLooper().quit();
            }
            doShutdown();
        }
    }

    public boolean isShutdown() {
        if (AndroidInstantRuntime.support($ipChange, "248002")) {
            return (boolean) $ipChange.ipc$dispatch("248002", new Object[]{this});
        } else {
            return shutdown;
        }
    }

    public abstract void remove(Runnable task);

    protected abstract void doShutdown();

    protected abstract void doExit();

    protected abstract void doPostDelay(Runnable task, long delay);

    protected abstract void doPost(Runnable task);

    /**
     * Runnable unit that holds a name, an interval and a stop flag; subclasses supply run.
     */
    public abstract static class Task implements Runnable {
        private static transient IpChange $ipChange;
        public String name;
        public long delay;
        public long firstDelay;
        /**
         * Set by stop(); it is checked before each run in execute and after each run in loop.
         */
        public boolean stop = false;

        /**
         * looping task
         *
         * @param name  name for the task
         * @param delay looping interval
         */
        public Task(String name, long delay) {
            // Single-interval constructor: the first run waits the same interval as the runs that
            // follow.
            this(name, delay, delay);

        }

        /**
         * Leaves delay and firstDelay at 0, so post runs the task immediately and loop re-posts it
         * without any delay.
         */
        public Task(String name) {
            this.name = name;
        }

        /**
         * first time run after delay, then loop by a normal interval.
         */
        protected Task(String name, long delay, long firstDelay) {
            super();
            this.name = name;
            this.delay = delay;
            this.firstDelay = firstDelay;
        }

        /**
         * Takes effect at the next re-post in loop, because the wrapper reads task.delay on every
         * round.
         */
        public void setDelay(long delay) {
            if (AndroidInstantRuntime.support($ipChange, "247907")) {
                $ipChange.ipc$dispatch("247907", new Object[]{this, delay});
            } else {
                this.delay = delay;
            }
        }

        public long getDelay() {
            if (AndroidInstantRuntime.support($ipChange, "247896")) {
                return (long) $ipChange.ipc$dispatch("247896", new Object[]{this});
            } else {
                return delay;
            }
        }

        public void stop() {
            if (AndroidInstantRuntime.support($ipChange, "247912")) {
                $ipChange.ipc$dispatch("247912", new Object[]{this});
            } else {
                this.stop = true;
            }
        }

        public boolean isStop() {
            if (AndroidInstantRuntime.support($ipChange, "247902")) {
                return (boolean) $ipChange.ipc$dispatch("247902", new Object[]{this});
            } else {
                return stop;
            }
        }

        @Override
        public String toString() {
            if (AndroidInstantRuntime.support($ipChange, "247917")) {
                return (String) $ipChange.ipc$dispatch("247917", new Object[]{this});
            } else {
                return "Task{" +
                        "name='" + name + '\'' +
                        ", delay=" + delay +
                        ", stop=" + stop +
                        '}';
            }
        }
    }
}
