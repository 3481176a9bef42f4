/*
 * Stores and fetches values through WarlockCache stores, one per namespace, held in a static map
 * shared by every instance. Each read or write first resolves the namespace's store through
 * obtainCache, which registers a CachePolicy built from the strategy before the operation runs.
 * tryCall and callWithArgs write, callSync and callAsync read, isAvailable removes one key and
 * isSupported clears the namespace; these last two register no policy. Async outcomes reach the
 * caller only through Callback2.
 */
package me.ele.android.emagex.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.lmagex.api.bridge.JsBridge2;
import me.ele.android.lmagex.model.CacheConfig;
import me.ele.warlock.cache.WarlockCache;
import me.ele.warlock.cache.callback.CacheCallback;
import me.ele.warlock.cache.callback.ResultCallback;
import me.ele.warlock.cache.policy.CachePolicy;

public class LmagexCacheProvider implements JsBridge2 {
	/**
	 * Every method first checks this field: when AndroidInstantRuntime reports support for the
	 * method's string id, the arguments go to ipc$dispatch and its result is returned instead of
	 * running the body below.
	 */
	private static transient /* synthetic */ IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(2068183955);
        ReportUtil.addClassCallTime(-1106115428);
    }

    /**
     * Static, so all instances share one store per namespace; ConcurrentHashMap lets get and put
     * run from several threads.
     */
    private static Map<String, WarlockCache> caches = new ConcurrentHashMap<>();

    @Override
    public boolean tryCall(String namespace, String key, Object value, CacheConfig.CacheStrategy strategy) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "51924")) {
			return ((Boolean)ipChange.ipc$dispatch("51924", new Object[]{this, namespace, key, value, strategy})).booleanValue();
		}

        WarlockCache warlockCache = obtainCache(namespace, strategy);
        // Reports true whenever put returns; strategy.user is handed unchanged to put, get,
        // getAsync and putAsync alike.
        warlockCache.put(namespace, key, value, strategy.user);
        return true;
    }

    @Override
    public <T> T callSync(String namespace, String key, CacheConfig.CacheStrategy strategy) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "51841")) {
			return (T)ipChange.ipc$dispatch("51841", new Object[]{this, namespace, key, strategy});
		}

        WarlockCache warlockCache = obtainCache(namespace, strategy);
        // Unchecked generic result: the stored object is returned as T, so a wrong expected type
        // fails with ClassCastException at the caller's assignment, not here.
        return warlockCache.get(namespace, key,strategy.user);
    }

    @Override
    public void callAsync(final String namespace, final String key, CacheConfig.CacheStrategy strategy, final Callback2 callback2) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "51812")) {
			ipChange.ipc$dispatch("51812", new Object[]{this, namespace, key, strategy, callback2});
			return;
		}

        WarlockCache warlockCache = obtainCache(namespace, strategy);
        // Nothing here switches threads, so callback2 runs on whatever thread WarlockCache calls
        // back on; an error reaches onFailure as the same exception.
        warlockCache.getAsync(namespace, key, strategy.user, new CacheCallback<Object>() {
            @Override
            public void onSuccess(Object value) {
				IpChange ipChange = $ipChange;
				if (AndroidInstantRuntime.support(ipChange, "51984")) {
					ipChange.ipc$dispatch("51984", new Object[]{this, value});
					return;
				}

                callback2.onSuccess(value);
            }

            @Override
            public void onError(@NonNull Exception exception) {
				IpChange ipChange = $ipChange;
				if (AndroidInstantRuntime.support(ipChange, "51967")) {
					ipChange.ipc$dispatch("51967", new Object[]{this, exception});
					return;
				}

                callback2.onFailure(exception);
            }
        });
    }

    @Override
    public void callWithArgs(final String namespace, final String key, Object val, CacheConfig.CacheStrategy strategy, final Callback2 callback2) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "51889")) {
			ipChange.ipc$dispatch("51889", new Object[]{this, namespace, key, val, strategy, callback2});
			return;
		}

        WarlockCache warlockCache = obtainCache(namespace, strategy);
        warlockCache.putAsync(namespace, key, val, strategy.user, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object value) {
				IpChange ipChange = $ipChange;
				if (AndroidInstantRuntime.support(ipChange, "51784")) {
					ipChange.ipc$dispatch("51784", new Object[]{this, value});
					return;
				}

                callback2.onSuccess(value);
            }

            @Override
            public void onError(@NonNull Exception exception) {
				IpChange ipChange = $ipChange;
				if (AndroidInstantRuntime.support(ipChange, "51778")) {
					ipChange.ipc$dispatch("51778", new Object[]{this, exception});
					return;
				}

                callback2.onFailure(exception);
            }
        });
    }

    @Override
    public boolean isAvailable(String namespace, String key) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "51872")) {
			return ((Boolean)ipChange.ipc$dispatch("51872", new Object[]{this, namespace, key})).booleanValue();
		}

        // Removes key from the namespace's store and returns true unconditionally; with no
        // strategy, any policy registered earlier for the namespace is left as is.
        WarlockCache warlockCache = getOrCreateCache(namespace);
        warlockCache.remove(namespace, key, true);
        return true;
    }

    @Override
    public boolean isSupported(String namespace) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "51879")) {
			return ((Boolean)ipChange.ipc$dispatch("51879", new Object[]{this, namespace})).booleanValue();
		}

        // Clears every entry of the namespace and returns true unconditionally; the store itself
        // stays in the map for reuse.
        WarlockCache warlockCache = getOrCreateCache(namespace);
        warlockCache.clear(namespace);
        return true;
    }

    /**
     * With a non-null strategy a fresh policy is built and registered on every call, so the last
     * strategy passed for a namespace is the last one registered; with null the store is returned
     * untouched.
     */
    private WarlockCache obtainCache(String namespace, CacheConfig.CacheStrategy strategy) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "51819")) {
			return (WarlockCache)ipChange.ipc$dispatch("51819", new Object[]{this, namespace, strategy});
		}

        WarlockCache warlockCache = getOrCreateCache(namespace);
        if (strategy != null) {
            CachePolicy.Builder builder = new CachePolicy.Builder();
            // Only the exact string LRU sets version 1; any other value, including null, leaves
            // the builder's default.
            if (TextUtils.equals(strategy.getCachePolicy(), "LRU")) {
                builder.setVersion(1);
            }
            builder.setMaxSize(strategy.getLimitSize());
            builder.setMemory(strategy.isAddress());
            builder.setSync(strategy.isAppversion());
            builder.setDisk(strategy.isCity());
            // expire date is given in days
            builder.setExpireTime(strategy.getExpireDate() * 24L * 60L * 60L * 1000L);

            CachePolicy cachePolicy = builder.build();
            warlockCache.registerConfig(namespace, cachePolicy);
        }

        return warlockCache;
    }

    private WarlockCache getOrCreateCache(String namespace) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "51831")) {
			return (WarlockCache)ipChange.ipc$dispatch("51831", new Object[]{this, namespace});
		}

        // Created lazily on first use of a namespace; later calls reuse that instance from the
        // static map.
        WarlockCache warlockCache = caches.get(namespace);
        if (warlockCache == null) {
            warlockCache = new WarlockCache();
            caches.put(namespace, warlockCache);
        }
        return warlockCache;
    }
}
