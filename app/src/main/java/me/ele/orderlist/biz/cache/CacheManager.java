/*
 * Singleton that stores one order list page response in the shared disk cache, under a fixed
 * namespace key and a fixed cache id. The public read, write and delete methods only post tasks to
 * AsyncExecutor; the do* methods do the work inside those tasks and report through callbacks. The
 * AtomicBoolean flags readPending and writePending keep reads and writes from overlapping: each
 * operation fails with ERROR_PENDING while the other flag, or its own, is set. A write clones the
 * page, filters it with CacheBeforeWriteFilter and serializes it, while a read deserializes and
 * filters with OrderListCacheItemsFilter. lastData keeps the last page written successfully, and
 * delete rebuilds from it and saves the result through write.
 */
package me.ele.orderlist.biz.cache;

import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import me.ele.base.BaseApplication;
import me.ele.component.magex.model.PageResponse;
import me.ele.orderlist.biz.PageTransformUtils;
import me.ele.orderlist.logging.LogUtils2;
import me.ele.orderlist.async.AsyncExecutor;
import me.ele.warlock.cache.DiskCacheImpl;
import me.ele.warlock.cache.api.ComponentCacheApi;
import me.ele.warlock.cache.callback.ResultCallback;
import me.ele.warlock.cache.callback.ValueCallback2;
import me.ele.warlock.cache.config.CacheConfig;

public final class CacheManager {

    /**
     * Codes passed to the callbacks' onError and grouped by OlCacheMarker. ERROR_PENDING means a
     * read or write already held a flag, and ERROR_UNKNOWN means a task threw.
     */
    public static final int ERROR_UNKNOWN = 0;
    public static final int ERROR_IO = 1;
    public static final int ERROR_NO_DATA = 2;
    public static final int ERROR_PENDING = 3;
    public static final int ERROR_PARSE = 4;
    public static final int ERROR_EMPTY = 5;
    public static final int ERROR_CLONE = 6;
    public static final int ERROR_FILTER = 7;
    private static final String LOG_TAG = "OlCacheManager";
    private static final boolean ENABLED = true;
    /**
     * Namespace under which the cache config is registered and every get and put is issued.
     */
    private static final String CACHE_KEY = "__orderlist__";
    // cache
    private final String cacheId;
    private DiskCacheImpl cache;
    /**
     * Set while a disk read is in flight and cleared on every outcome of that read, including
     * exceptions caught in readTask.
     */
    private AtomicBoolean readPending = new AtomicBoolean(false);
    /**
     * Set from the start of doWrite until the put reports back or an early return happens. While
     * set, it makes doRead fail and makes write delay its task.
     */
    private AtomicBoolean writePending = new AtomicBoolean(false);
    // cache data
    private AtomicReference<PageResponse> lastData = new AtomicReference<>();

    private CacheManager(final String cacheId) {
        this.cacheId = cacheId;
        // The cast assumes the registered ComponentCacheApi is a DiskCacheImpl; any other
        // implementation makes the first getInstance call throw ClassCastException.
        this.cache = (DiskCacheImpl) BaseApplication.getInstance(ComponentCacheApi.class);
        final CacheConfig.Builder builder = new CacheConfig.Builder();
        // Auto-clean with the configured duration threshold as expire time lets the cache itself
        // remove an entry that has grown too old, after which read reports ERROR_EMPTY or
        // ERROR_IO, depending on how the cache answers.
        builder.setAutoClean(true).setExpireTime(OrderListCacheConfig.getInstance().getDurationThresholdMillis());
        cache.registerConfig(CACHE_KEY, builder.build());
    }

    /**
     * The holder class creates the instance once, through JVM class initialization, on the first
     * call.
     */
    public static CacheManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void read(@NonNull final ReadCallback callback) {
        if (ENABLED) {
            logInfo("---[read]------------------------------------------------------------------------------");
            logInfo("---[read]---callback---" + callback);
        }
        AsyncExecutor.post(() -> readTask(callback));
    }

    private void readTask(final ReadCallback callback) {
        try {
            doRead(callback);
        } catch (final Throwable error) {
            logError("---[read.task]---error---" + error);
            // Clearing the flag here keeps a thrown error from leaving readPending stuck, which
            // would make every later read and write fail with ERROR_PENDING.
            readPending.set(false);
            callback.onError(ERROR_UNKNOWN);
        }
    }

    /**
     * Data cannot be null.
     */
    public void write(@NonNull final PageResponse data, @NonNull final WriteCallback callback) {
        if (ENABLED) {
            logInfo("---[write]-----------------------------------------------------------------------------");
            logInfo("---[write]---data-------" + data);
            logInfo("---[write]---callback---" + callback);
        }
        final Runnable r = () -> writeTask(data, callback);
        // Example: if a read is in flight when write is called, the task runs 1234 ms later.
        // doWrite checks the flags again at that point and fails with ERROR_PENDING if one is
        // still set; there is no further retry.
        if (writePending.get() || readPending.get()) {
            AsyncExecutor.postDelayed(r, 1234L);
        } else {
            AsyncExecutor.post(r);
        }
    }

    private void writeTask(final PageResponse data, final WriteCallback callback) {
        try {
            doWrite(data, callback);
        } catch (final Throwable error) {
            logError("---[write.task]---error---" + error);
            // Clears writePending for the same reason readTask clears readPending, so one failure
            // cannot block every later write.
            writePending.set(false);
            callback.onError(ERROR_UNKNOWN);
        }
    }

    /**
     * OrderId cannot be null.
     */
    public void delete(@NonNull final String orderId, @NonNull final DeleteCallback callback) {
        if (ENABLED) {
            logInfo("---[delete]----------------------------------------------------------------------------");
            logInfo("---[delete]---orderId----" + orderId);
            logInfo("---[delete]---callback---" + callback);
        }
        // Delete applies no pending check of its own; the write it finally issues goes through the
        // usual delay and flag checks.
        AsyncExecutor.post(() -> deleteTask(orderId, callback));
    }

    private void deleteTask(final String orderId, final DeleteCallback callback) {
        try {
            doDelete(orderId, callback);
        } catch (final Throwable error) {
            logError("---[delete.task]---error---" + error);
            // No flag is cleared here because doDelete never sets one itself; the write it starts
            // manages writePending.
            callback.onError(ERROR_UNKNOWN);
        }
    }

    private void doRead(@NonNull final ReadCallback callback) {
        if (ENABLED) {
            logInfo("---[doRead]----------------------------------------------------------------------------");
            logInfo("---[doRead]---callback---" + callback);
        }
        if (readPending.get()) {
            logError("---[doRead]---readPending-is-true---");
            callback.onError(ERROR_PENDING);
            return;
        }
        // readPending is set before writePending is checked, so a write starting in the same
        // window sees the read. On a conflict the flag is cleared again before failing.
        readPending.set(true);
        if (writePending.get()) {
            logError("---[doRead]---writePending-is-true---");
            readPending.set(false);
            callback.onError(ERROR_PENDING);
            return;
        }
        @SuppressWarnings({"unchecked"})
        final ValueCallback2<String> getListener = new ValueCallback2<String>() {
            @Override
            public void onSuccess(String str) {
                if (ENABLED) {
                    logInfo("---[doRead.GetListener.onSuccess]--------------------------------------------------");
                }
                // Clearing the flag first means every branch below, including parse and filter
                // failures, leaves later reads and writes unblocked.
                readPending.set(false);
                if (TextUtils.isEmpty(str)) {
                    logError("---[doRead.GetListener.onSuccess]---str-is-empty---");
                    callback.onError(ERROR_EMPTY);
                    return;
                }
                final PageResponse data;
                try {
                    // A thrown parse error is reported as ERROR_PARSE, while a null page is
                    // treated like an empty string and reported as ERROR_EMPTY.
                    data = PageTransformUtils.fromJsonString(str);
                } catch (final Throwable jsonError) {
                    logError("---[doRead.GetListener.onSuccess]---jsonError---" + jsonError);
                    callback.onError(ERROR_PARSE);
                    return;
                }
                if (data == null) {
                    logError("---[doRead.GetListener.onSuccess]---data-is-null---");
                    callback.onError(ERROR_EMPTY);
                    return;
                }
                // Items pass through OrderListCacheItemsFilter before the page reaches the caller,
                // and a null result from the filter becomes ERROR_FILTER.
                final PageResponse filteredData = OrderListCacheFilter.filter(data, new OrderListCacheItemsFilter());
                if (filteredData == null) {
                    logError("---[doRead.GetListener.onSuccess]---filteredData-is-null---");
                    callback.onError(ERROR_FILTER);
                    return;
                }
                // A successful read does not update lastData, so delete can work only from a page
                // written during this process.
                callback.onSuccess(filteredData);
            }

            @Override
            public void onError(@NonNull final Exception error) {
                if (ENABLED) {
                    logError("---[doRead.GetListener.onFail]-----------------------------------------------------");
                    logError("---[doRead.GetListener.onFail]---error---" + error);
                }
                readPending.set(false);
                callback.onError(ERROR_IO);
            }
        };
        // The entry is looked up by the namespace key plus this instance's cache id.
        cache.getAsync(CACHE_KEY, cacheId, getListener);
    }

    private void doWrite(final PageResponse data, final WriteCallback callback) {
        if (ENABLED) {
            logInfo("---[doWrite]---------------------------------------------------------------------------");
            logInfo("---[doWrite]---data-------" + data);
            logInfo("---[doWrite]---callback---" + callback);
        }
        if (writePending.get()) {
            logError("---[doWrite]---writePending-is-true---");
            callback.onError(ERROR_PENDING);
            return;
        }
        writePending.set(true);
        if (readPending.get()) {
            logError("---[doWrite]---readPending-is-true---");
            writePending.set(false);
            callback.onError(ERROR_PENDING);
            return;
        }
        // CacheBeforeWriteFilter runs on the page returned by clonePage, not on the page passed in
        // by the caller.
        final PageResponse clonedData = PageTransformUtils.clonePage(data);
        if (clonedData == null) {
            logError("---[doWrite]---clonedData-is-null---");
            // Every early return from here on clears writePending before reporting, and so do both
            // put callbacks, so a failed write leaves no flag set.
            writePending.set(false);
            callback.onError(ERROR_CLONE);
            return;
        }
        final PageResponse filteredData = OrderListCacheFilter.filter(clonedData, new CacheBeforeWriteFilter());
        if (filteredData == null) {
            logError("---[doWrite]---filteredData-is-null---");
            writePending.set(false);
            callback.onError(ERROR_FILTER);
            return;
        }
        final String str;
        try {
            str = PageTransformUtils.toJsonString(filteredData);
        } catch (final Throwable jsonError) {
            logError("---[doWrite]---jsonError---" + jsonError);
            writePending.set(false);
            callback.onError(ERROR_PARSE);
            return;
        }
        if (TextUtils.isEmpty(str)) {
            logError("---[doWrite]---str-is-empty---");
            writePending.set(false);
            callback.onError(ERROR_EMPTY);
            return;
        }
        @SuppressWarnings({"unchecked"})
        final ResultCallback<String> putListener = new ResultCallback<String>() {
            @Override
            public void onSuccess(final String msg) {
                if (ENABLED) {
                    logInfo("---[doWrite.GetListener.onSuccess]-------------------------------------------------");
                }
                // lastData receives the filtered page, with write meta already stamped, and delete
                // later clones and filters it again.
                lastData.set(filteredData);
                writePending.set(false);
                callback.onSuccess();
            }

            @Override
            public void onError(@NonNull final Exception error) {
                if (ENABLED) {
                    logError("---[doWrite.GetListener.onFail]----------------------------------------------------");
                    logError("---[doWrite.GetListener.onFail]---error---" + error);
                }
                writePending.set(false);
                callback.onError(ERROR_IO);
            }
        };
        // writePending stays set until putListener reports success or failure.
        cache.putWithCallback(CACHE_KEY, cacheId, str, putListener);
    }

    private void doDelete(final String orderId, final DeleteCallback callback) {
        if (ENABLED) {
            logInfo("---[doDelete]--------------------------------------------------------------------------");
            logInfo("---[doDelete]---orderId----" + orderId);
            logInfo("---[doDelete]---callback---" + callback);
        }
        // lastData is set only after a successful put, so delete fails with ERROR_NO_DATA until a
        // write has succeeded in this process.
        final PageResponse last = lastData.get();
        if (last == null) {
            logError("---[doDelete]---last-is-null---");
            callback.onError(ERROR_NO_DATA);
            return;
        }
        // Filtering a clone leaves lastData as it was if filtering fails. On success lastData is
        // replaced only once the follow-up write lands.
        final PageResponse clonedLast = PageTransformUtils.clonePage(last);
        if (clonedLast == null) {
            logError("---[doDelete]---clonedLast-is-null---");
            callback.onError(ERROR_CLONE);
            return;
        }
        final PageResponse filteredLast = OrderListCacheFilter.filter(clonedLast, new CacheDeletedFilter(orderId));
        if (filteredLast == null) {
            logError("---[doDelete]---filteredLast-is-null---");
            callback.onError(ERROR_FILTER);
            return;
        }
        // Going through public write means the rebuilt page is posted again, possibly delayed,
        // checked against the flags and restamped by CacheBeforeWriteFilter with a fresh
        // expiration. Write error codes are passed unchanged to the delete callback.
        write(filteredLast, new WriteCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(final int code) {
                callback.onError(code);
            }
        });
    }

    private static void logInfo(@NonNull final String message) {
        if (ENABLED) {
            LogUtils2.logInfo(LOG_TAG, message);
        }
    }

    private static void logError(@NonNull final String message) {
        if (ENABLED) {
            LogUtils2.logError(LOG_TAG, message);
        }
    }

    /**
     * Read outcome: onSuccess gets the filtered page, and onError gets one ERROR_* code.
     */
    public interface ReadCallback {
        void onSuccess(@NonNull PageResponse data);

        void onError(@OlCacheMarker int code);
    }

    public interface WriteCallback {
        void onSuccess();

        void onError(@OlCacheMarker int code);
    }

    public interface DeleteCallback {
        void onSuccess();

        void onError(@OlCacheMarker int code);
    }

    /**
     * Source-retention IntDef lets lint check that onError receives only the ERROR_* constants
     * listed here.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ERROR_UNKNOWN, ERROR_IO, ERROR_NO_DATA, ERROR_PENDING, ERROR_PARSE, ERROR_EMPTY, ERROR_CLONE, ERROR_FILTER})
    public @interface OlCacheMarker {
    }

    private static final class InstanceHolder {
        /**
         * The single cache id under which the whole order list page is stored.
         */
        private static final CacheManager INSTANCE = new CacheManager("main.orderlist.response");
    }

}
