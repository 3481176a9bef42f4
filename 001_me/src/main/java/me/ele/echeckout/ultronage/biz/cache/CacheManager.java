/*
 * Keeps one process-wide registry that maps a string key to its own SmartCacheBiz. Each cache is
 * created on first request, so callers using the same key share its entries, its in-flight state
 * and its config.
 */
package me.ele.echeckout.ultronage.biz.cache;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class CacheManager {
    private static transient IpChange $ipChange;
    @NonNull
    final Map<String, SmartCacheBiz> bizByGroup;

    private CacheManager() {
        this.bizByGroup = new HashMap<>();
    }

    @NonNull
    public static CacheManager getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17752")) {
            return (CacheManager) ipChange.ipc$dispatch("17752", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    /**
     * This holder class is loaded only on the first getInstance call, which lazily creates the
     * single instance with one-time class initialization.
     */
    private static class InstanceHolder {
        private static final CacheManager INSTANCE = new CacheManager();
    }

    @NonNull
    public SmartCacheBiz getBiz(@NonNull String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17745")) {
            return (SmartCacheBiz) ipChange.ipc$dispatch("17745", new Object[]{this, str});
        }
        // A key seen for the first time gets a new SmartCacheBiz with the default config. Later
        // calls with that key return the same object, so an init call made on it stays in effect.
        SmartCacheBiz smartCacheBiz = null;
        if (this.bizByGroup.containsKey(str)) {
            smartCacheBiz = this.bizByGroup.get(str);
        }
        if (smartCacheBiz != null) {
            return smartCacheBiz;
        }
        SmartCacheBiz smartCacheBiz2 = new SmartCacheBiz();
        this.bizByGroup.put(str, smartCacheBiz2);
        return smartCacheBiz2;
    }
}
