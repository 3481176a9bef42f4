/*
 * Caches the order-list page response as a JSON string in a secondary cache. Read, write and
 * delete each run as a background task posted through AsyncTasks, and results come back through
 * per-operation callbacks. Two shared flags, readPending and writePending, stop a read and a write
 * from overlapping: each do-method refuses with ERROR_PENDING when either flag is set, and write
 * delays its task if one is set when it is posted. A read parses and filters the stored JSON. A
 * write clones, filters and serializes the page, then remembers it in lastData once the store
 * succeeds. Delete starts from lastData, filters it for one order id and sends the result back
 * through write.
 */
package me.ele.orderlist.biz.cache;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import me.ele.base.BaseApplication;
import me.ele.component.magex.footer.PageResponse;
import me.ele.orderlist.biz.TransformPagePoUtils;
import me.ele.orderlist.util.LogUtils2;
import me.ele.orderlist.util.async.AsyncTasks;
import me.ele.warlock.cache.AsyncCacheImpl;
import me.ele.warlock.cache.api.SecondaryCacheService;
import me.ele.warlock.cache.callback.CacheCallback;
import me.ele.warlock.cache.callback.ResultCallback;
import me.ele.warlock.cache.policy.CachePolicy;

public final class OlCacheManager {

    private static transient IpChange $ipChange;

    /**
     * Source-retention annotation with no members, so it is dropped at compile time and changes
     * nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CacheAnnotation {
    }

    /**
     * Error codes passed to onError. EXCEPTION means a do-method threw and the safe wrapper caught
     * it. FAILED means the cache backend reported an error. NO_LAST means delete ran before any
     * write succeeded. PENDING means another read or write was in flight. PARSE means JSON
     * conversion threw. EMPTY means an empty string or a null parse result. CLONE means clonePage
     * returned null. FILTER means CacheFilter returned null.
     */
    public static final int ERROR_EXCEPTION = 0;

    public static final int ERROR_FAILED = 1;

    public static final int ERROR_NO_LAST = 2;

    public static final int ERROR_PENDING = 3;

    public static final int ERROR_PARSE = 4;

    public static final int ERROR_EMPTY = 5;

    public static final int ERROR_CLONE = 6;

    public static final int ERROR_FILTER = 7;

    private static final String TAG = "OlCacheManager";

    private static final boolean LOG_ENABLED = true;

    /**
     * Config key registered in the constructor and passed as the first argument to getAsync and
     * putAsync; responseKey names the entry stored under it.
     */
    private static final String CACHE_KEY = "__orderlist__";

    static {
        ReportUtil.addClassCallTime(251752764);
    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialization runs that only once, even across threads.
     */
    private static final class InstanceHolder {

        private static final OlCacheManager INSTANCE;

        static {
            ReportUtil.addClassCallTime(355636936);
            INSTANCE = new OlCacheManager("main.orderlist.response");
        }
    }

    /**
     * Entry key inside CACHE_KEY; the single instance uses "main.orderlist.response".
     */
    private final String responseKey;

    /**
     * True from the start of a read until the cache reports back, or until the read bails out
     * early.
     */
    private AtomicBoolean readPending = new AtomicBoolean(false);

    /**
     * True from the start of doWrite until putAsync reports back, or until an early return clears
     * it.
     */
    private AtomicBoolean writePending = new AtomicBoolean(false);

    /**
     * Filtered page from the last successful putAsync made by this instance. It stays null until
     * then, and reads never set it, so a delete after only reads fails with ERROR_NO_LAST.
     */
    private AtomicReference<PageResponse> lastData = new AtomicReference<>();

    private AsyncCacheImpl cache;

    private OlCacheManager(String responseKey) {
        this.responseKey = responseKey;

        // The registered SecondaryCacheService is cast to AsyncCacheImpl; a service of another
        // type would throw ClassCastException here.
        cache = (AsyncCacheImpl) BaseApplication.getInstance(SecondaryCacheService.class);
        CachePolicy.Builder builder = new CachePolicy.Builder();
        // Expire time is read from OrderListCacheConfig once, at construction, and the config must
        // be registered before any getAsync or putAsync call uses CACHE_KEY.
        builder.setSync(true).setExpireTime(OrderListCacheConfig.getInstance().getDurationThreshold());
        cache.registerConfig(CACHE_KEY, builder.build());
    }

    public static OlCacheManager getInstance() {
        IpChange ipChange = $ipChange;
        // If the runtime reports support for this method's id, the call goes to ipc$dispatch and
        // the body is skipped; every method in the class opens with this same check.
        if (AndroidInstantRuntime.support(ipChange, "37582")) {
            return (OlCacheManager) ipChange.ipc$dispatch("37582", new Object[0]);
        }

        return InstanceHolder.INSTANCE;
    }

    public interface ReadCallback {

        void onSuccess(@NonNull PageResponse data);

        void onError(int errorCode);
    }

    /**
     * Returns at once. The callback fires later, either from the AsyncTasks task or from whichever
     * thread the cache uses to deliver its result.
     */
    public void read(@NonNull ReadCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37615")) {
            ipChange.ipc$dispatch("37615", new Object[]{this, callback});
            return;
        }

        logInfo("---[read]------------------------------------------------------------------------------");
        logInfo("---[read]---callback---" + callback);

        AsyncTasks.post(() -> safeRead(callback));
    }

    /**
     * Catches anything doRead throws. It clears readPending so an exception before the cache
     * callback cannot leave reads blocked, then reports ERROR_EXCEPTION.
     */
    private void safeRead(ReadCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37594")) {
            ipChange.ipc$dispatch("37594", new Object[]{this, callback});
            return;
        }

        try {
            doRead(callback);
        } catch (Throwable throwable) {
            logError("---[read.task]---error---" + throwable);
            readPending.set(false);
            callback.onError(ERROR_EXCEPTION);
        }
    }

    public interface WriteCallback {

        void onSuccess();

        void onError(int errorCode);
    }

    public void write(@NonNull PageResponse data, @NonNull WriteCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37618")) {
            ipChange.ipc$dispatch("37618", new Object[]{this, data, callback});
            return;
        }

        logInfo("---[write]-----------------------------------------------------------------------------");
        logInfo("---[write]---data-------" + data);
        logInfo("---[write]---callback---" + callback);

        // The lambda captures data and callback, so the same task works whether it is posted now
        // or later.
        Runnable task = () -> safeWrite(data, callback);

        // While a read or write is in progress, the write is posted with a delay
        if (writePending.get() || readPending.get()) {
            // The flags are checked only at posting time. After the 1234L delay, doWrite checks
            // them again; if the other operation is still in flight, it fails with ERROR_PENDING
            // instead of retrying.
            AsyncTasks.postDelayed(task, 1234L);
        } else {
            AsyncTasks.post(task);
        }
    }

    /**
     * Same recovery as safeRead, but for writePending.
     */
    private void safeWrite(PageResponse data, WriteCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37599")) {
            ipChange.ipc$dispatch("37599", new Object[]{this, data, callback});
            return;
        }

        try {
            doWrite(data, callback);
        } catch (Throwable throwable) {
            logError("---[write.task]---error---" + throwable);
            writePending.set(false);
            callback.onError(ERROR_EXCEPTION);
        }
    }

    public interface DeleteCallback {

        void onSuccess();

        void onError(int errorCode);
    }

    public void delete(@NonNull String orderId, @NonNull DeleteCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37554")) {
            ipChange.ipc$dispatch("37554", new Object[]{this, orderId, callback});
            return;
        }

        logInfo("---[delete]----------------------------------------------------------------------------");
        logInfo("---[delete]---orderId----" + orderId);
        logInfo("---[delete]---callback---" + callback);

        AsyncTasks.post(() -> safeDelete(orderId, callback));
    }

    /**
     * No flag is reset here because delete sets none itself; its flag handling happens inside the
     * write it triggers.
     */
    private void safeDelete(String orderId, DeleteCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37587")) {
            ipChange.ipc$dispatch("37587", new Object[]{this, orderId, callback});
            return;
        }

        try {
            doDelete(orderId, callback);
        } catch (Throwable throwable) {
            logError("---[delete.task]---error---" + throwable);
            callback.onError(ERROR_EXCEPTION);
        }
    }

    private void doRead(@NonNull ReadCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37568")) {
            ipChange.ipc$dispatch("37568", new Object[]{this, callback});
            return;
        }

        logInfo("---[doRead]----------------------------------------------------------------------------");
        logInfo("---[doRead]---callback---" + callback);

        // A second read while one is running is rejected, not queued.
        if (readPending.get()) {
            logError("---[doRead]---readPending-is-true---");
            callback.onError(ERROR_PENDING);
            return;
        }

        // readPending is set before writePending is checked, and doWrite does the mirror image. So
        // a read and a write starting together see at least one of the two flags, and at least one
        // of them backs off.
        readPending.set(true);

        if (writePending.get()) {
            logError("---[doRead]---writePending-is-true---");
            readPending.set(false);
            callback.onError(ERROR_PENDING);
            return;
        }

        // readPending stays true until one of the two callbacks below runs.
        cache.getAsync(CACHE_KEY, responseKey, new CacheCallback<String>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1416238793);
            }

            @Override
            public void onSuccess(String str) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "37713")) {
                    ipChange.ipc$dispatch("37713", new Object[]{this, str});
                    return;
                }

                logInfo("---[doRead.GetListener.onSuccess]--------------------------------------------------");
                // Cleared first, so every outcome below, including parse and filter failures,
                // releases the flag.
                readPending.set(false);

                // A missing entry and an empty string both count as ERROR_EMPTY.
                if (TextUtils.isEmpty(str)) {
                    logError("---[doRead.GetListener.onSuccess]---str-is-empty---");
                    callback.onError(ERROR_EMPTY);
                    return;
                }

                PageResponse data;
                try {
                    // Parse exceptions become ERROR_PARSE; a null result is handled separately
                    // below as ERROR_EMPTY.
                    data = TransformPagePoUtils.fromJsonString(str);
                } catch (Throwable throwable) {
                    logError("---[doRead.GetListener.onSuccess]---jsonError---" + throwable);
                    callback.onError(ERROR_PARSE);
                    return;
                }

                if (data == null) {
                    logError("---[doRead.GetListener.onSuccess]---data-is-null---");
                    callback.onError(ERROR_EMPTY);
                    return;
                }

                // Filtering with ReadItemsFilter happens on every read, so the caller gets the
                // filtered page, never the raw stored one.
                PageResponse filteredData = CacheFilter.filter(data, new ReadItemsFilter());
                if (filteredData == null) {
                    logError("---[doRead.GetListener.onSuccess]---filteredData-is-null---");
                    callback.onError(ERROR_FILTER);
                    return;
                }

                callback.onSuccess(filteredData);
            }

            @Override
            public void onError(@NonNull Exception e) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "37709")) {
                    ipChange.ipc$dispatch("37709", new Object[]{this, e});
                    return;
                }

                logError("---[doRead.GetListener.onFail]-----------------------------------------------------");
                logError("---[doRead.GetListener.onFail]---error---" + e);
                readPending.set(false);
                callback.onError(ERROR_FAILED);
            }

        });
    }

    private void doWrite(@NonNull PageResponse data, @NonNull WriteCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37574")) {
            ipChange.ipc$dispatch("37574", new Object[]{this, data, callback});
            return;
        }

        logInfo("---[doWrite]---------------------------------------------------------------------------");
        logInfo("---[doWrite]---data-------" + data);
        logInfo("---[doWrite]---callback---" + callback);

        // Mirrors doRead: a concurrent write is rejected, then the flag is set before readPending
        // is checked.
        if (writePending.get()) {
            logError("---[doWrite]---writePending-is-true---");
            callback.onError(ERROR_PENDING);
            return;
        }

        // Every early return from here on must clear writePending, or all later reads and writes
        // would fail with ERROR_PENDING.
        writePending.set(true);

        if (readPending.get()) {
            logError("---[doWrite]---readPending-is-true---");
            writePending.set(false);
            callback.onError(ERROR_PENDING);
            return;
        }

        // Filtering and serializing run on clonePage's result instead of on the caller's data.
        PageResponse clonedData = TransformPagePoUtils.clonePage(data);
        if (clonedData == null) {
            logError("---[doWrite]---clonedData-is-null---");
            writePending.set(false);
            callback.onError(ERROR_CLONE);
            return;
        }

        PageResponse filteredData = CacheFilter.filter(clonedData, new WriteItemsFilter());
        if (filteredData == null) {
            logError("---[doWrite]---filteredData-is-null---");
            writePending.set(false);
            callback.onError(ERROR_FILTER);
            return;
        }

        String str;
        try {
            // Serialization errors are reported as ERROR_PARSE, the same code a read uses for
            // parse failures.
            str = TransformPagePoUtils.toJsonString(filteredData);
        } catch (Throwable throwable) {
            logError("---[doWrite]---jsonError---" + throwable);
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

        cache.putAsync(CACHE_KEY, responseKey, str, new ResultCallback<String>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1416238794);
            }

            @Override
            public void onSuccess(String str) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "37740")) {
                    ipChange.ipc$dispatch("37740", new Object[]{this, str});
                    return;
                }

                logInfo("---[doWrite.GetListener.onSuccess]-------------------------------------------------");
                // lastData is updated before the flag is cleared and before onSuccess runs, so a
                // delete started from the callback already sees this page. On failure, lastData
                // keeps its previous value.
                lastData.set(filteredData);
                writePending.set(false);
                callback.onSuccess();
            }

            @Override
            public void onError(@NonNull Exception e) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "37732")) {
                    ipChange.ipc$dispatch("37732", new Object[]{this, e});
                    return;
                }

                logError("---[doWrite.GetListener.onFail]----------------------------------------------------");
                logError("---[doWrite.GetListener.onFail]---error---" + e);
                writePending.set(false);
                callback.onError(ERROR_FAILED);
            }

        });
    }

    private void doDelete(@NonNull String orderId, @NonNull DeleteCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37562")) {
            ipChange.ipc$dispatch("37562", new Object[]{this, orderId, callback});
            return;
        }

        logInfo("---[doDelete]--------------------------------------------------------------------------");
        logInfo("---[doDelete]---orderId----" + orderId);
        logInfo("---[doDelete]---callback---" + callback);

        // Delete works only from the page this instance last wrote, not from the stored entry.
        // Until a write succeeds, every delete ends with ERROR_NO_LAST.
        PageResponse last = lastData.get();
        if (last == null) {
            logError("---[doDelete]---last-is-null---");
            callback.onError(ERROR_NO_LAST);
            return;
        }

        // Filtering runs on clonePage's result, not on the page held in lastData.
        PageResponse clonedLast = TransformPagePoUtils.clonePage(last);
        if (clonedLast == null) {
            logError("---[doDelete]---clonedLast-is-null---");
            callback.onError(ERROR_CLONE);
            return;
        }

        // DeletedItemsFilter gets the order id. A null result ends the delete with ERROR_FILTER
        // and writes nothing.
        PageResponse filteredLast = CacheFilter.filter(clonedLast, new DeletedItemsFilter(orderId));
        if (filteredLast == null) {
            logError("---[doDelete]---filteredLast-is-null---");
            callback.onError(ERROR_FILTER);
            return;
        }

        // Goes through the public write, so the page is filtered again with WriteItemsFilter and
        // may be delayed or rejected as pending. On success it becomes the new lastData. Any write
        // error code, such as ERROR_PENDING, reaches the delete callback unchanged.
        write(filteredLast, new WriteCallback() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1416238795);
                ReportUtil.addClassCallTime(-1659719748);
            }

            @Override
            public void onSuccess() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "37517")) {
                    ipChange.ipc$dispatch("37517", new Object[]{this});
                    return;
                }

                callback.onSuccess();
            }

            @Override
            public void onError(int errorCode) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "37512")) {
                    ipChange.ipc$dispatch("37512", new Object[]{this, errorCode});
                    return;
                }

                callback.onError(errorCode);
            }

        });
    }

    /**
     * Info-level log line tagged "OlCacheManager" through LogUtils2.
     */
    private static void logInfo(@NonNull String msg) {
        IpChange ipChange = $ipChange;

        if (AndroidInstantRuntime.support(ipChange, "37603")) {
            ipChange.ipc$dispatch("37603", new Object[]{msg});
            return;
        }

        LogUtils2.info(TAG, msg);
    }

    /**
     * Error-level counterpart of logInfo, used on every failure path.
     */
    private static void logError(@NonNull String msg) {
        IpChange ipChange = $ipChange;

        if (AndroidInstantRuntime.support(ipChange, "37609")) {
            ipChange.ipc$dispatch("37609", new Object[]{msg});
            return;
        }

        LogUtils2.error(TAG, msg);
    }
}
