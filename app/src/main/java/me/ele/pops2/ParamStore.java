/*
 * Process-wide key-value holder for arbitrary objects, reached through a lazily created singleton.
 * The backing HashMap is only allocated on the first put, so get, remove, pop and clear on a fresh
 * instance behave as if the map were empty. pop combines get and remove to hand a value over once.
 * Every method first offers its call to ipc$dispatch when AndroidInstantRuntime supports the
 * static change object for that method's key.
 */
package me.ele.pops2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class ParamStore {
    private static transient IpChange $ipChange;
    private static ParamStore instance;
    private static Object lock = new Object();
    private Map<String, Object> store;

    public static ParamStore getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "36450")) {
            return (ParamStore) $ipChange.ipc$dispatch("36450", new Object[0]);
        }
        // Double-checked creation under lock: the outer check skips locking once the instance
        // exists, and the inner one stops two racing callers from each creating one.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ParamStore();
                }
            }
        }
        return instance;
    }

    public void put(String key, Object value) {
        if (AndroidInstantRuntime.support($ipChange, "36488")) {
            $ipChange.ipc$dispatch("36488", new Object[]{this, key, value});
            return;
        }
        if (this.store == null) {
            this.store = new HashMap<>();
        }
        this.store.put(key, value);
    }

    public Object get(String key) {
        if (AndroidInstantRuntime.support($ipChange, "36457")) {
            return (Object) $ipChange.ipc$dispatch("36457", new Object[]{this, key});
        } else if (this.store == null) {
            return null;
        } else {
            // A missing key and a key mapped to null both yield null, so callers cannot tell the
            // two apart.
            if (this.store.containsKey(key)) {
                return this.store.get(key);
            }
            return null;
        }
    }

    public void remove(String key) {
        if (AndroidInstantRuntime.support($ipChange, "36481")) {
            $ipChange.ipc$dispatch("36481", new Object[]{this, key});
        } else if (this.store != null && this.store.containsKey(key)) {
            this.store.remove(key);
        }
    }

    public Object pop(String key) {
        if (AndroidInstantRuntime.support($ipChange, "36445")) {
            return (Object) $ipChange.ipc$dispatch("36445", new Object[]{this, key});
        }
        // Example: after put("k", v), pop("k") returns v and a second pop("k") returns null.
        Object o = get(key);
        remove(key);
        return o;
    }

    public void clear() {
        if (AndroidInstantRuntime.support($ipChange, "36471")) {
            $ipChange.ipc$dispatch("36471", new Object[]{this});
        } else if (this.store != null && this.store.size() > 0) {
            this.store.clear();
        }
    }
}
