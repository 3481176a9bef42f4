/*
 * Holds the single outcome of an asynchronous operation, either a result or an exception, and
 * passes it on to listeners. Producers settle it once through one of the four notify methods. Each
 * of them sets completed under the object lock, then asks taskExcuteManager to drain the queued
 * listeners after that lock is released. Each addOn...Listener call wraps the listener in an
 * executor-bound adapter and queues it. If the task is already complete, it drains right away, so
 * a listener added late still runs. Readers take the same lock, so they see completed, result and
 * exception as one consistent state.
 */
package com.alibaba.android.split.core.tasks;

import com.alibaba.android.split.core.internal.ObjectInvoker;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.Executor;

public final class TaskDetail<TResult> extends Task<TResult> {
    /**
     * When the runtime reports support for a method's key on this field, that method passes its
     * arguments to ipc$dispatch and returns what it gives back, skipping its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Guards completed, result and exception; taskExcuteManager is only asked to drain after this
     * lock has been released.
     */
    private Object object = new Object();
    private TaskExcuteManager<TResult> taskExcuteManager = new TaskExcuteManager();
    /**
     * Only ever set to true, and set at most once, because every setter checks it first under the
     * lock.
     */
    private boolean completed;
    /**
     * Set only by the two failure paths, so a completed task holds either a result or an
     * exception, not both.
     */
    private Exception exception;
    private TResult result;

    /**
     * Package-private, so code outside this package obtains instances through TaskWrapper.getTask
     * or the Tasks factories.
     */
    TaskDetail() {
    }

    public final boolean isComplete() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168066")) {
            return (Boolean)change.ipc$dispatch("168066", new Object[]{this});
        } else {
            synchronized(this.object) {
                return this.completed;
            }
        }
    }

    public final boolean isSuccessful() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168073")) {
            return (Boolean)change.ipc$dispatch("168073", new Object[]{this});
        } else {
            synchronized(this.object) {
                // A task completed with a null result still counts as successful, because only
                // exception is checked.
                return this.completed && this.exception == null;
            }
        }
    }

    public final TResult getResult() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168049")) {
            return (TResult) change.ipc$dispatch("168049", new Object[]{this});
        } else {
            synchronized(this.object) {
                // Runs while object is held, so the completed flag it reads agrees with the result
                // and exception read next.
                this.throwIfNotCompleted();
                // A failed task yields null here rather than throwing, so use getException to tell
                // a null result apart from a failure.
                return this.exception != null ? null : this.result;
            }
        }
    }

    public final Object getResult(Class exceptionType) throws Throwable {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168057")) {
            return change.ipc$dispatch("168057", new Object[]{this, exceptionType});
        } else {
            synchronized(this.object) {
                this.throwIfNotCompleted();
                // isInstance is false for a null exception, so a successful task falls through to
                // its result. Example: with IOException as the type, a stored
                // FileNotFoundException is rethrown as is, while a stored IllegalStateException is
                // wrapped in RuntimeExecutionException.
                if (exceptionType.isInstance(this.exception)) {
                    throw (Throwable)exceptionType.cast(this.exception);
                } else if (this.exception != null) {
                    throw new RuntimeExecutionException(this.exception);
                } else {
                    return this.result;
                }
            }
        }
    }

    public final Exception getException() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168041")) {
            return (Exception)change.ipc$dispatch("168041", new Object[]{this});
        } else {
            synchronized(this.object) {
                return this.exception;
            }
        }
    }

    public final Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
        IpChange change = $ipChange;
        // Defaults to TaskExecutors.MAIN_THREAD, so the callback is posted to the main looper.
        return (Task)(AndroidInstantRuntime.support(change, "168028") ? change.ipc$dispatch("168028", new Object[]{this, listener}) : this.addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener));
    }

    public final Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<TResult> listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168035")) {
            return (Task)change.ipc$dispatch("168035", new Object[]{this, executor, listener});
        } else {
            SuccessTaskExecutor successExecutor = new SuccessTaskExecutor(executor, listener);
            this.taskExcuteManager.addTaskExcuteListener(successExecutor);
            // The listener is queued first and the drain comes second. On a completed task the new
            // listener runs now; otherwise it waits in the queue until a notify method drains it.
            this.notifyTaskResult();
            return this;
        }
    }

    public final Task<TResult> addOnFailureListener(OnFailureListener listener) {
        IpChange change = $ipChange;
        return (Task)(AndroidInstantRuntime.support(change, "168011") ? change.ipc$dispatch("168011", new Object[]{this, listener}) : this.addOnFailureListener(TaskExecutors.MAIN_THREAD, listener));
    }

    public final Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168023")) {
            return (Task)change.ipc$dispatch("168023", new Object[]{this, executor, listener});
        } else {
            FailureTaskExcutor failureExcutor = new FailureTaskExcutor(executor, listener);
            // Same queue-then-drain order as addOnSuccessListener; which outcomes reach the
            // listener is up to FailureTaskExcutor.
            this.taskExcuteManager.addTaskExcuteListener(failureExcutor);
            this.notifyTaskResult();
            return this;
        }
    }

    public final Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        IpChange change = $ipChange;
        return (Task)(AndroidInstantRuntime.support(change, "167988") ? change.ipc$dispatch("167988", new Object[]{this, listener}) : this.addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener));
    }

    public final Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167993")) {
            return (Task)change.ipc$dispatch("167993", new Object[]{this, executor, listener});
        } else {
            CompleteTaskExcutor completeExcutor = new CompleteTaskExcutor(executor, listener);
            // Same queue-then-drain order; CompleteTaskExcutor decides how the outcome reaches the
            // listener.
            this.taskExcuteManager.addTaskExcuteListener(completeExcutor);
            this.notifyTaskResult();
            return this;
        }
    }

    /**
     * Strict form of notifyComplete: a second completion goes to throwIfCompleted instead of
     * returning false.
     */
    public final void notifyCompleteWithoutResult(TResult result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168141")) {
            change.ipc$dispatch("168141", new Object[]{this, result});
        } else {
            synchronized(this.object) {
                this.throwIfCompleted();
                this.completed = true;
                this.result = result;
            }

            // The drain runs after the lock is released, so listener callbacks are never started
            // while this task's lock is held.
            this.taskExcuteManager.notifyTaskResult(this);
        }
    }

    /**
     * Lenient completion: if the task is already completed it changes nothing and returns false.
     * When several producers race, only the first one stores its result and gets true.
     */
    public final boolean notifyComplete(TResult result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168104")) {
            return (Boolean)change.ipc$dispatch("168104", new Object[]{this, result});
        } else {
            synchronized(this.object) {
                if (this.completed) {
                    return false;
                }

                // The check and the set happen in one locked block, so two threads can never both
                // pass the completed test.
                this.completed = true;
                this.result = result;
            }

            this.taskExcuteManager.notifyTaskResult(this);
            return true;
        }
    }

    public final void notifyFailure(Exception exception) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168146")) {
            change.ipc$dispatch("168146", new Object[]{this, exception});
        } else {
            // The null check runs before the lock is taken and before completed changes.
            ObjectInvoker.notNull(exception, "Exception must not be null");
            synchronized(this.object) {
                this.throwIfCompleted();
                this.completed = true;
                this.exception = exception;
            }

            this.taskExcuteManager.notifyTaskResult(this);
        }
    }

    /**
     * Failure counterpart of notifyComplete: returns false if already completed, and true after
     * storing the exception and draining.
     */
    public final boolean notifyCompleteWithFailure(Exception exception) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168116")) {
            return (Boolean)change.ipc$dispatch("168116", new Object[]{this, exception});
        } else {
            ObjectInvoker.notNull(exception, "Exception must not be null");
            synchronized(this.object) {
                if (this.completed) {
                    return false;
                }

                this.completed = true;
                this.exception = exception;
            }

            this.taskExcuteManager.notifyTaskResult(this);
            return true;
        }
    }

    /**
     * Every caller already holds object, so completed is read under the lock.
     */
    private final void throwIfNotCompleted() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168175")) {
            change.ipc$dispatch("168175", new Object[]{this});
        } else {
            ObjectInvoker.notFalse(this.completed, "Task is not yet complete");
        }
    }

    /**
     * Called only with object held, from the strict notify methods, before they change any state.
     */
    private final void throwIfCompleted() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168163")) {
            change.ipc$dispatch("168163", new Object[]{this});
        } else {
            ObjectInvoker.notFalse(!this.completed, "Task is already complete");
        }
    }

    /**
     * Drains only once the task is complete; until then, listeners stay queued for the notify
     * methods to drain. The flag is read under the lock, but the drain runs after release.
     */
    private final void notifyTaskResult() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168154")) {
            change.ipc$dispatch("168154", new Object[]{this});
        } else {
            synchronized(this.object) {
                if (!this.completed) {
                    return;
                }
            }

            this.taskExcuteManager.notifyTaskResult(this);
        }
    }
}
