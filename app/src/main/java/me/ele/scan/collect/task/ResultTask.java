/*
 * Runs a subclass's compute and wraps the outcome in a ResultHolder, against which callers chain
 * onSuccess and onError. The holder is immutable, so handlers may be attached in either order and
 * each handler passed runs at most once. Exceptions thrown by compute are caught rather than
 * propagated. Each method first hands off to $ipChange when AndroidInstantRuntime supports its
 * key.
 */
package me.ele.scan.collect.task;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 1, 执行计算；
 * 2, 根据不同执行结果，提供了返回值和异常的处理接口。
 *
 * @param <R> 返回值类型
 */
public abstract class ResultTask<R> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-349384847);
    }

    @NonNull
    public ResultChain<R> execute() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104329")) {
            return (ResultChain<R>) ipChange.ipc$dispatch("104329", new Object[]{this});
        }
        try {
            // Each execute call runs compute again. A successful run gives a holder with the value
            // set and error null; a failed run gives the reverse. Only Exception is caught, so an
            // Error still propagates.
            return new ResultHolder<>(compute(), null);
        } catch (Exception e) {
            return new ResultHolder<>(null, e);
        }
    }

    @NonNull
    public static <R> ResultChain<R> run(final ResultTask<R> task) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104332")) {
            return (ResultChain<R>) ipChange.ipc$dispatch("104332", new Object[]{task});
        }
        // Same as task.execute(), so a null task throws NullPointerException here.
        return task.execute();
    }

    /**
     * compute may return null. That outcome reaches neither handler: onSuccess skips a null value,
     * and onError finds no error.
     */
    protected abstract R compute() throws Exception;

    public interface ResultChain<R> {

        ResultChain<R> onSuccess(SuccessHandler<R> handler);

        ResultChain<R> onError(ErrorHandler handler);

    }

    public interface SuccessHandler<R> {

        void then(R result);

    }

    public interface ErrorHandler {

        void handle(Exception error);

    }

    /**
     * At most one of value and error is non-null, and both are null when compute returned null.
     */
    public static final class ResultHolder<R> implements ResultChain<R> {
        private static transient IpChange $ipChange;

        private final R value;
        private final Exception error;

        static {
            ReportUtil.addClassCallTime(-1331781476);
            ReportUtil.addClassCallTime(383211612);
        }

        private ResultHolder(final R value, final Exception error) {
            this.value = value;
            this.error = error;
        }

        @Override
        public ResultChain<R> onSuccess(SuccessHandler<R> handler) {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "104343")) {
                return (ResultChain<R>) ipChange.ipc$dispatch("104343", new Object[]{this, handler});
            }
            // A null result is treated like no result, so success handlers are not called for it.
            if (value == null) {
                return this;
            }
            if (handler == null) {
                return this;
            }
            handler.then(value);
            return this;
        }

        @Override
        public ResultChain<R> onError(ErrorHandler handler) {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "104340")) {
                return (ResultChain<R>) ipChange.ipc$dispatch("104340", new Object[]{this, handler});
            }
            // Returns this in every branch so calls keep chaining.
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
