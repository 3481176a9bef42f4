/*
 * Runs a Runnable once on a Looper's thread after a delay, with cancellation coordinated against
 * that run through the instance lock. schedule posts a wrapper to a Handler, and the wrapper,
 * cancel and cancelIfPending all lock this instance. A cancel therefore either happens before the
 * wrapper checks the cancelled flag, or waits until the action has returned. Errors in each method
 * go to ExceptionProcessor.processException instead of being thrown to the caller.
 */
package com.mobile.auth.gatewayauth;

import android.os.Handler;
import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Timing scheduled task - safely execute after the specified time
 */
public class DelayedTask {
    private static transient IpChange $ipChange;
    private long delayMillis;
    private Runnable action;
    private Handler handler;
    private Runnable scheduledTask;
    /**
     * Set by the wrapper under the lock just before the action runs, so it stays true even if the
     * action throws.
     */
    private AtomicBoolean executed = new AtomicBoolean(false);
    /**
     * Once true, the wrapper never calls the action, even if it was already dequeued.
     */
    private volatile boolean cancelled = false;

    public DelayedTask(long delayMillis, Runnable action) {
        // The default is the main looper, so the action runs on the main thread.
        this(delayMillis, action, Looper.getMainLooper());
    }

    public DelayedTask(long delayMillis, Runnable action, Looper looper) {
        this.delayMillis = delayMillis;
        this.action = action;
        this.handler = new Handler(looper);
    }

    /**
     * Posts the action to the handler after the delay, if there is an action and a positive delay
     */
    public void schedule() {
        IpChange ipChange = $ipChange;
        // When support accepts this key, the call is forwarded to ipc$dispatch with the receiver
        // and the body is skipped; each method opens this way.
        if (AndroidInstantRuntime.support(ipChange, "245457")) {
            ipChange.ipc$dispatch("245457", new Object[]{this});
            return;
        }
        try {
            // A null action, including one cleared by cancel, or a delay of zero or less posts
            // nothing, so hasExecuted stays false. A second schedule replaces scheduledTask, so
            // cancel removes only the latest post, but the cancelled flag still stops older ones.
            if (action != null && delayMillis > 0) {
                scheduledTask = new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        final IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "244597")) {
                            ipChange.ipc$dispatch("244597", new Object[]{this});
                            return;
                        }
                        try {
                            // Holding the lock while checking the flag and running the action
                            // makes a cancel from another thread wait until the action returns.
                            synchronized (DelayedTask.this) {
                                if (!cancelled) {
                                    executed.set(true);
                                    action.run();
                                }
                            }
                        } catch (Throwable th) {
                            try {
                                ExceptionProcessor.processException(th);
                            } catch (Throwable ex) {
                                ExceptionProcessor.processException(ex);
                            }
                        }
                    }
                };
                handler.postDelayed(scheduledTask, delayMillis);
            }
        } catch (Throwable th) {
            try {
                ExceptionProcessor.processException(th);
            } catch (Throwable ex) {
                ExceptionProcessor.processException(ex);
            }
        }
    }

    /**
     * Cancel Task
     */
    public synchronized void cancel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "245465")) {
            ipChange.ipc$dispatch("245465", new Object[]{this});
            return;
        }
        try {
            cancelled = true;
            if (scheduledTask != null) {
                // Removal stops the queued post; the flag covers a wrapper already waiting for the
                // lock.
                handler.removeCallbacks(scheduledTask);
            }
            action = null;
            scheduledTask = null;
        } catch (Throwable th) {
            try {
                ExceptionProcessor.processException(th);
            } catch (Throwable ex) {
                ExceptionProcessor.processException(ex);
            }
        }
    }

    /**
     * Cancels the task, atomically with checking whether it has already run
     * @return true if the task had not run yet; false if it has already run
     */
    public synchronized boolean cancelIfPending() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "245469")) {
            return ((Boolean) ipChange.ipc$dispatch("245469", new Object[]{this})).booleanValue();
        }
        try {
            // The check and cancel share the wrapper's lock. If executed is already set, this
            // returns false; otherwise cancelled is set before the wrapper can look, and it skips
            // the action.
            boolean hasExecuted = hasExecuted();
            cancel();
            return !hasExecuted;
        } catch (Throwable th) {
            try {
                ExceptionProcessor.processException(th);
                // A failure reports false, the same as already run.
                return false;
            } catch (Throwable ex) {
                ExceptionProcessor.processException(ex);
                return false;
            }
        }
    }

    /**
     * Check if the task has been executed
     */
    public boolean hasExecuted() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "245475")) {
            return ((Boolean) ipChange.ipc$dispatch("245475", new Object[]{this})).booleanValue();
        }
        try {
            // Not synchronized, so it can return true while the action is still running.
            return executed.get();
        } catch (Throwable th) {
            try {
                ExceptionProcessor.processException(th);
                return false;
            } catch (Throwable ex) {
                ExceptionProcessor.processException(ex);
                return false;
            }
        }
    }
}
