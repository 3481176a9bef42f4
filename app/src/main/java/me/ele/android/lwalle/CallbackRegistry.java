/*
 * Keeps a process-wide map from string keys to listener lists and fans events out to them.
 * register and unregister edit the list for one key, and dispatch calls the listeners under that
 * key, then those under the "*" wildcard. sendNativeBroadcast forwards a named event through the
 * bound BizAdapter instead.
 */
package me.ele.android.lwalle;

import android.text.TextUtils;

import com.tmall.android.dai.adapter.BizAdapter;
import com.tmall.android.dai.internal.adapter.AdapterBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.lwalle.tracker.Logger2;

public class CallbackRegistry {

    private static final String TAG = "LComputer";
    private static CallbackRegistry instance;
    private final Map<String, List<Callback2>> callbacks = new ConcurrentHashMap<>();

    /**
     * Lazily creates the single instance, locking on the class only while no instance exists yet.
     */
    public static CallbackRegistry getInstance() {
        if (instance == null) {
            synchronized (CallbackRegistry.class) {
                if (instance == null) {
                    instance = new CallbackRegistry();
                }
            }
        }

        return instance;
    }

    private CallbackRegistry() {

    }

    /**
     * Example: "DAI_order" is sent as "order", while "DAI_" alone is sent unchanged because of the
     * length check. With no bound adapter the call does nothing.
     */
    public void sendNativeBroadcast(String name, Map<String, Object> params, boolean supportMock) {
        // 去掉name中的DAI_前缀
        if (!TextUtils.isEmpty(name) && name.startsWith("DAI_") && name.length() > 4) {
            name = name.substring(4);
        }

        BizAdapter bizAdapter = AdapterBinder.getBizAdapter();
        if (bizAdapter != null) {
            bizAdapter.sendBroadcast(name, "nativeInvoke", params);
        }
    }

    /**
     * The returned set is the map's live key view, so it reflects later registrations. Keys stay
     * even after their last callback is removed.
     */
    public Set<String> getRegisteredKeys() {
        return callbacks.keySet();
    }

    /**
     * The same callback is stored at most once per key, but it may also appear under other keys,
     * including "*".
     */
    public void register(String key, Callback2 callback) {
        Logger2.info("LWalle", TAG, "register callback: %s", key);
        List<Callback2> list = callbacks.get(key);
        if (list == null) {
            list = new ArrayList<>();
            callbacks.put(key, list);
        }

        if (!list.contains(callback)) {
            list.add(callback);
        }
    }

    public void unregister(String key, Callback2 callback) {
        Logger2.info("LWalle", TAG, "unregister callback: %s", key);
        List<Callback2> list = callbacks.get(key);
        if (list != null) {
            list.remove(callback);
        }
    }

    /**
     * Listeners are copied into a fresh list first, so changes made during dispatch do not affect
     * this round. A listener registered under both the key and "*" runs twice. Each gets success
     * as true, and a throwing listener is logged without stopping the rest.
     */
    public void dispatch(String key, String method, HashMap<String, Object> params) {
        List<Callback2> list = new ArrayList<>();
        collectCallbacks(list, key);
        collectCallbacks(list, "*");
        if (!list.isEmpty()) {
            for (Callback2 item : list) {
                try {
                    Logger2.info("LWalle", TAG, "callback %s@%s", method, key);
                    item.callback(key, true, method, params);
                } catch (Throwable e) {
                    Logger2.errorThrowable("LWalle", TAG, e, "Exception occurred in %s@%s callback", method, key);
                }
            }
        }
    }

    private void collectCallbacks(List<Callback2> list, String key) {
        List<Callback2> others = callbacks.get(key);
        if (others != null && !others.isEmpty()) {
            list.addAll(others);
        }
    }

    public interface Callback2 {

        void callback(String key, boolean success, String method, HashMap<String, Object> params);
    }

}
