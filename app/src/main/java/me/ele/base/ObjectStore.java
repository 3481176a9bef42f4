/*
 * Keeps one shared, lazily created instance that maps string keys to arbitrary objects in a
 * ConcurrentHashMap, so code on any thread can put, read and remove values. Each method first
 * offers the call to the $ipChange hook and runs its own logic only when that hook is unsupported.
 */
package me.ele.base;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ObjectStore {
    private static transient IpChange $ipChange;
    private static final String TAG = "u";

    public static ObjectStore getInstance() {
        IpChange ipChange = $ipChange;
        // When the runtime supports this id, the hook supplies the result and the local code is
        // skipped.
        if (AndroidInstantRuntime.support(ipChange, "58644")) {
            return (ObjectStore) ipChange.ipc$dispatch("58644", new Object[0]);
        }
        if (instance == null) {
            synchronized (ObjectStore.class) {
                // Rechecked under the lock so two threads that both saw null build only one
                // instance.
                if (instance == null) {
                    instance = new ObjectStore();
                }
            }
        }
        return instance;
    }

    public void put(String key, Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58649")) {
            ipChange.ipc$dispatch("58649", new Object[]{this, key, obj});
        } else if (this.values != null) {
            // A null key or obj makes ConcurrentHashMap throw NullPointerException; an existing
            // key is overwritten.
            this.values.put(key, obj);
        }
    }

    public void remove(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58652")) {
            ipChange.ipc$dispatch("58652", new Object[]{this, key});
        } else if (this.values != null) {
            this.values.remove(key);
        }
    }

    public Object get(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58638")) {
            return ipChange.ipc$dispatch("58638", new Object[]{this, key});
        } else if (this.values != null) {
            return this.values.get(key);
        } else {
            return null;
        }
    }

    private static volatile ObjectStore instance = null;
    private Map<String, Object> values = new ConcurrentHashMap();
}
