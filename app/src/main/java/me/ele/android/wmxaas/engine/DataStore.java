/*
 * Keeps named JSON objects in a map, with the entry under "global" acting as the base for merged
 * views. mergeData starts from a shallow copy of global, lays defaultData over it, then adds
 * fields read from stored objects through "storeKey.field" paths. setDataAndMerge goes the other
 * way: it stores an object and copies its fields out into other stored objects along such paths.
 */
package me.ele.android.wmxaas.engine;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.android.wmxaas.log.Logger2;

public class DataStore {

    private static final String TAG = "XDataManager";
    private static final String GLOBAL_KEY = "global";

    private Map<String, JSONObject> dataMap = new HashMap<>();

    private JSONObject defaultData;

    public DataStore() {
    }

    public void clearGlobal() {
        removeData(GLOBAL_KEY);
    }

    public JSONObject getGlobal() {
        return dataMap.get(GLOBAL_KEY);
    }

    public void setGlobal(JSONObject newGlobal) {
        putData(GLOBAL_KEY, newGlobal);
    }

    /**
     * Removes the global entry before every put; for setGlobal, its only caller, the effect is a
     * plain replace.
     */
    private void putData(String key, JSONObject data) {
        clearGlobal();
        dataMap.put(key, data);
    }

    private void removeData(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        dataMap.remove(key);
    }

    private JSONObject copyGlobal() {
        JSONObject obj = new JSONObject();
        // putAll copies only top-level entries, so the copy can change without touching global,
        // but nested objects stay shared.
        obj.putAll(getGlobal());
        return obj;
    }

    public Object getValue(String obj, String key) {
        if (TextUtils.isEmpty(obj) || TextUtils.isEmpty(key)) {
            return null;
        }

        if (dataMap.get(obj) == null) {
            return null;
        }
        return dataMap.get(obj).get(key);
    }

    public void setData(String obj, JSONObject data) {
        if (!TextUtils.isEmpty(obj))
            dataMap.put(obj, data);
    }

    /**
     * Only updates an object already stored under obj; if none exists, the value is dropped rather
     * than a new object created.
     */
    public void setValue(String obj, String key, Object val) {
        if (TextUtils.isEmpty(obj) || TextUtils.isEmpty(key)) {
            return;
        }

        if (dataMap.get(obj) == null) {
            return;
        }
        dataMap.get(obj).put(key, val);
    }

    /**
     * Later steps win: defaultData overrides global keys, and mapped fields override both.
     * Example: global {a:1}, default {a:2}, data {b:"shop.name"} with shop {name:"x"} gives {a:2,
     * b:"x"}.
     */
    public JSONObject mergeData(JSONObject data) {
        JSONObject to = copyGlobal();

        if (defaultData != null) {
            to.putAll(defaultData);
        }

        if (data == null) {
            return to;
        }
        fillFromMap(to, data);
        return to;
    }

    /**
     * The dataMap parameter hides the field of the same name, so the mapping passed in goes to
     * fillMapValues.
     */
    public void setDataAndMerge(String obj, JSONObject data, JSONObject dataMap) {
        setData(obj, data);
        fillMapValues(data, dataMap);
    }

    // Each map value is a "storeKey.field" path resolved against the stored data.
    private void fillFromMap(JSONObject to, Map<String, Object> dataMap) {
        for (Map.Entry<String, Object> entry : dataMap.entrySet()) {
            String key = entry.getKey();
            Object val = entry.getValue();
            if (TextUtils.isEmpty(key) || val == null) {
                continue;
            }
            // split drops trailing empty parts, so "shop.name" gives two parts, "shop." gives one
            // and "a.b.c" three; only exactly two are used.
            String[] path = val.toString().split("\\.");
            if (path.length != 2) {
                Logger2.log(TAG, "error format: " + val);
                continue;
            }
            // A missing store or field puts null under the key rather than skipping it.
            to.put(key, this.getValue(path[0], path[1]));
        }
    }

    // Writes values of "from" back into the stored data at the "storeKey.field" paths of the map.
    private void fillMapValues(JSONObject from, Map<String, Object> map) {
        if (from == null || map == null) {
            return;
        }

        Set<Map.Entry<String, Object>> entries = map.entrySet();

        for (Map.Entry<String, Object> entry : entries) {
            String key = entry.getKey();
            final Object value = entry.getValue();

            if (TextUtils.isEmpty(key)) {
                continue;
            }

            String[] params = value.toString().split("\\.");
            if (params.length != 2) {
                Logger2.log(TAG, "error format: " + value);
                continue;
            }

            // A key absent from "from" still writes null into the target field.
            Object fromValue = from.get(key);
            setValue(params[0], params[1], fromValue);
        }
    }

    public void setDefaultData(JSONObject defaultData) {
        this.defaultData = defaultData;
    }
}
