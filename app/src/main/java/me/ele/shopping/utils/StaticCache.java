/*
 * A key/value store for the whole process, backed by one static HashMap and never instantiated.
 * Keys are checked to be non-null, while values may be any object, including null. Reads use an
 * unchecked cast to the caller's type. The map has no synchronization of its own.
 */
package me.ele.shopping.utils;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class StaticCache {
    /**
     * Each method checks this first and, when it applies, hands the call on instead of running its
     * own body.
     */
    private static transient IpChange $ipChange;
    private static final Map<String, Object> entries = new HashMap();

    /**
     * The private constructor stops the class from being instantiated.
     */
    private StaticCache() {
    }

    public static void put(String key, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39263")) {
            ipChange.ipc$dispatch("39263", new Object[]{key, value});
            return;
        }
        // The key is checked before the map is touched, so a null key fails with a message instead
        // of becoming a stored entry.
        checkKey(key);
        entries.put(key, value);
    }

    @Nullable
    public static <T> T get(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39254")) {
            return (T) ipChange.ipc$dispatch("39254", new Object[]{key});
        }
        checkKey(key);
        // The cast is unchecked. If the stored type differs from T, a ClassCastException appears
        // at the caller when the value is used.
        return (T) entries.get(key);
    }

    public static <T> T getOrDefault(String key, T dftVal) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39258")) {
            return (T) ipChange.ipc$dispatch("39258", new Object[]{key, dftVal});
        }
        T result = (T) get(key);
        // A missing key and a key stored with null both return the default. For example, put("k",
        // null) then getOrDefault("k", 5) gives 5.
        return result == null ? dftVal : result;
    }

    public static void remove(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39269")) {
            ipChange.ipc$dispatch("39269", new Object[]{key});
            return;
        }
        checkKey(key);
        // Removing a key that is not present does nothing.
        entries.remove(key);
    }

    public static void clear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39247")) {
            ipChange.ipc$dispatch("39247", new Object[0]);
        } else {
            // Clearing does not check any key and removes every entry.
            entries.clear();
        }
    }

    private static void checkKey(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39236")) {
            ipChange.ipc$dispatch("39236", new Object[]{key});
        } else if (key == null) {
            throw new NullPointerException("Key cannot be null");
        }
    }
}
