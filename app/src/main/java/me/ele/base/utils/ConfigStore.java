/*
 * Holds one process-wide map of string settings. The instance is created when SingletonHolder is
 * first loaded on the first getInstance call. merge copies the incoming entries in, replacing the
 * value of any key already present.
 */
package me.ele.base.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class ConfigStore {
    private static transient IpChange $ipChange;
    private Map<String, String> values = new HashMap<>();

    static class SingletonHolder {
        static ConfigStore instance = new ConfigStore();

        SingletonHolder() {
        }
    }

    public static ConfigStore getInstance() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "70482") ? (ConfigStore) change.ipc$dispatch("70482", new Object[0]) : SingletonHolder.instance;
    }

    public void merge(Map<String, String> newValues) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70493")) {
            change.ipc$dispatch("70493", new Object[]{this, newValues});
        } else {
            this.values.putAll(newValues);
        }
    }

    /**
     * Returns the live map rather than a copy, so a change a caller makes through it changes the
     * store.
     */
    public Map<String, String> getValues() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "70487") ? (Map) change.ipc$dispatch("70487", new Object[]{this}) : this.values;
    }
}
