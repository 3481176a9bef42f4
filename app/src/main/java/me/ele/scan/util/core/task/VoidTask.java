/*
 * Applies the same run-and-report pattern to work with no result. execute calls compute(), records
 * only whether an Exception was thrown, and returns a VoidResult whose chainable onSuccess and
 * onError invoke the matching handler.
 */
package me.ele.scan.util.core.task;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public abstract class VoidTask {
    // Instant-patch hook: when set, calls are dispatched to the installed patch.
    private static transient IpChange $ipChange;

    @NonNull
    public VoidOutcome execute() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134199")) {
            return (VoidOutcome) change.ipc$dispatch("134199", new Object[]{this});
        }
        try {
            // Errors and other non-Exception throwables are not caught and propagate out of
            // execute.
            compute();
            return new VoidResult(null);
        } catch (Exception e) {
            return new VoidResult(e);
        }
    }

    @NonNull
    public static VoidOutcome executeSafely(VoidTask task) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134205")) {
            return (VoidOutcome) change.ipc$dispatch("134205", new Object[]{task});
        }
        // Plain delegation that adds no handling beyond execute itself.
        return task.execute();
    }

    protected abstract void compute() throws Exception;

    public interface VoidOutcome {

        VoidOutcome onError(VoidErrorHandler handler);

        VoidOutcome onSuccess(VoidSuccessHandler handler);
    }

    public interface VoidSuccessHandler {
        void then();
    }

    public interface VoidErrorHandler {
        void handle(Exception e);
    }

    public static final class VoidResult implements VoidOutcome {
        private static transient IpChange $ipChange;
        /**
         * Null means compute() finished normally; this one field decides which callback fires.
         */
        private final Exception error;

        private VoidResult(Exception error) {
            this.error = error;
        }

        @Override
        public VoidOutcome onError(VoidErrorHandler handler) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "134175")) {
                return (VoidOutcome) change.ipc$dispatch("134175", new Object[]{this, handler});
            }
            if (null == error) {
                return this;
            }
            if (null != handler) {
                // A null handler is ignored, and the outcome is returned either way, which keeps
                // chains like execute().onSuccess(a).onError(b) valid.
                handler.handle(this.error);
            }
            return this;
        }

        @Override
        public VoidOutcome onSuccess(VoidSuccessHandler handler) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "134182")) {
                return (VoidOutcome) change.ipc$dispatch("134182", new Object[]{this, handler});
            }
            // Unlike ResultTask, success here depends only on error being null. So exactly one
            // callback runs, given a non-null handler: onSuccess after a normal return, or onError
            // after a throw.
            if (null != error) {
                return this;
            }
            if (null != handler) {
                handler.then();
            }
            return this;
        }
    }
}
