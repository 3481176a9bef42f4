/*
 * Keeps a per-account personalized flag, answering reads from the last refreshed value or from a
 * persistent cache. The flag is refreshed through an asynchronous query. A refresh is started
 * through the scheduler, and at most one is held in pending at a time. A timeout, a query result
 * or a query failure all end it through completeRefresh, and only the first of them takes effect.
 * A successful result is kept in memory, written to the cache store and reported to the listener,
 * provided the account has not changed in the meantime.
 */
package me.ele.ads;

import java.util.Objects;

public final class PersonalizationController {

    interface KeyProvider { String key(); }

    interface CacheStore {
        Boolean readFlag(String accountKey);
        void writeFlag(String accountKey, boolean value);
    }

    interface QueryFunction {
        AdsCallbacks.Cancelable query(Personalization.Callback2<Boolean> callback);
    }

    interface Recorder { void record(String code); }

    private final KeyProvider keyProvider;
    private final CacheStore cacheStore;
    private final QueryFunction queryFunction;
    private final AdsCallbacks.Scheduler2 scheduler;
    private final Recorder recorder;
    private Personalization.ChangeListener listener;
    private String lastKey;
    private Boolean lastValue;
    private PendingRefresh pending;

    void setListener(Personalization.ChangeListener listener) { this.listener = listener; }

    // State of one in-flight refresh for an account.
    private static final class PendingRefresh {
        final String accountKey;
        AdsCallbacks.Cancelable timeoutTask;
        AdsCallbacks.Cancelable queryTask;

        PendingRefresh(String accountKey) {
            this.accountKey = accountKey;
        }
    }

    PersonalizationController(KeyProvider keyProvider, CacheStore cacheStore, QueryFunction queryFunction,
                              AdsCallbacks.Scheduler2 scheduler, Recorder recorder) {
        this.keyProvider = keyProvider;
        this.cacheStore = cacheStore;
        this.queryFunction = queryFunction;
        this.scheduler = scheduler;
        this.recorder = recorder;
    }

    /**
     * A missing or empty account key always reads as false, and so does a null or unreadable cache
     * entry.
     */
    boolean isPersonalized() {
        String key = keyProvider.key();
        if (key == null || key.isEmpty()) return false;
        // Serve the in-memory value when it belongs to the current account.
        if (Objects.equals(key, lastKey) && lastValue != null) return lastValue;
        try {
            return Boolean.TRUE.equals(cacheStore.readFlag(key));
        } catch (RuntimeException | LinkageError e) {
            recorder.record("personalizationCacheReadFailed");
            return false;
        }
    }

    void scheduleRefresh() {
        scheduler.post(this::refresh);
    }

    private void refresh() {
        String key = keyProvider.key();
        if (key == null || key.isEmpty()) {
            cancelPending();
            return;
        }
        // Keep a single in-flight query per account.
        if (pending != null && Objects.equals(key, pending.accountKey)) return;
        cancelPending();
        final PendingRefresh request = pending = new PendingRefresh(key);
        // The timeout is armed before the query starts, so a query that never calls back still
        // ends the request.
        request.timeoutTask = scheduler.schedule(3000, () -> onRefreshTimeout(request));
        try {
            request.queryTask = queryFunction.query((value, code) -> postResult(request, value, code));
            // The query may already have completed; cancel its task if this request is no longer pending.
            if (pending != request) cancelTask(request.queryTask);
        } catch (RuntimeException | LinkageError e) {
            // A query that throws ends the request at once. Its queryTask is still null, so only
            // the timeout is cancelled.
            completeRefresh(request, null, "personalizationRefreshFailed");
        }
    }

    private void onRefreshTimeout(PendingRefresh request) {
        completeRefresh(request, null, "personalizationRefreshTimeout");
    }

    private void postResult(PendingRefresh request, Boolean value, String code) {
        // The result is posted through the scheduler rather than handled inside the query's own
        // callback.
        scheduler.post(() -> finishRefresh(request, value, code));
    }

    private void finishRefresh(PendingRefresh request, Boolean value, String code) {
        completeRefresh(request, value, code);
    }

    // Success commits the cache and notifies listeners; failure records the code and writes nothing.
    private void completeRefresh(PendingRefresh request, Boolean value, String code) {
        // This is an identity check. Once one completion clears pending, a late timeout or result
        // for the same request returns here with no effect, as does any completion of a replaced
        // request.
        if (pending != request) return;
        pending = null;
        cancelTask(request.timeoutTask);
        cancelTask(request.queryTask);
        String host = keyProvider.key();
        // If the account changed while the query ran, for example from A to B, the result for A is
        // discarded and not cached.
        if (!Objects.equals(request.accountKey, host)) {
            recorder.record("personalizationAccountMismatch");
            return;
        }
        if (code != null || value == null) {
            recorder.record(code == null ? "personalizationRefreshFailed" : code);
            return;
        }
        // Update in-memory cache before persisting
        lastKey = request.accountKey;
        lastValue = value;
        try {
            cacheStore.writeFlag(request.accountKey, value);
        } catch (RuntimeException | LinkageError e) {
            // A failed cache write is recorded but does not stop the in-memory update or the
            // listener call.
            recorder.record("personalizationCacheWriteFailed");
        }
        Personalization.ChangeListener current = listener;
        if (current != null) {
            current.changed(request.accountKey, value);
        }
    }

    private void cancelPending() {
        PendingRefresh request = pending;
        // pending is cleared before the tasks are cancelled, so any completion arriving later
        // fails the identity check in completeRefresh.
        pending = null;
        if (request == null) return;
        cancelTask(request.timeoutTask);
        cancelTask(request.queryTask);
    }

    private void cancelTask(AdsCallbacks.Cancelable task) {
        if (task != null) {
            try {
                task.cancel();
            } catch (RuntimeException | LinkageError e) {
                recorder.record("personalizationCancelFailed");
            }
        }
    }
}
