/*
 * Holds JavaScript bridge callbacks in a process-wide singleton, indexed by callback key for
 * delivery and by owning activity for bulk removal. register adds an entry to both maps, and
 * dispatch delivers by key but leaves the entry registered. unregister clears every entry of an
 * activity from both maps, and all three methods lock the same instance.
 */
package me.ele.component.web.api.internal;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.jsbridge.ResponseCallback;

/**
 * Registry for JavaScript callbacks, keyed by callback key and by owning activity.
 */
public final class JsCallbackRegistry {

    public static class CallbackEntry<T> {
        public final String key;
        public final Activity activity;
        public final ResponseCallback<T> callback;

        public CallbackEntry(String key, Activity activity, ResponseCallback<T> callback) {
            this.key = key;
            this.activity = activity;
            this.callback = callback;
        }

        /**
         * Skips the callback when the activity is null or finishing, so results that arrive after
         * the page closes are dropped.
         */
        public void deliver(T result) {
            if (activity != null && !activity.isFinishing()) {
                callback.onResult(result);
            }
        }
    }

    private final Map<String, CallbackEntry<Object>> callbacksByKey = new HashMap<>();

    private final Map<Activity, List<CallbackEntry<Object>>> callbacksByActivity = new HashMap<>();

    private JsCallbackRegistry() {
    }

    private static JsCallbackRegistry instance;

    public static synchronized JsCallbackRegistry getInstance() {
        if (instance == null) {
            instance = new JsCallbackRegistry();
        }
        return instance;
    }

    /**
     * A repeated key replaces the earlier entry in the key map, while both entries stay in the
     * activity list.
     */
    public synchronized void register(CallbackEntry<Object> entry) {
        callbacksByKey.put(entry.key, entry);
        List<CallbackEntry<Object>> entries = callbacksByActivity.get(entry.activity);
        if (entries == null) {
            entries = new ArrayList<>();
        }
        entries.add(entry);
        callbacksByActivity.put(entry.activity, entries);
    }

    public synchronized void dispatch(String cbKey, Object data) {
        final CallbackEntry<Object> entry = callbacksByKey.get(cbKey);
        if (entry == null) {
            return;
        }
        entry.deliver(data);
    }

    public synchronized void unregister(Activity activity) {
        // Removing the activity's list first means a second call for the same activity returns
        // early.
        final List<CallbackEntry<Object>> entries = callbacksByActivity.remove(activity);
        if (entries == null) {
            return;
        }
        for (CallbackEntry<Object> entry : entries) {
            callbacksByKey.remove(entry.key);
        }
    }
}
