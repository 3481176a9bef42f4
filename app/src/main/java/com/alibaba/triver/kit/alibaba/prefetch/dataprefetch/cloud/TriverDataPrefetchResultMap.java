/*
 * Serializable map from string keys to prefetch results, backed by a HashMap. put replaces any
 * earlier result stored under the same key, and get returns null for a key never stored. Both
 * methods first try the $ipChange dispatch.
 */
package com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.cloud;

import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.TriverDataPrefetchResult;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.HashMap;

public class TriverDataPrefetchResultMap implements Serializable {
    private static transient IpChange $ipChange;

    /**
     * Final reference, created once per instance; only put and get access it, with no copying of
     * the stored results.
     */
    private final HashMap<String, TriverDataPrefetchResult> dataMap = new HashMap<>();

    public void put(String key, TriverDataPrefetchResult value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250046")) {
            ipChange.ipc$dispatch("250046", new Object[]{this, key, value});
            return;
        }
        dataMap.put(key, value);
    }

    public TriverDataPrefetchResult get(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250036")) {
            return (TriverDataPrefetchResult) ipChange.ipc$dispatch("250036", new Object[]{this, key});
        }
        return dataMap.get(key);
    }
}
