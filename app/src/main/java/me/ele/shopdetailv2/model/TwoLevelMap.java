/*
 * Keeps two string maps whose merge is the result of getAll, with secondary entries winning when
 * keys clash. Each write goes to one layer at a time, and clearPrimary lets the primary layer be
 * rebuilt while secondary entries survive.
 */
package me.ele.shopdetailv2.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class TwoLevelMap {
    private static transient IpChange $ipChange;
    public HashMap<String, String> primary = new HashMap<>();
    public HashMap<String, String> secondary = new HashMap<>();
    public Map<String, String> combined = new HashMap();

    public void clearPrimary() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24717")) {
            ipChange.ipc$dispatch("24717", new Object[]{this});
            return;
        }
        this.primary.clear();
    }

    /**
     * Empties primary and secondary; combined is left as it is.
     */
    public void clearAll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24710")) {
            ipChange.ipc$dispatch("24710", new Object[]{this});
            return;
        }
        this.primary.clear();
        this.secondary.clear();
    }

    /**
     * Copies every entry into secondary, replacing the values of keys already there; a null map
     * makes HashMap.putAll throw NullPointerException.
     */
    public void putAllSecondary(HashMap<String, String> hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24695")) {
            ipChange.ipc$dispatch("24695", new Object[]{this, hashMap});
            return;
        }
        this.secondary.putAll(hashMap);
    }

    public void putPrimary(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24704")) {
            ipChange.ipc$dispatch("24704", new Object[]{this, str, str2});
            return;
        }
        this.primary.put(str, str2);
    }

    public void putSecondary(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24690")) {
            ipChange.ipc$dispatch("24690", new Object[]{this, str, str2});
            return;
        }
        this.secondary.put(str, str2);
    }

    /** Returns a new map with the primary entries, overridden by the secondary ones. */
    public HashMap<String, String> getAll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24722")) {
            return (HashMap) ipChange.ipc$dispatch("24722", new Object[]{this});
        }
        // Example: primary {a=1, b=2} and secondary {b=3} give {a=1, b=3}; the result is a new
        // map, so changing it touches neither layer.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.putAll(this.primary);
        hashMap.putAll(this.secondary);
        return hashMap;
    }
}
