/*
 * Keeps result callbacks for a compute engine, keyed by page code, and fans one result out to
 * them. register and unregister change per-key lists held in a ConcurrentHashMap. dispatch gathers
 * the page's own callbacks and then those under the wildcard key "*" into a new list and calls
 * each one. sendNative is a separate path: it strips a "DAI_" prefix from the key and broadcasts
 * the data through WalleBizAdapter without touching the registry.
 */
package me.ele.android.lwalle;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.lwalle.adapter.WalleBizAdapter;
import me.ele.android.lwalle.util.WalleLog;

/**
 * 计算引擎结果通知
 */
public class ComputeCallbackRegistry {
    private static transient IpChange ipChange;

    private static final String TAG = "LComputer";

    /**
     * 单例模式访问
     *
     * @return
     */
    public static ComputeCallbackRegistry getInstance() {
        if (AndroidInstantRuntime.support(ipChange, "145192")) {
            return (ComputeCallbackRegistry) ipChange.ipc$dispatch("145192", new Object[0]);
        }
        return ComputeRegistryHolder.INSTANCE;
    }

    /**
     * Maps each page code, or "*" for every page, to its callbacks. A key stays in the map after
     * its last callback is unregistered, leaving an empty list.
     */
    private final Map<String, List<ComputeCallback>> callbacksByKey = new ConcurrentHashMap<>();

    private ComputeCallbackRegistry() {
    }

    public void sendNative(String key, Map<String, Object> dataSource, boolean clear) {
        if (AndroidInstantRuntime.support(ipChange, "145165")) {
            ipChange.ipc$dispatch("145165", new Object[]{this, key, dataSource, new Boolean(clear)});
            return;
        }
        String callbackKey;
        // The prefix is removed only when something follows it: "DAI_home" becomes "home", while
        // "DAI_" alone, an empty key or a null key is kept as given.
        if (!TextUtils.isEmpty(key) && key.startsWith("DAI_") && key.length() > 4) {
            // strip the "DAI_" prefix
            callbackKey = key.substring(4);
        } else {
            callbackKey = key;
        }

        // The stripped key is broadcast with the fixed name "nativeInvoke" and the caller's
        // dataSource.
        WalleBizAdapter.getInstance().sendBroadcast(callbackKey, "nativeInvoke", dataSource);
    }

    /**
     * Get callback keys
     *
     * @return keys
     */
    public Set<String> getKeys() {
        if (AndroidInstantRuntime.support(ipChange, "145208")) {
            return (Set<String>) ipChange.ipc$dispatch("145208", new Object[]{this});
        }
        // Returns the map's live key view rather than a copy. It also includes keys whose lists
        // are now empty.
        return callbacksByKey.keySet();
    }

    /**
     * 注册结果回调
     *
     * @param key      注册回调key
     * @param callback 结果回调
     */
    public void register(String key, ComputeCallback callback) {
        if (AndroidInstantRuntime.support(ipChange, "145133")) {
            ipChange.ipc$dispatch("145133", new Object[]{this, key, callback});
            return;
        }
        WalleLog.infoFormat(TAG, "register callback: %s", key);
        // The list for a key is created on its first registration. A callback equal to one already
        // in that list is ignored, so it runs at most once per key.
        List<ComputeCallback> callbacks = callbacksByKey.get(key);
        if (callbacks == null) {
            callbacks = new ArrayList<>();
            callbacksByKey.put(key, callbacks);
        }
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * 取消结果回调
     *
     * @param key      取消回调key
     * @param callback 回调
     */
    public void unregister(String key, ComputeCallback callback) {
        if (AndroidInstantRuntime.support(ipChange, "145203")) {
            ipChange.ipc$dispatch("145203", new Object[]{this, key, callback});
            return;
        }
        WalleLog.infoFormat(TAG, "unregister callback: %s", key);
        // An unknown key or an absent callback makes this a no-op.
        List<ComputeCallback> callbacks = callbacksByKey.get(key);
        if (callbacks != null) {
            callbacks.remove(callback);
        }
    }

    /**
     * callback
     *
     * @param pageCode page code
     * @param event    event name
     * @param fields   数据源
     */
    public void dispatch(String pageCode, String event, HashMap<String, Object> fields) {
        if (AndroidInstantRuntime.support(ipChange, "145146")) {
            ipChange.ipc$dispatch("145146", new Object[]{this, pageCode, event, fields});
            return;
        }
        // Callbacks are copied into a fresh list, so the loop walks this copy even if
        // registrations change while callbacks run.
        final List<ComputeCallback> callbacks = new ArrayList<>();

        // Page-specific callbacks run before wildcard ones. A callback registered under both the
        // page code and "*" is called twice.
        collectCallbacks(callbacks, pageCode);
        collectCallbacks(callbacks, "*");

        if (!callbacks.isEmpty()) {
            for (final ComputeCallback callback : callbacks) {
                try {
                    WalleLog.infoFormat(TAG, "callback %s@%s", event, pageCode);
                    // isTriggerCompute is always true on this path. An exception from one callback
                    // is logged and the rest still run.
                    callback.callback(pageCode, true, event, fields);
                } catch (Throwable t) {
                    WalleLog.errorThrowableFormat(TAG, t, "Exception occurred in %s@%s callback", event, pageCode);
                }
            }
        }
    }

    /**
     * Appends the callbacks registered under key to aggregatedList. A missing or empty list adds
     * nothing.
     */
    private void collectCallbacks(List<ComputeCallback> aggregatedList, String key) {
        if (AndroidInstantRuntime.support(ipChange, "145179")) {
            ipChange.ipc$dispatch("145179", new Object[]{this, aggregatedList, key});
            return;
        }
        final List<ComputeCallback> callbacksForKey = callbacksByKey.get(key);
        if (callbacksForKey != null && !callbacksForKey.isEmpty()) {
            aggregatedList.addAll(callbacksForKey);
        }
    }

    /**
     * Receives dispatched results: the page code, whether this was trigger-point computation, the
     * event name, and the result fields.
     */
    public interface ComputeCallback {
        /**
         * 执行结果通知
         *
         * @param pageCode 业务页code
         * @param isTriggerCompute 是否是触点计算
         * @param eventName 事件名称
         * @param metas 结果集
         */
        void callback(String pageCode, boolean isTriggerCompute, String eventName, HashMap<String, Object> metas);
    }

    private static final class ComputeRegistryHolder {

        private static final ComputeCallbackRegistry INSTANCE = new ComputeCallbackRegistry();
    }
}
