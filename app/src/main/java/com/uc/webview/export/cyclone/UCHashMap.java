/*
 * A HashMap whose set puts an entry and returns the same map, so entries chain as map.set(a,
 * 1).set(b, 2).
 */
package com.uc.webview.export.cyclone;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

@Constant
public class UCHashMap<K, V> extends HashMap<K, V> {
    private static transient IpChange $ipChange;

    public UCHashMap<K, V> set(K key, V val) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155131")) {
            return (UCHashMap<K, V>) change.ipc$dispatch("155131", new Object[]{this, key, val});
        }
        // Like put, this replaces any earlier value for an equal key.
        put(key, val);
        return this;
    }
}
