/*
 * Base for a call that merges client headers into its request when built and, on enqueue, runs the
 * subclass's getResponseWithInterceptors on a Dispatcher2 worker, then reports the result to a
 * Callback2. Results go to the callback either directly on the worker thread or posted to the UI
 * thread, depending on request.callbackOnUi(). Timing and status are written into the response's
 * AppMonitorStat and committed after delivery. Before dispatch, registry holders matching the
 * request are given the callback, and they are removed once the call completes. The dispatcher is
 * told the call finished on every exit path.
 */
package me.ele.android.network.call;

import android.util.Pair;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.android.network.Call2;
import me.ele.android.network.Callback2;
import me.ele.android.network.Checks;
import me.ele.android.network.Config2;
import me.ele.android.network.ListenerRegistry;
import me.ele.android.network.ResultCallback;
import me.ele.android.network.dispatcher.AsyncCall;
import me.ele.android.network.dispatcher.Dispatcher2;
import me.ele.android.network.error.NetworkException;
import me.ele.android.network.http.AppMonitorStat;
import me.ele.android.network.http.Headers2;
import me.ele.android.network.http.HttpMetrics;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.RequestHolder;
import me.ele.android.network.http.Response2;
import me.ele.android.network.log.NetworkLog;
import me.ele.android.network.util.StringUtils2;
import me.ele.android.network.util.ThreadUtils2;

/**
 * Implementing ChainEndInterceptor.Proceeder lets a subclass pass itself as the last link of its
 * interceptor chain; proceed itself is left to concrete subclasses.
 */
public abstract class AbstractCall<T> implements Call2<T>, ChainEndInterceptor.Proceeder {
    protected final Request2 request;
    protected final Config2 client;

    protected static final String TAG = "AbstractCall";
    private static final String CANCEL_MESSAGE = "Cancel";
    /**
     * Paired with CANCEL_MESSAGE in the exception delivered instead of a result when isCanceled()
     * is true by the time a posted UI-thread runnable runs.
     */
    private static final int CANCEL_CODE = -204;

    public AbstractCall(Config2 client, Request2 request) {
        this.request = request;
        this.client = client;

        // The request is changed in place, so every interceptor later sees the merged headers.
        request.setHeaders(mergeHeaders(client, request));
    }

    /**
     * Request headers are kept, client headers from headersFor only fill keys that are blank, and
     * User-Agent is always overwritten with client.userAgent(). Example: request Accept=a with
     * client map {Accept=b, X=c} gives Accept=a, X=c plus User-Agent. Any exception is logged and
     * whatever was built so far is returned. If the failure comes before a builder exists, the
     * result is an empty header set.
     */
    private Headers2 mergeHeaders(Config2 client, Request2 request) {
        Headers2.Builder headerBuilder = null;
        try {
            Headers2 requestHeaders = request.headers();
            if (requestHeaders == null) {
                // A request without headers starts from an empty set so that client headers can
                // still be applied.
                requestHeaders = new Headers2.Builder().build();
            }
            headerBuilder = requestHeaders.newBuilder();

            // Client headers only fill in keys the request leaves blank
            Map<String, String> headers = client.headersFor(request);
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    if (StringUtils2.isBlank(headerBuilder.get(entry.getKey()))) {
                        headerBuilder.set(entry.getKey(), entry.getValue());
                    }
                }
            }
            headerBuilder.set("User-Agent", client.userAgent());

        } catch (Exception e) {
            NetworkLog.warn("Network", "merge headers exception:" + e.getMessage());
        }

        if (headerBuilder == null) {
            headerBuilder = new Headers2.Builder();
        }
        return headerBuilder.build();
    }

    @Override
    public void enqueue(final Callback2<T> callback) {
        Checks.checkNotNull(callback, "callback == null");

        final Dispatcher2 dispatcher = client.dispatcher();
        final boolean callbackOnUi = request.callbackOnUi();
        // Attaches this callback to every registered holder whose request equals this one; the
        // finally block later removes exactly those holders by checking for a non-null callback.
        for (RequestHolder holder : ListenerRegistry.getListeners()) {
            if (request.equals(holder.request)) {
                holder.callback = callback;
            }
        }
        // Taken before queueing, so the reported totalTime includes the time spent waiting in the
        // dispatcher.
        final long start = System.nanoTime();
        dispatcher.enqueue(new AsyncCall(dispatcher, this, callback) {
            @Override
            protected void execute() {
                final NetworkException cancelException = NetworkException.serviceError(CANCEL_MESSAGE, CANCEL_CODE);

                try {
                    Pair<Response2, T> responsePair = getResponseWithInterceptors();
                    Response2 response = responsePair.first;

                    final AppMonitorStat stat = response.getStat();
                    final HttpMetrics metrics = response.getMetrics();
                    final int code = response.getCode();
                    // A Throwable outcome means conversion failed. ResponseCall stores the
                    // converter's exception as the outcome instead of throwing it, and it is
                    // reported here as a biz error.
                    final T outcome = responsePair.second;
                    if (callbackOnUi) {
                        // Marks when the worker finished, so notifyResponse can measure how long
                        // the posted runnable waited for the UI thread.
                        stat.netSendEndTime = System.nanoTime();

                        ThreadUtils2.postOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                notifyResponse(stat, outcome, callback, response, code, cancelException, start, metrics);
                            }
                        });
                    } else {
                        // On the worker thread the result is delivered as is. Status is "0" for a
                        // failed conversion and "1" for success, and a ResultCallback gets the
                        // request and full response instead of just the code.
                        if (outcome instanceof Throwable) {
                            stat.status = "0";
                            callback.onFailure(AbstractCall.this, NetworkException.bizError((Throwable)outcome));
                        } else {
                            stat.status = "1";
                            if (callback instanceof ResultCallback) {
                                ((ResultCallback) callback).onSuccess(request, response, outcome);
                            } else {
                                callback.onResponse(AbstractCall.this, code, outcome);
                            }
                        }
                        stat.totalTime = AppMonitorStat.nano2Mill(System.nanoTime() - start);
                        AppMonitorStat.commitStat(request.getPath(), stat, metrics, response);
                    }
                } catch (NetworkException e) {
                    AppMonitorStat stat = e.getStat();
                    HttpMetrics metrics = e.getMetrics();
                    if (stat != null && metrics != null) {
                        stat.status = "0";
                        metrics.status = 0;
                        metrics.errorDomain = e.getMessage();
                        AppMonitorStat.commitStat(stat.path, stat, metrics, null);
                    }
                    if (callbackOnUi) {
                        ThreadUtils2.postOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                notifyFailure(callback, e, cancelException);
                            }
                        });
                    } else {
                        callback.onFailure(AbstractCall.this, e);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    callback.onFailure(AbstractCall.this, NetworkException.bizError(throwable));
                } finally {
                    // Drop the holders registered for this request once it has completed
                    CopyOnWriteArrayList<RequestHolder> requestHolders = ListenerRegistry.getListeners();
                    if (requestHolders.size() > 0) {
                        for (RequestHolder holder : requestHolders) {
                            // Only holders that enqueue gave a callback are removed here;
                            // ResponseCall removes the holders for this request that have no
                            // callback.
                            if (holder.callback != null && holder.request.equals(request)) {
                                ListenerRegistry.removeListener(holder);
                            }
                        }
                    }

                    if (callbackOnUi) {
                        ThreadUtils2.postOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                notifyFinish(callback, cancelException);
                            }
                        });
                    } else {
                        callback.onFinish(AbstractCall.this);
                    }

                    // Being in finally, this releases the call from the dispatcher on success and
                    // on every exception path.
                    dispatcher.finishedAsyncCall(this);
                }
            }

            // Runs on the UI thread. If the call was canceled in the meantime, the result is
            // dropped and onFailure receives the cancel exception. It then records callback
            // processing time, total time since start, and waitCallbackTime, which is the gap
            // between the worker finishing and this runnable starting, clamped to 0. Example:
            // netSendEndTime 1_000_000 ns and startCallbackTime 4_000_000 ns give a wait of
            // 3_000_000 ns before nano2Mill.
            private void notifyResponse(AppMonitorStat stat, Object outcome, Callback2 callback, Response2 response, int code, NetworkException cancelException, long start, HttpMetrics metrics) {
                stat.startCallbackTime = System.nanoTime();
                if (!AbstractCall.this.isCanceled()) {
                    if (outcome instanceof Throwable) {
                        stat.status = "0";
                        callback.onFailure(AbstractCall.this, NetworkException.bizError((Throwable)outcome));
                    } else {
                        stat.status = "1";
                        if (callback instanceof ResultCallback) {
                            ((ResultCallback) callback).onSuccess(request, response, outcome);
                        } else {
                            callback.onResponse(AbstractCall.this, code, outcome);
                        }
                    }
                } else {
                    stat.status = "0";
                    callback.onFailure(AbstractCall.this, cancelException);
                }
                stat.callbackPocTime = AppMonitorStat.nano2Mill(System.nanoTime() - stat.startCallbackTime);
                stat.totalTime = AppMonitorStat.nano2Mill(System.nanoTime() - start);
                stat.waitCallbackTime = AppMonitorStat.nano2Mill(stat.startCallbackTime > stat.netSendEndTime ? stat.startCallbackTime - stat.netSendEndTime : 0L);
                AppMonitorStat.commitStat(request.getPath(), stat, metrics, response);
            }

            // Uses the same cancellation check as notifyResponse: the cancel exception replaces
            // the transport error.
            private void notifyFailure(Callback2 callback, NetworkException e, NetworkException cancelException) {
                if (!AbstractCall.this.isCanceled()) {
                    callback.onFailure(AbstractCall.this, e);
                } else {
                    callback.onFailure(AbstractCall.this, cancelException);
                }
            }

            // When canceled, onFailure with the cancel exception is sent in place of onFinish, so
            // the callback gets no onFinish in that case.
            private void notifyFinish(Callback2 callback, NetworkException cancelException) {
                if (!AbstractCall.this.isCanceled()) {
                    callback.onFinish(AbstractCall.this);
                } else {
                    callback.onFailure(AbstractCall.this, cancelException);
                }
            }
        });
    }

    @Override
    public Request2 request() {
        return request;
    }

    /**
     * Returns the raw response together with the converted result; the enqueue path treats a
     * Throwable in the second slot as a failed conversion.
     */
    protected abstract Pair<Response2, T> getResponseWithInterceptors() throws NetworkException;

    @Override
    public abstract Pair<Response2, T> execute() throws NetworkException;

    @Override
    public abstract Call2<T> copy();

    /**
     * Delegates to copy(), so cloning follows each subclass's copy rules.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
