/*
 * Abstract base for a page-bound ability. It holds the page and secondary location contexts,
 * instance data, a prefetch listener, scene and extra data, and five concurrent string-keyed
 * caches that subclasses fill. Callers reach the caches through getters that return the live maps
 * rather than copies. Subclasses supply the lifecycle hooks isAvailable, onStart, onStop and
 * onRelease, and can gate repeated work through runThrottled. Every method first asks the runtime
 * whether the IpChange dispatcher handles it; if so, the dispatcher's result is returned instead
 * of the method's own body.
 */
package me.ele.taobao.flash.sale.ability;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.taobao.flash.sale.prefetch.compare.TabPrefetch;
import me.ele.taobao.flash.sale.etinstancedata.ETWeex2InstanceDataX;
import me.ele.taobao.flash.sale.tracking.ETLocation;

public abstract class BaseAbility {
    private static transient IpChange $ipChange;
    public static final String preLocationKey = "ETNative.preLocationV2";
    public static final String diffPreLocationKey = "ETNative.diff_preLocationV2";
    /**
     * Backed by a ConcurrentHashMap, so entries may be added from several threads, but null keys
     * or values are rejected with a NullPointerException; the same holds for the four JSONObject
     * caches below.
     */
    protected final Map<String, Map<String, Object>> paramsCache = new ConcurrentHashMap<>();
    protected final Map<String, JSONObject> dataCache = new ConcurrentHashMap();
    public static final String platformEleme = "eleme";
    private static final long MIN_INTERVAL_MS = 1000;
    /**
     * Epoch milliseconds of the last run accepted by runThrottled; because it starts at 0, the
     * first call always runs.
     */
    private long lastRunTime = 0;
    public static final String locationPermissionKey = "ETNative.locationPermissionV2";
    public static final String platformTaobao = "taobao";
    protected final Map<String, JSONObject> pendingCache = new ConcurrentHashMap<>();
    protected final Map<String, JSONObject> resultCache = new ConcurrentHashMap<>();
    protected final Map<String, JSONObject> historyCache = new ConcurrentHashMap<>();
    protected ETLocation pageContext;
    protected ETLocation secondaryContext;
    protected ETWeex2InstanceDataX instanceData;
    protected TabPrefetch.PrefetchListener callback;
    protected String scene;
    protected JSONObject extraData;
    protected boolean ready;
    /**
     * Stays null until setEnabled is first called, so callers of getEnabled must handle a null
     * result.
     */
    protected Boolean enabled = null;

    // Runs the task at most once per second; returns whether it ran.
    protected boolean runThrottled(final Runnable task) {
        IpChange change = $ipChange;
        // When the runtime reports a replacement for this method, the dispatcher's boxed result is
        // returned and the body below is skipped.
        if (AndroidInstantRuntime.support(change, "141407")) {
            return (Boolean) change.ipc$dispatch("141407", new Object[] { this, task });
        }
        // The timestamp is stored before the task runs, so a task that throws still uses up its
        // window, and the task runs synchronously on the caller's thread. Example: a run at 5000
        // ms blocks a call at 5600 ms (a gap of 600), leaving lastRunTime at 5000, so a call at
        // 6000 ms runs again.
        long currentTime = System.currentTimeMillis();
        if (currentTime - this.lastRunTime >= 1000L) {
            this.lastRunTime = currentTime;
            task.run();
            return true;
        }
        return false;
    }

    public abstract boolean isAvailable();

    public abstract void onRelease();

    public abstract void onStart();

    public abstract void onStop();

    public ETWeex2InstanceDataX getInstanceData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141381")) {
            return (ETWeex2InstanceDataX) change.ipc$dispatch("141381", new Object[] { this });
        }
        return this.instanceData;
    }

    public ETLocation getPageContext() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141342")) {
            return (ETLocation) change.ipc$dispatch("141342", new Object[] { this });
        }
        return this.pageContext;
    }

    /**
     * Stores the listener without a null check; passing null clears it, and getCallback then
     * returns null.
     */
    public void setCallback(final TabPrefetch.PrefetchListener callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141400")) {
            change.ipc$dispatch("141400", new Object[] { this, callback });
            return;
        }
        this.callback = callback;
    }

    public TabPrefetch.PrefetchListener getCallback() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141359")) {
            return (TabPrefetch.PrefetchListener) change.ipc$dispatch("141359", new Object[] { this });
        }
        return this.callback;
    }

    /**
     * Returns the map itself, so changes a caller makes are seen by this ability and by every
     * other holder of the reference; the other cache getters behave the same way.
     */
    public Map<String, Map<String, Object>> getParamsCache() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141366")) {
            return (Map<String, Map<String, Object>>) change.ipc$dispatch("141366", new Object[] { this });
        }
        return this.paramsCache;
    }

    public Map<String, JSONObject> getDataCache() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141374")) {
            return (Map<String, JSONObject>) change.ipc$dispatch("141374", new Object[] { this });
        }
        return this.dataCache;
    }

    public Map<String, JSONObject> getPendingCache() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141356")) {
            return (Map<String, JSONObject>) change.ipc$dispatch("141356", new Object[] { this });
        }
        return this.pendingCache;
    }

    public Map<String, JSONObject> getResultCache() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141369")) {
            return (Map<String, JSONObject>) change.ipc$dispatch("141369", new Object[] { this });
        }
        return this.resultCache;
    }

    public Map<String, JSONObject> getHistoryCache() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141346")) {
            return (Map<String, JSONObject>) change.ipc$dispatch("141346", new Object[] { this });
        }
        return this.historyCache;
    }

    public JSONObject getExtraData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141350")) {
            return (JSONObject) change.ipc$dispatch("141350", new Object[] { this });
        }
        return this.extraData;
    }

    public Boolean getEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141389")) {
            return (Boolean) change.ipc$dispatch("141389", new Object[] { this });
        }
        return this.enabled;
    }

    /**
     * Boxes the primitive into the field, so after any call getEnabled no longer returns null.
     */
    public void setEnabled(final boolean enabled) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141394")) {
            change.ipc$dispatch("141394", new Object[] { this, enabled });
            return;
        }
        this.enabled = enabled;
    }
}
