/*
 * Runs a subclass's compute() and packages either the returned value or the thrown Exception into
 * a Result2. Result2's onSuccess and onError callbacks each return the same object, so they can be
 * chained in either order. Only Exception is caught; Errors and other Throwables pass out of
 * execute.
 */
package me.ele.scan.util.core.task;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public abstract class ResultTask<R> {
    // Instant-patch hook: when set, calls are dispatched to the installed patch.
    private static transient IpChange $ipChange;

    @NonNull
    public Outcome<R> execute() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134137")) {
            return (Outcome<R>) change.ipc$dispatch("134137", new Object[]{this});
        }
        try {
            // At most one field of the Result2 built here is non-null: the value on a normal
            // return, or the exception on a throw.
            R value = compute();
            return new Result2<>(value, null);
        } catch (Exception e) {
            return new Result2<>(null, e);
        }
    }

    @NonNull
    public static <R> Outcome<R> executeSafely(ResultTask<R> task) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134143")) {
            return (Outcome<R>) change.ipc$dispatch("134143", new Object[]{task});
        }
        // Only forwards to execute, so a null task throws NullPointerException here.
        return task.execute();
    }

    protected abstract R compute() throws Exception;

    public interface Outcome<R> {

        Outcome<R> onError(ErrorHandler handler);

        Outcome<R> onSuccess(SuccessHandler<R> handler);
    }

    public interface SuccessHandler<R> {
        void then(R value);
    }

    public interface ErrorHandler {
        void handle(Exception e);
    }

    public static final class Result2<R> implements Outcome<R> {
        private static transient IpChange $ipChange;
        private final R value;

        private final Exception error;

        /**
         * Private, so instances come only from execute.
         */
        private Result2(R value, Exception error) {
            this.value = value;
            this.error = error;
        }

        @Override
        public Outcome<R> onError(ErrorHandler handler) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "134161")) {
                return (Outcome<R>) change.ipc$dispatch("134161", new Object[]{this, handler});
            }
            // A successful outcome returns at once. A null handler is skipped, and the outcome is
            // returned either way.
            if (null == error) {
                return this;
            }
            if (null != handler) {
                handler.handle(this.error);
            }
            return this;
        }

        @Override
        public Outcome<R> onSuccess(SuccessHandler<R> handler) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "134167")) {
                return (Outcome<R>) change.ipc$dispatch("134167", new Object[]{this, handler});
            }
            // Success is judged by a non-null value, so a compute() that returns null fires
            // neither onSuccess nor onError.
            if (null == value) {
                return this;
            }
            if (null != handler) {
                handler.then(this.value);
            }
            return this;
        }
    }
}
