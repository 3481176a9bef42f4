/*
 * Implements the storage adapter over one private SharedPreferences file, writing with commit, so
 * each call finishes on the calling thread and has called its listener before it returns. Every
 * method but getItems answers through answer with a result and data pair; getItems hands back a
 * bare key-to-value map.
 */
package com.taobao.android.weex_framework.module.builtin.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Page storage kept in the app's preferences. Results carry "result" ("success" or "failed") and
 * "data".
 */
public class DefaultWXStorage implements IMUSStorageAdapter {
    private static final String PREFS = "weex_storage";

    private final SharedPreferences prefs;

    public DefaultWXStorage(Context context) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * A null listener only skips the answer; the write or read before it has already happened.
     */
    private static void answer(OnResultReceivedListener listener, boolean success, Object data) {
        if (listener == null) {
            return;
        }
        Map<String, Object> result = new HashMap<>();
        result.put("result", success ? "success" : "failed");
        result.put("data", data);
        listener.onReceived(result);
    }

    @Override
    public void setItem(String key, String value, OnResultReceivedListener listener) {
        // A null key or value writes nothing; that and a failed commit both report
        // "invalid_param".
        boolean success = key != null && value != null && prefs.edit().putString(key, value).commit();
        answer(listener, success, success ? "success" : "invalid_param");
    }

    @Override
    public void getItem(String key, OnResultReceivedListener listener) {
        // A missing key and a null key both fail with data "undefined".
        String value = key == null ? null : prefs.getString(key, null);
        answer(listener, value != null, value != null ? value : "undefined");
    }

    @Override
    public void removeItem(String key, OnResultReceivedListener listener) {
        boolean success = key != null && prefs.edit().remove(key).commit();
        answer(listener, success, success ? "success" : "invalid_param");
    }

    @Override
    public void length(OnResultReceivedListener listener) {
        // Counts every entry of the weex_storage file.
        answer(listener, true, prefs.getAll().size());
    }

    @Override
    public void getAllKeys(OnResultReceivedListener listener) {
        // Keys come in no fixed order, since they are read from a map.
        List<String> keys = new ArrayList<>(prefs.getAll().keySet());
        answer(listener, true, keys);
    }

    @Override
    public void setItemPersistent(String key, String value, OnResultReceivedListener listener) {
        // Uses the same file as setItem, so persistent and plain items form one set.
        setItem(key, value, listener);
    }

    @Override
    public void getItems(String prefix, OnResultReceivedListener listener) {
        Map<String, Object> items = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // A null prefix selects every entry; values keep whatever type they were stored as.
            if (prefix == null || entry.getKey().startsWith(prefix)) {
                items.put(entry.getKey(), entry.getValue());
            }
        }
        if (listener != null) {
            // Passed bare, without the result or data keys the other methods send.
            listener.onReceived(items);
        }
    }

    /**
     * Nothing to release; SharedPreferences has no close step.
     */
    @Override
    public void close() {
    }
}
