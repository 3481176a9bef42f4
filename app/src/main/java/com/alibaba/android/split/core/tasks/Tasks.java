/*
 * Builds tasks from a given value or exception, and blocks a caller until a task settles. The two
 * factories create a wrapper and post a trigger holding it and the value to a background handler,
 * then return the wrapper's task. The await methods return at once for a completed task. Otherwise
 * they attach a latch-backed ResultWaiter as both success and failure listener and block on it.
 * The outcome is then read through getResult, which turns a failure into ExecutionException.
 */
package com.alibaba.android.split.core.tasks;

import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.android.split.core.internal.ObjectInvoker;
import com.alibaba.android.split.core.internal.TriggerStartFailureTask;
import com.alibaba.android.split.core.internal.TriggerStartSuccessTask;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class Tasks {
    /**
     * Bound in the static block to the looper of the trigger-startinstall thread, so posted
     * triggers run on that thread rather than the caller's.
     */
    static Handler sHandler;

    public static <TResult> Task<TResult> createTask(TResult result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168111")) {
            return (Task)change.ipc$dispatch("168111", new Object[]{result});
        } else {
            TaskWrapper wrapper = new TaskWrapper();
            TriggerStartSuccessTask trigger = new TriggerStartSuccessTask(wrapper, result);
            // The task is returned without waiting for the trigger, so it may or may not be
            // complete when the caller receives it.
            sHandler.post(trigger);
            return wrapper.getTask();
        }
    }

    public static Task createFailureTask(Exception exception) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168106")) {
            return (Task)change.ipc$dispatch("168106", new Object[]{exception});
        } else {
            TaskWrapper wrapper = new TaskWrapper();
            TriggerStartFailureTask trigger = new TriggerStartFailureTask(wrapper, exception);
            sHandler.post(trigger);
            return wrapper.getTask();
        }
    }

    public static <TResult> TResult await(Task<TResult> task) throws ExecutionException, InterruptedException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168090")) {
            return (TResult) change.ipc$dispatch("168090", new Object[]{task});
        } else {
            ObjectInvoker.notNull(task, "Task must not be null");
            // Fast path: no listener is attached when the task has already completed.
            if (task.isComplete()) {
                return getResult(task);
            } else {
                ResultWaiter waiter = new ResultWaiter();
                // The waiter is added before blocking. If the task completes in between, the add
                // calls drain at once, so the waiter is still reached.
                addWaiter(task, waiter);
                waiter.await();
                return getResult(task);
            }
        }
    }

    public static <TResult> TResult await(Task<TResult> task, long timeout, TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168096")) {
            return (TResult) change.ipc$dispatch("168096", new Object[]{task, timeout, unit});
        } else {
            ObjectInvoker.notNull(task, "Task must not be null");
            ObjectInvoker.notNull(unit, "TimeUnit must not be null");
            if (task.isComplete()) {
                return getResult(task);
            } else {
                ResultWaiter waiter = new ResultWaiter();
                addWaiter(task, waiter);
                // Returns false if the latch does not reach zero within timeout. The waiter stays
                // queued on the task in that case.
                if (!waiter.await(timeout, unit)) {
                    throw new TimeoutException("Timed out waiting for Task");
                } else {
                    return getResult(task);
                }
            }
        }
    }

    /**
     * Callers reach this only after isComplete was true or the waiter was released. A failure
     * becomes the cause of ExecutionException; otherwise the stored result, possibly null, is
     * returned.
     */
    private static <TResult> TResult getResult(Task<TResult> task) throws ExecutionException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168122")) {
            return (TResult) change.ipc$dispatch("168122", new Object[]{task});
        } else if (!task.isSuccessful()) {
            throw new ExecutionException(task.getException());
        } else {
            return task.getResult();
        }
    }

    /**
     * One object is added as both listeners so that either outcome reaches it, and both use
     * sExecutor.
     */
    private static void addWaiter(Task task, ListenerWrapper listenerWrapper) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168062")) {
            change.ipc$dispatch("168062", new Object[]{task, listenerWrapper});
        } else {
            task.addOnSuccessListener(TaskExecutors.sExecutor, listenerWrapper);
            task.addOnFailureListener(TaskExecutors.sExecutor, listenerWrapper);
        }
    }

    /**
     * Lets a single object serve as both listener types for addWaiter.
     */
    interface ListenerWrapper extends OnFailureListener, OnSuccessListener {
    }

    public static final class ResultWaiter implements ListenerWrapper {
        /**
         * A count of one means the first callback of either kind releases all waiting threads;
         * later countDown calls leave it at zero.
         */
        private final CountDownLatch countDown = new CountDownLatch(1);

        private ResultWaiter() {
        }

        public final void onSuccess(Object result) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "168021")) {
                change.ipc$dispatch("168021", new Object[]{this, result});
            } else {
                this.countDown.countDown();
            }
        }

        public final void onFailure(Exception exception) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "168015")) {
                change.ipc$dispatch("168015", new Object[]{this, exception});
            } else {
                this.countDown.countDown();
            }
        }

        public final void await() throws InterruptedException {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "167999")) {
                change.ipc$dispatch("167999", new Object[]{this});
            } else {
                this.countDown.await();
            }
        }

        public final boolean await(long timeout, TimeUnit unit) throws InterruptedException {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "168007") ? (Boolean)change.ipc$dispatch("168007", new Object[]{this, timeout, unit}) : this.countDown.await(timeout, unit);
        }

        private static transient IpChange $ipChange;

    }

    private static transient IpChange $ipChange;

    static {
        // The thread is started once, when the class loads, which gives sHandler a looper that
        // outlives any single call.
        HandlerThread handlerThread = new HandlerThread("trigger-startinstall");
        handlerThread.start();
        sHandler = new Handler(handlerThread.getLooper());
    }
}
