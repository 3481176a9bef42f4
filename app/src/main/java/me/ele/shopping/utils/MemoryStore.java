/*
 * Keeps arbitrary values in one static map under non-null string keys for as long as the class is
 * loaded. put, get and remove check the key first, getOrDefault builds on get, and clear empties
 * the map. The private constructor leaves only the static methods.
 */
package me.ele.shopping.utils;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

/**
 * Simple memory storage which you can store anything you want in it.
 */
public class MemoryStore {

    private static transient IpChange $ipChange;

    private MemoryStore() {
    }

    /**
     * Plain HashMap without locking; entries stay until removed or cleared.
     */
    private static final Map<String, Object> store = new HashMap();

    public static void put(String key, Object value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51499")) {
            change.ipc$dispatch("51499", new Object[]{key, value});
            return;
        }
        checkKey(key);
        store.put(key, value);
    }

    @Nullable
    public static <T> T get(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51477")) {
            return (T) change.ipc$dispatch("51477", new Object[]{key});
        }
        checkKey(key);
        // The cast is unchecked, so a wrong T shows up as ClassCastException where the caller uses
        // the value, not here.
        return (T) store.get(key);
    }

    public static <T> T getOrDefault(String key, T defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51489")) {
            return (T) change.ipc$dispatch("51489", new Object[]{key, defaultValue});
        }

        T value = get(key);
        // A stored null counts as missing: after put("k", null), getOrDefault("k", 5) returns 5.
        return value == null ? defaultValue : value;
    }

    public static void remove(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51509")) {
            change.ipc$dispatch("51509", new Object[]{key});
            return;
        }
        checkKey(key);
        store.remove(key);
    }

    public static void clear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51468")) {
            change.ipc$dispatch("51468", new Object[0]);
            return;
        }
        store.clear();
    }

    private static void checkKey(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51458")) {
            change.ipc$dispatch("51458", new Object[]{key});
            return;
        }
        // put, get and remove reach this check, so a null key throws NullPointerException; clear
        // checks nothing.
        if (key == null) {
            throw new NullPointerException("Key cannot be null");
        }
    }
}
