/*
 * Exposes the WarlockCache operations as the PrimaryCacheService singleton. It mirrors
 * AsyncCacheImpl method for method, but passes false wherever a WarlockCache helper takes the
 * boolean flag. Before running its own body, each method checks the $ipChange dispatcher and gives
 * it the call if it supports that method's id. Exceptions from the helpers are caught. Methods
 * without a callback print them, returning null for get. Methods with a callback convert them into
 * a notifyFailure call on that callback.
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
import me.ele.warlock.cache.api.PrimaryCacheService;
import me.ele.warlock.cache.callback.BooleanCallback;
import me.ele.warlock.cache.callback.CacheCallback;
import me.ele.warlock.cache.callback.ResultCallback;

@Singleton
@ImplementsModule(implementation = PrimaryCacheService.class)
public class SyncCacheImpl extends WarlockCache implements PrimaryCacheService {
    /**
     * Consulted first in every method. A supported method id sends the call, with this and all
     * arguments, to ipc$dispatch, and the local body does not run.
     */
    private static transient IpChange $ipChange;

    static {
        // Runs once, at class initialization, to register this class with ReportUtil.
        ReportUtil.addClassCallTime(-659543261);
        ReportUtil.addClassCallTime(-1477272168);
    }

    @SafeVarargs
    @Nullable
    @Override
    public final <CACHE> CACHE get(@NonNull String namespace, @NonNull String key, @Nullable CacheService.TypedKey<CACHE>... cacheKeys) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86307")) {
            return (CACHE) ipChange.ipc$dispatch("86307", new Object[]{this, namespace, key, cacheKeys});
        }
        try {
            // Any exception from getCache yields null, the same result as an absent entry, so null
            // alone does not prove the key is missing.
            return getCache(namespace, key, false, cacheKeys);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @SafeVarargs
    @Override
    public final <CACHE> void getAsync(@NonNull String namespace, @NonNull String key, @NonNull CacheCallback<CACHE> callback, @Nullable CacheService.TypedKey<CACHE>... cacheKeys) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86315")) {
            ipChange.ipc$dispatch("86315", new Object[]{this, namespace, key, callback, cacheKeys});
            return;
        }
        try {
            // If getCacheAsync throws before it can report, the exception is wrapped in a
            // RuntimeException and handed to callback through notifyFailure. The caller therefore
            // sees the error on the callback, not as a throw.
            getCacheAsync(namespace, key, false, callback, cacheKeys);
        } catch (Exception e) {
            notifyFailure(callback, new RuntimeException(e));
        }
    }

    @SafeVarargs
    @Override
    public final <CACHE> void put(@NonNull String namespace, @NonNull String key, @NonNull CACHE cache, @Nullable CacheService.TypedKey<CACHE>... cacheKeys) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86324")) {
            ipChange.ipc$dispatch("86324", new Object[]{this, namespace, key, cache, cacheKeys});
            return;
        }
        try {
            // Write errors are printed and swallowed, so put returns normally whether or not the
            // value was stored.
            putCache(namespace, key, cache, false, cacheKeys);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SafeVarargs
    @Override
    public final <CACHE> void putAsync(@NonNull String namespace, @NonNull String key, @NonNull CACHE cache, @NonNull ResultCallback<CACHE> callback, @Nullable CacheService.TypedKey<CACHE>... cacheKeys) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86331")) {
            ipChange.ipc$dispatch("86331", new Object[]{this, namespace, key, cache, callback, cacheKeys});
            return;
        }
        try {
            // A synchronous failure from putCacheAsync is delivered to callback as a wrapped
            // RuntimeException rather than escaping to the caller.
            putCacheAsync(namespace, key, cache, false, callback, cacheKeys);
        } catch (Exception e) {
            notifyFailure(callback, new RuntimeException(e));
        }
    }

    @Override
    public void remove(@NonNull String namespace, @NonNull String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86256")) {
            ipChange.ipc$dispatch("86256", new Object[]{this, namespace, key});
            return;
        }
        try {
            // Exceptions during removal are printed only; the caller receives no indication of
            // failure.
            removeCache(namespace, key, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getAvfsCache(@NonNull String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86276")) {
            ipChange.ipc$dispatch("86276", new Object[]{this, url});
            return;
        }
        try {
            // No flag is passed here, so this call does the same as AsyncCacheImpl.getAvfsCache
            // apart from the dispatch id.
            loadAvfsCache(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void exists(@NonNull String namespace, @NonNull String key, @NonNull BooleanCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86295")) {
            ipChange.ipc$dispatch("86295", new Object[]{this, namespace, key, callback});
            return;
        }
        try {
            // The result goes only to callback. An exception thrown while starting the check is
            // reported on that callback through notifyFailure.
            containsCache(namespace, key, false, callback);
        } catch (Exception e) {
            notifyFailure(callback, new RuntimeException(e));
        }
    }

    @Override
    public void clearAsync(@NonNull String namespace, @NonNull BooleanCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86289")) {
            ipChange.ipc$dispatch("86289", new Object[]{this, namespace, callback});
            return;
        }
        try {
            // clearCacheAsync has no flag parameter, so this call behaves the same as clearAsync
            // on the other cache service.
            clearCacheAsync(namespace, callback);
        } catch (Exception e) {
            notifyFailure(callback, new RuntimeException(e));
        }
    }
}
