/*
 * An identity-keyed map for filter entries that rejects a pair when an equal value is already
 * stored under a key whose FilterParams.normalizeKey form matches. Because IdentityHashMap
 * compares keys by reference, two distinct String objects with the same text can both be keys.
 * putAll sends every entry through put, so the same duplicate and null rules apply. Each method
 * first checks the $ipChange hook and hands the call to it when supported.
 */
package me.ele.filterbar.filter.style;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

import me.ele.filterbar.filter.FilterParams;

public class FilterItemMap<K extends String, V> extends IdentityHashMap<K, V> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1183032753);
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> m) {
        // When support returns true for this method id, the body is skipped and the dispatched
        // call does the work instead.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52089")) {
            change.ipc$dispatch("52089", new Object[]{this, m});
        } else {
            // A null source map adds nothing and throws nothing.
            if (m != null) {
                Iterator<? extends K> keys = m.keySet().iterator();

                while (keys.hasNext()) {
                    K key = keys.next();
                    this.put(key, m.get(key));
                }
            }

        }
    }

    @Override
    public V put(K key, V value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52077")) {
            return (V) change.ipc$dispatch("52077", new Object[]{this, key, value});
        }
        // A null key or null value is never stored, and the call returns null.
        if (key != null && value != null) {
            // skip the pair if an equal value is already stored under an equivalent key
            for (Map.Entry<K, V> entry : entrySet()) {
                // For example, with key "k" mapped to "v", putting a key that normalizes to the
                // same form with value "v" is skipped. The same key with value "w" still goes to
                // super.put.
                if (FilterParams.normalizeKey(key).equals(FilterParams.normalizeKey(entry.getKey())) && value.equals(entry.getValue())) {
                    return null;
                }
            }
            // Replaces an existing value only when this exact key object is already present.
            return super.put(key, value);
        }
        return null;
    }
}
