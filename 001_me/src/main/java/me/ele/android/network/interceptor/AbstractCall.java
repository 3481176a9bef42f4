/*
 * Runs network calls asynchronously and reports each outcome to a Callback2, while subclasses
 * supply the actual request through executeRequest. The constructor replaces the request's headers
 * with a merge of its own headers, the config's headers and the config's User-Agent. enqueue first
 * attaches the callback to any registered RequestWrapper with a matching request hash. It then
 * submits a Task to the config's dispatcher. That task reports onResponse or onFailure and then
 * onFinish, either on the worker thread or posted to the main thread when the request asks for UI
 * callbacks. After a successful response, timing fields on the response's AppMonitorStat are
 * filled in and committed.
 */
package me.ele.android.network.interceptor;

import android.util.Pair;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.android.network.Call2;
import me.ele.android.network.Callback2;
import me.ele.android.network.Checks;
import me.ele.android.network.NetworkConfig;
import me.ele.android.network.error.NetException;
import me.ele.android.network.executor.Task;
import me.ele.android.network.executor.TaskExecutor2;
import me.ele.android.network.log.Logger2;
import me.ele.android.network.http.AppMonitorStat;
import me.ele.android.network.http.Headers2;
import me.ele.android.network.http.HttpMetrics;
import me.ele.android.network.http.Request2;
import me.ele.android.network.request.RequestWrapper;
import me.ele.android.network.http.Response2;
import me.ele.android.network.thread.MainThread2;

public abstract class AbstractCall<T> implements Call2<T>, CallSupport.Contract {
    private static transient IpChange $ipChange;
    /**
     * Code and message of the service-error NetException that main-thread callbacks deliver in
     * place of a result when the call is canceled by the time they run.
     */
    private static final int CANCEL_CODE = -204;
    private static final String CANCEL_MESSAGE = "Cancel";

    protected final Request2 request;
    protected final NetworkConfig config;

    static {
        ReportUtil.addClassCallTime(-769114455);
        ReportUtil.addClassCallTime(95814343);
        ReportUtil.addClassCallTime(1625723029);
    }

    /**
     * Delegates to copy, so a clone is whatever new Call2 the subclass builds, not a
     * field-by-field copy; no CloneNotSupportedException is thrown here.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Mutates the passed request: its headers are overwritten with the merged set, so the caller's
     * Request2 carries the config headers once any call is built from it.
     */
    public AbstractCall(NetworkConfig config, Request2 request) {
        this.request = request;
        this.config = config;
        request.setHeaders(mergeHeaders(config, request));
    }

    /**
     * Starts from the request's headers, or an empty set when they are null. It then applies each
     * config header and sets User-Agent from the config last. Any exception is logged at debug
     * level and swallowed. If the exception struck before a builder existed, an empty header set
     * is returned; otherwise the headers applied up to that point are returned.
     */
    private Headers2 mergeHeaders(NetworkConfig config, Request2 request) {
        IpChange change = $ipChange;
        // When the instant runtime reports support for this method id, the call goes to
        // ipc$dispatch and the body below is skipped; the same guard opens each method here.
        if (AndroidInstantRuntime.support(change, "116123")) {
            return (Headers2) change.ipc$dispatch("116123", new Object[]{this, config, request});
        }
        Headers2.Builder builder = null;
        try {
            Headers2 headers = request.headers();
            if (headers == null) {
                headers = new Headers2.Builder().build();
            }
            builder = headers.newBuilder();

            Map<String, String> configHeaders = config.getHeaders();
            if (configHeaders != null) {
                for (Map.Entry<String, String> entry : configHeaders.entrySet()) {
                    builder.set(entry.getKey(), entry.getValue());
                }
            }
            builder.set("User-Agent", config.getUserAgent());

        } catch (Exception exception) {
            Logger2.d("Network", "merge headers exception:" + exception.getMessage());
        }
        if (builder == null) {
            builder = new Headers2.Builder();
        }
        return builder.build();
    }

    /**
     * Returns at once, and the work runs later on the config's dispatcher. A null callback fails
     * in Checks.checkNotNull before anything is submitted.
     */
    @Override
    public void enqueue(final Callback2<T> callback2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "116113")) {
            change.ipc$dispatch("116113", new Object[]{this, callback2});
            return;
        }
        Checks.checkNotNull(callback2, "callback == null");
        final TaskExecutor2 executor = config.getDispatcher();
        final boolean callOnUi = request.callbackOnUi();
        final CopyOnWriteArrayList<RequestWrapper> listeners = config.getListeners();
        // Listeners are matched only by hashCode, so every registered wrapper whose request has an
        // equal hash gets its call replaced by this callback.
        int digest = request.hashCode();
        for (RequestWrapper wrapper : listeners) {
            if (digest == wrapper.request.hashCode()) {
                wrapper.call = callback2;
            }
        }
        // Taken before submit, so totalTime also covers the time the task waits in the executor
        // queue.
        final long startTime = System.nanoTime();
        executor.submit(new Task(executor, this, callback2) {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-384615178);
            }

            @Override
            protected void perform() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "116163")) {
                    change1.ipc$dispatch("116163", new Object[]{this});
                    return;
                }
                try {
                    // Runs on the executor thread. A NetException goes to the failure branch,
                    // while any other exception skips both branches but still reaches finally.
                    final Pair<Response2, T> pair = executeRequest();
                    final Response2 res = pair.first;
                    final AppMonitorStat finalStat = res.getStat();
                    final HttpMetrics metrics = res.getMetrics();
                    final int code = res.getCode();
                    final T body = pair.second;
                    if (callOnUi) {
                        // Records when the worker finished, so the posted task can measure how
                        // long it waited for the main thread.
                        finalStat.netSendEndTime = System.nanoTime();
                        MainThread2.postAsync(new Runnable() {
                            private static transient IpChange $ipChange;

                            static {
                                ReportUtil.addClassCallTime(-247997437);
                                ReportUtil.addClassCallTime(-1390502639);
                            }

                            @Override
                            public void run() {
                                IpChange change2 = $ipChange;
                                if (AndroidInstantRuntime.support(change2, "116211")) {
                                    change2.ipc$dispatch("116211", new Object[]{this});
                                    return;
                                }
                                finalStat.startCallbackTime = System.nanoTime();
                                // Cancellation is checked when the posted task runs, not when the
                                // response arrived. A call canceled in between gets the Cancel
                                // failure (-204) instead of onResponse, even though a body was
                                // received.
                                if (!AbstractCall.this.isCanceled()) {
                                    callback2.onResponse(AbstractCall.this, code, body);
                                }else{
                                    NetException cancelException = NetException.serviceError(CANCEL_MESSAGE,CANCEL_CODE);
                                    callback2.onFailure(AbstractCall.this, cancelException);
                                }
                                // Time spent inside the callback, measured from startCallbackTime
                                // and converted from nanoseconds by nano2Mill.
                                finalStat.callbackPocTime = AppMonitorStat.nano2Mill(System.nanoTime() - finalStat.startCallbackTime);
                                finalStat.totalTime = AppMonitorStat.nano2Mill(System.nanoTime() - startTime);
                                // Clamped to 0 when the callback did not start after the worker
                                // finished; e.g. netSendEndTime 1000 ns and startCallbackTime 4000
                                // ns give 3000 ns before conversion.
                                finalStat.waitCallbackTime = AppMonitorStat.nano2Mill(finalStat.startCallbackTime > finalStat.netSendEndTime ? finalStat.startCallbackTime - finalStat.netSendEndTime : 0);
                                AppMonitorStat.commitStat(AbstractCall.this.request.getPath(), finalStat, metrics, res);
                            }
                        });
                    } else {
                        // Off the UI path the callback runs directly on the worker thread with no
                        // cancel check, and only totalTime is recorded before the stat is
                        // committed.
                        callback2.onResponse(AbstractCall.this, code, body);
                        finalStat.totalTime = AppMonitorStat.nano2Mill(System.nanoTime() - startTime);
                        AppMonitorStat.commitStat(AbstractCall.this.request.getPath(), finalStat, metrics, res);
                    }
                } catch (final NetException e) {
                    // On failure no stat is committed on either path.
                    if (callOnUi) {
                        MainThread2.postAsync(new Runnable() {
                            private static transient IpChange $ipChange;

                            static {
                                ReportUtil.addClassCallTime(-247997436);
                                ReportUtil.addClassCallTime(-1390502639);
                            }

                            @Override
                            public void run() {
                                IpChange change2 = $ipChange;
                                if (AndroidInstantRuntime.support(change2, "116097")) {
                                    change2.ipc$dispatch("116097", new Object[]{this});
                                    return;
                                }
                                if (!AbstractCall.this.isCanceled()) {
                                    callback2.onFailure(AbstractCall.this, e);
                                }else{
                                    NetException cancelException = NetException.serviceError(CANCEL_MESSAGE,CANCEL_CODE);
                                    callback2.onFailure(AbstractCall.this, cancelException);
                                }

                            }
                        });
                    } else {
                        // Delivered on the worker thread whether or not the call was canceled.
                        callback2.onFailure(AbstractCall.this, e);
                    }

                } finally {
                    // Runs after either branch and also after an unchecked exception. With
                    // callOnUi, a canceled call receives onFailure with the Cancel error here
                    // instead of onFinish, so its callback gets two onFailure calls.
                    if (callOnUi) {
                        MainThread2.postAsync(new Runnable() {
                            private static transient IpChange $ipChange;

                            static {
                                ReportUtil.addClassCallTime(-247997435);
                                ReportUtil.addClassCallTime(-1390502639);
                            }

                            @Override
                            public void run() {
                                IpChange change2 = $ipChange;
                                if (AndroidInstantRuntime.support(change2, "116080")) {
                                    change2.ipc$dispatch("116080", new Object[]{this});
                                    return;
                                }
                                if (!AbstractCall.this.isCanceled()) {
                                    callback2.onFinish(AbstractCall.this);
                                }else{
                                    NetException cancelException = NetException.serviceError(CANCEL_MESSAGE,CANCEL_CODE);
                                    callback2.onFailure(AbstractCall.this, cancelException);
                                }

                            }
                        });
                    } else {
                        callback2.onFinish(AbstractCall.this);
                    }
                    // Called right after posting, so the executor is told the task is done without
                    // waiting for the main-thread callbacks to run.
                    executor.finish(this);
                }

            }
        });

    }


    /**
     * Returns the request the constructor already gave merged headers.
     */
    @Override
    public Request2 request() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "116138")) {
            return (Request2) change.ipc$dispatch("116138", new Object[]{this});
        }
        return request;
    }

    @Override
    public abstract Pair<Integer, T> execute() throws NetException;

    @Override
    public abstract Call2<T> copy();

    /**
     * The only hook enqueue calls. The success branch dereferences the returned pair, its
     * Response2 and that response's stat, so a null there throws after any onResponse on the
     * worker path.
     */
    protected abstract Pair<Response2, T> executeRequest() throws NetException;

}
