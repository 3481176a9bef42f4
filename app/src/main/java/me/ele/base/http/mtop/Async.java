/*
 * Builds a lazy chain of mapping steps over a value source and runs it on a background executor,
 * reporting to a ResponseCallback. Each then-style call wraps the current stage's computation as
 * the source of a new stage, so nothing runs until execute. execute packs the whole chain into a
 * CallbackTask, submits it to Coordinator, and returns a CancelHandle that the callback also
 * receives. The task reports onStart, then onSuccess or onFailure, then onEnd, each posted through
 * MainThreadCallback. The lifecycle variants also cancel the handle when the owner is destroyed.
 */
package me.ele.base.http.mtop;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.taobao.android.task.Coordinator;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.utils.MainHandler2;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * like CompletableFuture
 */
public class Async<IN, OUT> {
    private static final String MODULE_NAME = "Mtop";
    private static final String TAG_NAME = "Async";
    /**
     * Supplies this stage's input; in a chained stage it is the previous stage's whole
     * computation.
     */
    private final ValueProvider<IN> source;
    private final Mapper<IN, OUT> mapper;

    /**
     * Package-private; outside this package, new stages come only from then and its aliases.
     */
    Async(ValueProvider<IN> source, Mapper<IN, OUT> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    private OUT computeUnchecked() {
        return mapper.map(source.get());
    }

    /**
     * Runs nothing: the new stage's source is this stage's computation, so executing the last
     * stage re-runs every step from the original source, in order, on the worker thread.
     */
    public <MAP_OUT> Async<OUT, MAP_OUT> then(@NonNull Mapper<OUT, MAP_OUT> mapper) {
        return new Async<>(this::computeUnchecked, mapper);
    }

    /**
     * setConverter and the other names down to mapper only delegate to then.
     */
    public <MAP_OUT> Async<OUT, MAP_OUT> setConverter(@NonNull Mapper<OUT, MAP_OUT> mapper) {
        return then(mapper);
    }

    public <MAP_OUT> Async<OUT, MAP_OUT> setMapper(@NonNull Mapper<OUT, MAP_OUT> mapper) {
        return then(mapper);
    }

    public <MAP_OUT> Async<OUT, MAP_OUT> setResponseMapper(@NonNull Mapper<OUT, MAP_OUT> mapper) {
        return then(mapper);
    }

    public <MAP_OUT> Async<OUT, MAP_OUT> withMapper(@NonNull Mapper<OUT, MAP_OUT> mapper) {
        return then(mapper);
    }

    public <MAP_OUT> Async<OUT, MAP_OUT> mapResponse(@NonNull Mapper<OUT, MAP_OUT> mapper) {
        return then(mapper);
    }

    public <MAP_OUT> Async<OUT, MAP_OUT> map(@NonNull Mapper<OUT, MAP_OUT> mapper) {
        return then(mapper);
    }

    public <MAP_OUT> Async<OUT, MAP_OUT> mapper(@NonNull Mapper<OUT, MAP_OUT> mapper) {
        return then(mapper);
    }

    /**
     * Runs the full chain synchronously. Any exception from source or mapper is captured by the
     * FutureTask and surfaces in done as an ExecutionException.
     */
    private OUT compute() {
        return mapper.map(source.get());
    }

    /**
     * A null callback becomes ResponseCallback.empty(), and every event passes through
     * MainThreadCallback. The handle is given to the callback before the task is submitted, so the
     * callback already holds it when any event arrives.
     */
    public Cancelable execute(@Nullable ResponseCallback<OUT> callback) {
        ResponseCallback<OUT> responseCallback = new MainThreadCallback<>(callback == null ? ResponseCallback.empty() : callback);
        CallbackTask task = new CallbackTask<>(this::compute, responseCallback);
        CancelHandle handle = new CancelHandle(task);
        responseCallback.setCall(handle);

        Coordinator.execute(task, 23);
        return handle;
    }

    /**
     * call, setCallback, enqueue and sendRequest only delegate to execute.
     */
    public Cancelable call(@Nullable ResponseCallback<OUT> callback) {
        return execute(callback);
    }

    public Cancelable setCallback(@Nullable ResponseCallback<OUT> callback) {
        return execute(callback);
    }

    public Cancelable enqueue(@Nullable ResponseCallback<OUT> callback) {
        return execute(callback);
    }

    public Cancelable sendRequest(@Nullable ResponseCallback<OUT> callback) {
        return execute(callback);
    }

    /**
     * enqueueBound and the two-argument execute only delegate to executeWithLifecycle.
     */
    public Cancelable enqueueBound(@NonNull Lifecycle lifecycle, @Nullable ResponseCallback<OUT> callback) {
        return executeWithLifecycle(lifecycle, callback);
    }

    public Cancelable execute(@NonNull Lifecycle lifecycle, @Nullable ResponseCallback<OUT> callback) {
        return executeWithLifecycle(lifecycle, callback);
    }

    public Cancelable executeWithLifecycle(@NonNull Lifecycle lifecycle, @Nullable ResponseCallback<OUT> callback) {
        ResponseCallback<OUT> responseCallback = new MainThreadCallback<>(callback == null ? ResponseCallback.empty() : callback);
        CallbackTask task = new CallbackTask<>(this::compute, responseCallback);
        CancelHandle handle = new CancelHandle(task);
        responseCallback.setCall(handle);
        // The observer is registered before submission, so a destroy at any later point cancels
        // this task's handle.
        lifecycle.addObserver(new CancelObserver(handle));
        Coordinator.execute(task, 23);
        return handle;
    }

    /**
     * The flag flips only once, so future.cancel(true) runs at most once even under concurrent
     * calls, interrupting the worker if the task is running. isCanceled reports this flag, not the
     * future's state.
     */
    public static final class CancelHandle implements Cancelable {
        private final Future<?> future;
        private final AtomicBoolean cancelled = new AtomicBoolean();

        public CancelHandle(Future<?> future) {
            this.future = future;
        }

        @Override
        public void cancel() {
            if (cancelled.compareAndSet(false, true)) {
                future.cancel(true);
            }
        }

        @Override
        public boolean isCanceled() {
            return cancelled.get();
        }
    }

    public static class CancelObserver implements LifecycleObserver {

        private final Cancelable handle;

        public CancelObserver(Cancelable handle) {
            this.handle = handle;
        }

        /**
         * Runs on ON_DESTROY; the isCanceled check skips handles that are already cancelled.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public final void cancelOnDestroy() {
            if (handle != null) {
                if (!handle.isCanceled()) {
                    handle.cancel();
                }
            }
        }
    }

    /**
     * A FutureTask that reports to a callback: onStart when a worker begins the task, and the
     * outcome from done. FutureTask calls done after normal completion, failure or cancellation.
     */
    public static final class CallbackTask<T> extends FutureTask<T> {
        private final ResponseCallback<T> callback;

        public CallbackTask(Callable<T> callable, ResponseCallback<T> callback) {
            super(callable);
            this.callback = callback;
        }

        @Override
        public void run() {
            callback.onStart();
            super.run();
        }

        @Override
        protected void done() {
            try {
                // get() does not block here, because done runs only after the task has finished.
                if (!isCancelled()) {
                    T result = get();
                    callback.onSuccess(result);
                }
            } catch (CancellationException e) {
                //ignore
            } catch (ExecutionException e) {
                if (!isCancelled()) {
                    Throwable cause = e.getCause();
                    // A ResponseException carries the MtopResponse, whose HTTP code, headers (null
                    // becomes an empty map), ret code and ret message are passed on. Any other
                    // cause reports -1, no headers, and an empty ret code and message.
                    if (cause instanceof ResponseException) {
                        MtopResponse response = ((ResponseException) cause).getResponse();
                        int code = response.getResponseCode();
                        Map<String, List<String>> headers = response.getHeaderFields();
                        MtopRetCode retCode = new MtopRetCode(response.getRetCode(), response.getRetMsg());

                        callback.onFailure(code, headers == null ? Collections.emptyMap() : headers, retCode);
                    } else {
                        callback.onFailure(-1, Collections.emptyMap(), new MtopRetCode("", ""));
                    }
                }
            } catch (Throwable t) {
                // Anything else thrown here, including from the callback's onSuccess, is also
                // reported as a -1 failure unless the task was cancelled.
                if (!isCancelled()) {
                    callback.onFailure(-1, Collections.emptyMap(), new MtopRetCode("", ""));
                }
            } finally {
                // done also fires on cancellation, so onEnd is posted in that case too.
                callback.onEnd();
            }
        }
    }


    /**
     * Posts each event through MainHandler2.UiHandler instead of calling the delegate on the
     * worker thread. setCall, isCanceled and cancel are forwarded directly, without posting.
     */
    public static class MainThreadCallback<T> extends ResponseCallback<T> {
        private final ResponseCallback<T> delegate;

        public MainThreadCallback(ResponseCallback<T> delegate) {
            this.delegate = delegate;
        }

        @Override
        void setCall(Cancelable call) {
            delegate.setCall(call);
        }

        @Override
        boolean isCanceled() {
            return delegate.isCanceled();
        }

        @Override
        void cancel() {
            delegate.cancel();
        }

        @Override
        public void onStart() {
            MainHandler2.UiHandler.post(delegate::onStart);
        }

        @Override
        public void onSuccess(final T t) {
            // Cancel state is checked again when the posted runnable runs, so a cancel between
            // task completion and delivery drops the result. onStart and onEnd are posted without
            // this check.
            MainHandler2.UiHandler.post(() -> {
                if (!isCanceled()) {
                    delegate.onSuccess(t);
                }
            });
        }


        @Override
        public void onFailure(final int httpCode, final Map<String, List<String>> headers, final MtopRetCode mtopRetCode) {
            MainHandler2.UiHandler.post(() -> {
                if (!isCanceled()) {
                    delegate.onFailure(httpCode, headers, mtopRetCode);
                }
            });
        }

        @Override
        public void onEnd() {
            MainHandler2.UiHandler.post(delegate::onEnd);
        }
    }
}
