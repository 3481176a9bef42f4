/*
 * Counterpart of ResultTask for work with no result: execute runs compute once and records only
 * whether it threw, and the returned VoidHolder dispatches to a success callback or an error
 * handler. Success means error is null, so unlike in ResultTask, every compute that finishes
 * normally reaches onSuccess. Each method first defers to $ipChange when AndroidInstantRuntime
 * supports its key.
 */
package me.ele.scan.collect.task;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 1, 执行计算；
 * 2, 根据不同执行结果，提供了成功和异常的处理接口。
 */
public abstract class VoidTask {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(652276182);
    }

    @NonNull
    public VoidChain execute() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104324")) {
            return (VoidChain) ipChange.ipc$dispatch("104324", new Object[]{this});
        }
        try {
            // Any Exception from compute is captured in the holder instead of thrown. An Error is
            // not caught.
            compute();
            return new VoidHolder(null);
        } catch (Exception e) {
            return new VoidHolder(e);
        }
    }

    @NonNull
    public static VoidChain run(final VoidTask task) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104327")) {
            return (VoidChain) ipChange.ipc$dispatch("104327", new Object[]{task});
        }
        // A null task throws NullPointerException from this call.
        return task.execute();
    }

    protected abstract void compute() throws Exception;

    public interface VoidChain {

        VoidChain onSuccess(VoidCallback handler);

        VoidChain onError(VoidErrorHandler handler);

    }

    public interface VoidCallback {

        void then();

    }

    public interface VoidErrorHandler {

        void handle(Exception error);

    }

    public static final class VoidHolder implements VoidChain {
        private static transient IpChange $ipChange;

        /**
         * Null means compute finished normally. This single field decides which of onSuccess and
         * onError acts.
         */
        private final Exception error;

        static {
            ReportUtil.addClassCallTime(1953417111);
            ReportUtil.addClassCallTime(-474991401);
        }

        private VoidHolder(final Exception error) {
            this.error = error;
        }

        @Override
        public VoidChain onSuccess(VoidCallback handler) {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "104341")) {
                return (VoidChain) ipChange.ipc$dispatch("104341", new Object[]{this, handler});
            }
            // On a failed run the success callback is skipped, and the same holder is returned so
            // a following onError can act.
            if (error != null) {
                return this;
            }
            if (null == handler) {
                return this;
            }
            handler.then();
            return this;
        }

        @Override
        public VoidChain onError(VoidErrorHandler handler) {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "104335")) {
                return (VoidChain) ipChange.ipc$dispatch("104335", new Object[]{this, handler});
            }
            // For any given holder, only one of onSuccess and onError can invoke its handler,
            // since both test this same field.
            if (error == null) {
                return this;
            }
            if (handler == null) {
                return this;
            }
            handler.handle(error);
            return this;
        }

    }

}
