/*
 * Stores key/value embedding items and reads chosen fields back, keyed by a process-wide session
 * string built from the current time in milliseconds. SceneEmbedding hands out one-shot builders:
 * Insertion gathers items and Selector gathers FieldSpecs. Then done or get submits the store call
 * to Walle's work executor and blocks the caller on a private lock until the worker notifies it or
 * the timeout runs out. The async variants run those blocking calls on the executor and report
 * through a callback that cancelling suppresses. Each insert starts a new session, and selects
 * query whichever session is current.
 */
package me.ele.android.lwalle.embedding;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import me.ele.android.lwalle.Walle;
import me.ele.android.lwalle.jni.memory.MemoryStore;
import me.ele.android.lwalle.util.WalleLog;
import me.ele.android.lwalle.util.WalleUtils;
import me.ele.android.lwalle.callback.ValueCallback2;
import me.ele.android.lwalle.concurrent.DelegatingFuture;

public class SceneEmbedding {

    /**
     * Patch hook, as in Embedding: a registered handler that supports a method's id takes over
     * that call.
     */
    private static transient IpChange $ipChange;

    /**
     * Scene name under which the current session is published to MemoryStore's config.
     */
    public static final String GLOBAL_SCENE = "global_embedding";

    private static final String LOG_TAG = "SceneEmbedding";

    /**
     * Written by updateSession from any thread and read by executor workers, hence volatile.
     * Calling updateSession at class load means a session exists before the first insert or
     * select.
     */
    private static volatile String session = updateSession();

    public SceneEmbedding() {

    }

    /**
     * One-shot builder for a batch write. It is created only through insert(), since the
     * constructor is private.
     */
    public static class Insertion {

        private static transient IpChange $ipChange;

        /**
         * Copy-on-write, so the worker can iterate the list while the caller's thread may still be
         * adding to it. Duplicates and insertion order are kept.
         */
        private final List<EmbeddingItem> items = new CopyOnWriteArrayList<>();

        private Insertion() {

        }

        @NonNull
        public Insertion withItems(final EmbeddingItem... adds) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "145640")) {
                return (Insertion) change.ipc$dispatch("145640", new Object[]{this, adds});
            }
            // Null or empty arrays leave the batch unchanged; the builder is returned either way
            // for chaining.
            if (adds != null && adds.length > 0) {
                items.addAll(Arrays.asList(adds));
            }
            return this;
        }

        @NonNull
        public Insertion withItems(@Nullable final List<EmbeddingItem> adds) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "145650")) {
                return (Insertion) change.ipc$dispatch("145650", new Object[]{this, adds});
            }
            if (WalleUtils.isNotEmpty(adds)) {
                items.addAll(adds);
            }
            return this;
        }

        @NonNull
        public Insertion withItems(@Nullable final Map<String, Object> kv) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "145669")) {
                return (Insertion) change.ipc$dispatch("145669", new Object[]{this, kv});
            }
            // Each map entry becomes one item whose value is its toString(), or null for a null
            // value. For example, {"count": 3} adds an item named count with value "3". Items
            // follow the map's iteration order.
            if (WalleUtils.isNotEmpty(kv)) {
                for (Map.Entry<String, Object> entry : kv.entrySet()) {
                    final String name = entry.getKey();
                    final Object value = entry.getValue();
                    items.add(EmbeddingItem.create(name, value == null ? null : value.toString()));
                }
            }
            return this;
        }

        /**
         * Returns true only when the store write finished without throwing before the wait ended.
         * It returns false for an empty batch, a failed write, or a write still running at the
         * timeout.
         */
        public boolean done(final long timeout, final TimeUnit timeUnit) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "145595")) {
                return (Boolean) change.ipc$dispatch("145595", new Object[]{this, timeout, timeUnit});
            }
            // A new session is started even when the batch is empty, so selects stop querying the
            // previous session.
            updateSession();

            if (WalleUtils.isEmpty(items)) {
                return false;
            }

            // A single-element array lets the anonymous worker report success back to this method.
            final boolean[] inserted = new boolean[]{false};

            // The worker notifies this lock when finished; the caller waits at most the given timeout.
            final Object lock = new Object();
            // Holding the lock while submitting means the worker's notify cannot run until wait()
            // below has released the lock. The wake-up is therefore not lost, even if the worker
            // finishes at once.
            synchronized (lock) {
                final Future<?> future = Walle.getWorkExecutor().submit(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange innerChange = $ipChange;
                        if (AndroidInstantRuntime.support(innerChange, "145733")) {
                            innerChange.ipc$dispatch("145733", new Object[]{this});
                            return;
                        }
                        // Reads the session when the task runs. That is the one set by
                        // updateSession above, unless another call has changed it in the meantime.
                        final String currentSession = getSession();
                        try {
                            // Writes the whole batch in one call. Any failure, including one from
                            // looking up the store, leaves the success flag false.
                            Embedding.Provider.getInstance().insertOrReplace(currentSession, "1", items, SceneValueConverter.getInstance());
                            inserted[0] = true;
                        } catch (Throwable tr) {
                            WalleLog.errorThrowable(LOG_TAG, tr);
                        }
                        WalleLog.info(LOG_TAG, "Insertion#done, insert finished.");
                        // Notifies even after a failure, so the caller stops waiting as soon as
                        // the attempt ends.
                        synchronized (lock) {
                            lock.notify();
                        }
                    }
                });
                WalleLog.info(LOG_TAG, "Insertion#done, wait.");
                try {
                    // The timeout is converted to milliseconds; for example, 2 SECONDS waits up to
                    // 2000 ms. A value of 0 makes Object.wait block until it is notified.
                    lock.wait(timeUnit.toMillis(timeout));
                } catch (Throwable ignore) {
                    WalleLog.warnThrowable(LOG_TAG, ignore);
                }
                WalleLog.info(LOG_TAG, "Insertion#done, wait finish: %s.", inserted[0]);
                // If the write is still running after the wait, its task is cancelled with an
                // interrupt. The method then reports false unless the worker had already set the
                // flag.
                if (!future.isDone()) {
                    WalleLog.warn(LOG_TAG, "Insertion#done, future will be cancelled.");
                    future.cancel(true);
                }
            }

            WalleLog.warn(LOG_TAG, "Insertion#done, returned.");
            return inserted[0];
        }

        /**
         * Runs done() on the work executor: the submitted task itself blocks for up to the timeout
         * while a second task performs the write. The outcome is then passed to the callback.
         */
        @NonNull
        public Future<?> doneAsync(final long timeout, final TimeUnit timeUnit, final ValueCallback2<Boolean> callback) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "145622")) {
                return (Future) change.ipc$dispatch("145622", new Object[]{this, timeout, timeUnit, callback});
            }
            // Holder lets cancel() drop the callback so it is not invoked afterwards.
            final ValueCallback2<Boolean>[] callbackHolder = new ValueCallback2[]{callback};
            final Future<?> future = Walle.getWorkExecutor().submit(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "145379")) {
                        innerChange.ipc$dispatch("145379", new Object[]{this});
                        return;
                    }
                    final boolean done = done(timeout, timeUnit);
                    // The holder is read only after done() returns, so a cancel during the wait
                    // keeps the callback from running.
                    final ValueCallback2<Boolean> cb = callbackHolder[0];
                    WalleLog.info(LOG_TAG, "Insertion#done, %s, callback: %s.", done, cb);
                    if (cb != null) {
                        cb.onResult(done);
                    }
                }
            });
            // Wrapping the future lets cancel clear the callback before forwarding. It always
            // requests an interrupt, whatever argument is passed.
            return new DelegatingFuture(future) {
                private static transient IpChange $ipChange;

                @Override
                public boolean cancel(boolean mayInterruptIfRunning) {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "145440")) {
                        return (Boolean) innerChange.ipc$dispatch("145440", new Object[]{this, mayInterruptIfRunning});
                    }
                    WalleLog.info(LOG_TAG, "Insertion#done, cancel.");
                    callbackHolder[0] = null;
                    return super.cancel(true);
                }

            };
        }

    }

    /**
     * One-shot builder for a field query. It is created only through select().
     */
    public static class Selector {

        private static transient IpChange $ipChange;

        /**
         * Copy-on-write for the same reason as Insertion's items: the worker reads it while the
         * caller may still be adding.
         */
        private final List<FieldSpec> selections = new CopyOnWriteArrayList<>();

        private Selector() {

        }

        @NonNull
        public Selector withSelections(final FieldSpec... selections) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "145721")) {
                return (Selector) change.ipc$dispatch("145721", new Object[]{this, selections});
            }
            // Null or empty arrays are ignored and the builder is returned for chaining.
            if (selections != null && selections.length > 0) {
                this.selections.addAll(Arrays.asList(selections));
            }
            return this;
        }

        @NonNull
        public Selector withSelections(@Nullable final List<FieldSpec> selections) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "145726")) {
                return (Selector) change.ipc$dispatch("145726", new Object[]{this, selections});
            }
            if (WalleUtils.isNotEmpty(selections)) {
                this.selections.addAll(selections);
            }
            return this;
        }

        /**
         * Unlike Insertion#done, this does not start a new session, so it reads what was stored
         * under the current one. The returned SelectResult is never null; its code marks success,
         * no data, an exception or a timeout.
         */
        @NonNull
        public SelectResult get(final long timeout, final TimeUnit timeUnit) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "145704")) {
                return (SelectResult) change.ipc$dispatch("145704", new Object[]{this, timeout, timeUnit});
            }
            // Filled in by the worker. The timeout branch below treats an empty code as meaning no
            // outcome was recorded yet.
            final SelectResult result = new SelectResult();

            // The worker notifies this lock when finished; the caller waits at most the given timeout.
            final Object lock = new Object();
            synchronized (lock) {
                final Future<?> future = Walle.getWorkExecutor().submit(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange innerChange = $ipChange;
                        if (AndroidInstantRuntime.support(innerChange, "145401")) {
                            innerChange.ipc$dispatch("145401", new Object[]{this});
                            return;
                        }
                        final String currentSession = getSession();
                        try {
                            final JSONArray array = Embedding.Provider.getInstance().query3(currentSession, "1", selections, SceneValueConverter.getInstance());
                            // A null or empty array counts as no data rather than success, so a
                            // success result carries a non-empty array.
                            if (WalleUtils.isNotEmpty(array)) {
                                result.from(new Result<>(true, SelectResult.ERR_SUCCESS, SelectResult.ERR_SUCCESS, array));
                            } else {
                                result.from(new Result<>(false, SelectResult.ERR_NONE_DATA, SelectResult.ERR_NONE_DATA,  null));
                            }
                        } catch (Throwable tr) {
                            WalleLog.errorThrowable(LOG_TAG, tr);
                            // The stack trace text goes where the other branches repeat the code,
                            // so callers can see why the query failed.
                            result.from(new Result<>(false, SelectResult.ERR_UNKNOWN, Log.getStackTraceString(tr),  null));
                        }
                        WalleLog.info(LOG_TAG, "Selector#get, select finished.");
                        // Notifies on every path, including after an exception, so the caller's
                        // wait ends as soon as an outcome is stored.
                        synchronized (lock) {
                            lock.notify();
                        }
                    }
                });
                WalleLog.info(LOG_TAG, "Selector#get, wait.");
                try {
                    // Same timing as Insertion#done: for example, 500 MILLISECONDS waits up to 500
                    // ms, and 0 waits until notified.
                    lock.wait(timeUnit.toMillis(timeout));
                } catch (Throwable ignore) {
                    WalleLog.warnThrowable(LOG_TAG, ignore);
                }
                WalleLog.info(LOG_TAG, "Selector#get, wait finish: %s.", result);
                if (!future.isDone()) {
                    WalleLog.warn(LOG_TAG, "Selector#get, future will be cancelled.");
                    future.cancel(true);
                    // The worker may have stored an outcome between the end of the wait and this
                    // check. Only when none is recorded does the result become ERR_TIMEOUT.
                    if (TextUtils.isEmpty(result.code)) {
                        result.from(new Result<>(false, SelectResult.ERR_TIMEOUT, SelectResult.ERR_TIMEOUT, null));
                    }
                }
            }

            WalleLog.warn(LOG_TAG, "Selector#get, returned.");
            return result;
        }

        @NonNull
        public Future<?> getAsync(final long timeout, final TimeUnit timeUnit, final ValueCallback2<SelectResult> callback) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "145716")) {
                return (Future) change.ipc$dispatch("145716", new Object[]{this, timeout, timeUnit, callback});
            }
            // Holder lets cancel() drop the callback so it is not invoked afterwards.
            final ValueCallback2<SelectResult>[] callbackHolder = new ValueCallback2[]{callback};
            final Future<?> future = Walle.getWorkExecutor().submit(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "145423")) {
                        innerChange.ipc$dispatch("145423", new Object[]{this});
                        return;
                    }
                    final SelectResult result = get(timeout, timeUnit);
                    // The holder is read only after get() returns, so a cancel made during the
                    // wait suppresses the callback.
                    final ValueCallback2<SelectResult> cb = callbackHolder[0];
                    WalleLog.info(LOG_TAG, "Selector#get, %s, callback: %s.", result, cb);
                    if (cb != null) {
                        cb.onResult(result);
                    }
                }
            });
            // cancel clears the callback and always interrupts the task, even if false was passed.
            return new DelegatingFuture(future) {
                private static transient IpChange $ipChange;

                @Override
                public boolean cancel(boolean mayInterruptIfRunning) {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "145461")) {
                        return (Boolean) innerChange.ipc$dispatch("145461", new Object[]{this, mayInterruptIfRunning});
                    }
                    WalleLog.info(LOG_TAG, "Selector#get, cancel.");
                    callbackHolder[0] = null;
                    return super.cancel(true);
                }

            };
        }

    }

    @NonNull
    public static String updateSession() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145562")) {
            return (String) change.ipc$dispatch("145562", new Object[0]);
        }
        session = String.valueOf(System.currentTimeMillis());
        WalleLog.info(LOG_TAG, "updateSession: %s", session);
        Walle.getWorkExecutor().execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "145415")) {
                    innerChange.ipc$dispatch("145415", new Object[]{this});
                    return;
                }
                // Reads the field when the task runs, so any later update made before then is the
                // value that gets published.
                final String s = getSession();
                MemoryStore.getInstance().setConfig(GLOBAL_SCENE, "session", s, false);
            }
        });
        return session;
    }

    @NonNull
    public static String getSession() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145477")) {
            return (String) change.ipc$dispatch("145477", new Object[0]);
        }
        return session;
    }

    @NonNull
    public Insertion insert(final EmbeddingItem... items) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145484")) {
            return (Insertion) change.ipc$dispatch("145484", new Object[]{this, items});
        }
        return new Insertion().withItems(items);
    }

    @NonNull
    public Insertion insert(final List<EmbeddingItem> items) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145511")) {
            return (Insertion) change.ipc$dispatch("145511", new Object[]{this, items});
        }
        return new Insertion().withItems(items);
    }

    @NonNull
    public Insertion insert(final Map<String, Object> kv) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145518")) {
            return (Insertion) change.ipc$dispatch("145518", new Object[]{this, kv});
        }
        return new Insertion().withItems(kv);
    }

    @NonNull
    public Selector select(final FieldSpec... selections) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145533")) {
            return (Selector) change.ipc$dispatch("145533", new Object[]{this, selections});
        }
        return new Selector().withSelections(selections);
    }

    @NonNull
    public Selector select(final List<FieldSpec> selections) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145555")) {
            return (Selector) change.ipc$dispatch("145555", new Object[]{this, selections});
        }
        return new Selector().withSelections(selections);
    }

}
