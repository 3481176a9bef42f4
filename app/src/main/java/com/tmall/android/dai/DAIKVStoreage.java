package com.tmall.android.dai;

import android.content.Context;
import android.content.SharedPreferences;

import com.tmall.android.dai.internal.SdkContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Key-value store of DAI's models, grouped by model name: a memory part for this run and a disk
 * part kept in preferences. put writes both; getValue reads memory first, then disk.
 */
public class DAIKVStoreage {
    private static final String PREFS = "dai_kv_storage";
    private static final Map<String, Map<String, String>> MEMORY = new ConcurrentHashMap<>();

    private static SharedPreferences prefs() {
        return SdkContext.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String diskKey(String model, String key) {
        return model + "\u0001" + key;
    }

    public static void putToMemory(String model, String key, String value) {
        if (model == null || key == null) {
            return;
        }
        Map<String, String> values = MEMORY.get(model);
        if (values == null) {
            values = new ConcurrentHashMap<>();
            MEMORY.put(model, values);
        }
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public static String getMemoryValue(String model, String key) {
        if (model == null || key == null) {
            return null;
        }
        Map<String, String> values = MEMORY.get(model);
        return values == null ? null : values.get(key);
    }

    /** A null value removes the key. */
    public static void putToDisk(String model, String key, String value) {
        if (model == null || key == null) {
            return;
        }
        if (value == null) {
            prefs().edit().remove(diskKey(model, key)).apply();
        } else {
            prefs().edit().putString(diskKey(model, key), value).apply();
        }
    }

    public static String getDiskValue(String model, String key) {
        if (model == null || key == null) {
            return null;
        }
        return prefs().getString(diskKey(model, key), null);
    }

    public static void put(String model, String key, String value) {
        putToMemory(model, key, value);
        putToDisk(model, key, value);
    }

    public static String getValue(String model, String key) {
        String value = getMemoryValue(model, key);
        return value != null ? value : getDiskValue(model, key);
    }
}
