/*
 * Tracks at most one active request and posts one result map for it, built by
 * MapUtils2.buildResultMap. beginRequest cancels any active request as superseded and issues a
 * new, larger id. complete2, completeNoop and fail end a request only when given the current id,
 * so late reports for a replaced request are dropped; cancel and dispose end whatever request is
 * active. Every callback runs on the executor given to the constructor.
 */
package me.ele.taobao.flash.sale.elemap.map;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;
import java.util.concurrent.Executor;

public final class RequestTracker {

    private static transient IpChange $ipChange;

    // Invoked on the executor passed to the constructor.
    interface ResultCallback {

        void complete(Map<String, Object> result);
    }

    interface ResultListener {

        void onResult(boolean ok, String error);
    }

    // Invoked synchronously when the active request finishes, before the
    // active fields are cleared.
    interface StateSupplier {

        Map<String, Object> get();
    }

    private final Executor executor;

    /**
     * Only grows, and ids start at 1, so an activeRequestId of 0 always means no request is
     * active.
     */
    private long requestCounter;
    private long activeRequestId;
    private ResultCallback callback;
    private StateSupplier stateSupplier;
    private String requestId;
    /**
     * Once set it stays set, and every later beginRequest is answered at once with a cancelled
     * DISPOSED result.
     */
    private boolean disposed;

    RequestTracker(Executor executor) {
        this.executor = executor;
    }

    /**
     * Starts a request with no requestId or state and adapts the result map for listener: ok is
     * the success flag, and error is the error entry, which is null for completed or noop results.
     * A null listener still starts a request and supersedes the previous one, but nothing is
     * delivered.
     */
    long requestCallback(ResultListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142984")) {
            return ((Long) ipChange.ipc$dispatch("142984", new Object[]{this, listener})).longValue();
        }
        return beginRequest(null, null, listener == null ? null : map -> notifyListener(listener, map));
    }

    private static void notifyListener(ResultListener listener, Map map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143029")) {
            ipChange.ipc$dispatch("143029", new Object[]{listener, map});
            return;
        }
        listener.onResult(Boolean.TRUE.equals(map.get("success")), (String) map.get("error"));
    }

    /**
     * After dispose, this returns 0 and posts a cancelled result carrying requestId, leaving the
     * active fields untouched. Otherwise the previous request is finished first, so its callback
     * receives a cancelled SUPERSEDED result before the new id is assigned. The first request gets
     * id 1, the next one 2.
     */
    long beginRequest(String requestId, StateSupplier stateSupplier, ResultCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142991")) {
            return ((Long) ipChange.ipc$dispatch("142991", new Object[]{this, requestId, stateSupplier, callback})).longValue();
        }
        if (disposed) {
            dispatch(callback, MapUtils2.buildResultMap("cancelled", "DISPOSED", "destroyed", requestId, null));
            return 0L;
        }
        cancel("superseded");
        activeRequestId = ++requestCounter;
        this.callback = callback;
        this.requestId = requestId;
        this.stateSupplier = stateSupplier;
        return activeRequestId;
    }

    boolean isActive() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143024")) {
            return ((Boolean) ipChange.ipc$dispatch("143024", new Object[]{this})).booleanValue();
        }
        return activeRequestId != 0L;
    }

    long getActiveRequestId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143053")) {
            return ((Long) ipChange.ipc$dispatch("143053", new Object[]{this})).longValue();
        }
        return activeRequestId;
    }

    boolean isCurrent(long id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143049")) {
            return ((Boolean) ipChange.ipc$dispatch("143049", new Object[]{this, Long.valueOf(id)})).booleanValue();
        }
        // Id 0 never matches, so the 0 that beginRequest returns after dispose cannot end any
        // request.
        return id != 0L && id == activeRequestId;
    }

    void complete2(long id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143020")) {
            ipChange.ipc$dispatch("143020", new Object[]{this, Long.valueOf(id)});
            return;
        }
        finish(id, "completed", "OK", null);
    }

    void completeNoop(long id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143041")) {
            ipChange.ipc$dispatch("143041", new Object[]{this, Long.valueOf(id)});
            return;
        }
        finish(id, "noop", "NOOP", null);
    }

    void fail(long id, String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143013")) {
            ipChange.ipc$dispatch("143013", new Object[]{this, Long.valueOf(id), message});
            return;
        }
        // Status stays error even when the message maps to a cancel code, unlike
        // MapUtils2.buildStatusResult.
        finish(id, "error", MapUtils2.mapErrorCode(message), message);
    }

    void cancel(String reason) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142999")) {
            ipChange.ipc$dispatch("142999", new Object[]{this, reason});
            return;
        }
        // Does nothing when no request is active, because finish rejects id 0. The reason only
        // selects the code; for example, "layout changed" gives LAYOUT_CHANGED.
        finish(activeRequestId, "cancelled", MapUtils2.mapErrorCode(reason), reason);
    }

    void dispose() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143002")) {
            ipChange.ipc$dispatch("143002", new Object[]{this});
            return;
        }
        disposed = true;
        cancel("destroyed");
    }

    /**
     * The state is read and the result is built while the request is still active. All active
     * fields are then cleared before the callback is posted, so even an executor that runs the
     * callback inline sees no active request and cannot be superseded by this one.
     */
    private void finish(long id, String status, String code, String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143057")) {
            ipChange.ipc$dispatch("143057", new Object[]{this, Long.valueOf(id), status, code, message});
            return;
        }
        if (!isCurrent(id)) {
            return;
        }
        ResultCallback target = callback;
        StateSupplier supplier = stateSupplier;
        Map<String, Object> state = supplier == null ? null : supplier.get();
        Map<String, Object> result = MapUtils2.buildResultMap(status, code, message, requestId, state);
        activeRequestId = 0L;
        callback = null;
        stateSupplier = null;
        requestId = null;
        dispatch(target, result);
    }

    private void dispatch(ResultCallback callback, Map<String, Object> result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143008")) {
            ipChange.ipc$dispatch("143008", new Object[]{this, callback, result});
            return;
        }
        // Null callbacks are skipped. The result reaches the caller's thread only if the executor
        // runs tasks inline.
        if (callback != null) {
            executor.execute(() -> deliver(callback, result));
        }
    }

    private static void deliver(ResultCallback callback, Map map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143033")) {
            ipChange.ipc$dispatch("143033", new Object[]{callback, map});
            return;
        }
        callback.complete(map);
    }
}
