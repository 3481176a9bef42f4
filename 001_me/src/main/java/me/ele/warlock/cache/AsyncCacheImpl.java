/*
 * Exposes the WarlockCache operations as the SecondaryCacheService singleton. Each public method
 * forwards its arguments to a WarlockCache helper. Where the helper takes a boolean flag, this
 * class passes true, and SyncCacheImpl passes false at the same points. Every method first checks
 * the $ipChange dispatcher and, if it supports that method's id, hands the whole call to it.
 * Exceptions thrown by the helpers are caught: plain calls print them, and callback-based calls
 * report them through notifyFailure.
 */
package me.ele.warlock.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import javax.inject.Singleton;

import me.ele.j.reflect.ImplementsModule;
import me.ele.warlock.cache.api.CacheService;
import me.ele.warlock.cache.api.SecondaryCacheService;
import me.ele.warlock.cache.callback.BooleanCallback;
import me.ele.warlock.cache.callback.CacheCallback;
import me.ele.warlock.cache.callback.ResultCallback;

@Singleton
@ImplementsModule(implementation = SecondaryCacheService.class)
public class AsyncCacheImpl extends WarlockCache implements SecondaryCacheService {
    /**
     * Read at the start of every method. When it reports support for a method's id, that method's
     * body is skipped, and the arguments (with this first) are passed to ipc$dispatch instead.
     */
    private static transient IpChange $ipChange;

    static {
        // Runs once, when the class is initialized, to register this class with ReportUtil.
        ReportUtil.addClassCallTime(-1584998333);
        ReportUtil.addClassCallTime(1144873976);
    }

    @SafeVarargs
    @Nullable
    @Override
    public final <CACHE> CACHE get(@NonNull String namespace, @NonNull String key, @Nullable CacheService.TypedKey<CACHE>... cacheKeys) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86285")) {
            return (CACHE) ipChange.ipc$dispatch("86285", new Object[]{this, namespace, key, cacheKeys});
        }
        // A failed lookup and a missing entry both come back as null, so callers cannot tell them
        // apart. The printed stack trace is the only record of the error.
        try {
            return getCache(namespace, key, true, cacheKeys);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @SafeVarargs
    @Override
    public final <CACHE> void getAsync(@NonNull String namespace, @NonNull String key, @NonNull CacheCallback<CACHE> callback, @Nullable CacheService.TypedKey<CACHE>... cacheKeys) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86297")) {
            ipChange.ipc$dispatch("86297", new Object[]{this, namespace, key, callback, cacheKeys});
            return;
        }
        try {
            // An exception thrown while starting the lookup is wrapped in a RuntimeException and
            // passed to callback via notifyFailure. The caller learns of the failure through the
            // callback rather than through a thrown exception.
            getCacheAsync(namespace, key, true, callback, cacheKeys);
        } catch (Exception e) {
            notifyFailure(callback, new RuntimeException(e));
        }
    }

    @SafeVarargs
    @Override
    public final <CACHE> void put(@NonNull String namespace, @NonNull String key, @NonNull CACHE cache, @Nullable CacheService.TypedKey<CACHE>... cacheKeys) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86309")) {
            ipChange.ipc$dispatch("86309", new Object[]{this, namespace, key, cache, cacheKeys});
            return;
        }
        // A failed write is only printed. The method returns normally, so the caller gets no sign
        // that cache was not stored.
        try {
            putCache(namespace, key, cache, true, cacheKeys);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SafeVarargs
    @Override
    public final <CACHE> void putAsync(@NonNull String namespace, @NonNull String key, @NonNull CACHE cache, @NonNull ResultCallback<CACHE> callback, @Nullable CacheService.TypedKey<CACHE>... cacheKeys) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86317")) {
            ipChange.ipc$dispatch("86317", new Object[]{this, namespace, key, cache, callback, cacheKeys});
            return;
        }
        try {
            // As in getAsync, a synchronous failure reaches the caller as a wrapped failure on
            // callback instead of propagating.
            putCacheAsync(namespace, key, cache, true, callback, cacheKeys);
        } catch (Exception e) {
            notifyFailure(callback, new RuntimeException(e));
        }
    }

    @Override
    public void remove(@NonNull String namespace, @NonNull String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86260")) {
            ipChange.ipc$dispatch("86260", new Object[]{this, namespace, key});
            return;
        }
        try {
            // Removal errors are printed and dropped, and the method returns normally either way.
            removeCache(namespace, key, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getAvfsCache(@NonNull String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86268")) {
            ipChange.ipc$dispatch("86268", new Object[]{this, url});
            return;
        }
        try {
            // loadAvfsCache takes no flag, so this method does the same as
            // SyncCacheImpl.getAvfsCache apart from its dispatch id.
            loadAvfsCache(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void exists(@NonNull String namespace, @NonNull String key, @NonNull BooleanCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86277")) {
            ipChange.ipc$dispatch("86277", new Object[]{this, namespace, key, callback});
            return;
        }
        try {
            // The answer arrives only through callback. An exception thrown while starting the
            // check becomes a failure on that same callback.
            containsCache(namespace, key, true, callback);
        } catch (Exception e) {
            notifyFailure(callback, new RuntimeException(e));
        }
    }

    @Override
    public void clearAsync(@NonNull String namespace, @NonNull BooleanCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86272")) {
            ipChange.ipc$dispatch("86272", new Object[]{this, namespace, callback});
            return;
        }
        try {
            // clearCacheAsync takes no flag, so clearing a namespace behaves the same through
            // either cache service.
            clearCacheAsync(namespace, callback);
        } catch (Exception e) {
            notifyFailure(callback, new RuntimeException(e));
        }
    }
}
