/*
 * Holds arbitrary values under string keys in a map that get and put create on first use. The
 * reset method replaces the whole map with an empty one.
 */
package me.ele.newretail.mist;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class DataStore {

    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Stays null until the first get, put or reset, so callers never need to initialise the store.
     */
    private Map<String, Object> values;

    public void reset() {
        if (AndroidInstantRuntime.support($ipChange, "5008")) {
            $ipChange.ipc$dispatch("5008", new Object[]{this});
            return;
        }
        values = new HashMap<>();
    }

    public Object get(String key) {
        if (AndroidInstantRuntime.support($ipChange, "5003")) {
            return $ipChange.ipc$dispatch("5003", new Object[]{this, key});
        }
        if (values == null) {
            values = new HashMap<>();
        }
        // A missing key and a key stored with a null value both return null, so a caller cannot
        // tell them apart.
        return values.get(key);
    }

    public void put(String key, Object value) {
        if (AndroidInstantRuntime.support($ipChange, "5015")) {
            $ipChange.ipc$dispatch("5015", new Object[]{this, key, value});
            return;
        }
        if (values == null) {
            values = new HashMap<>();
        }
        values.put(key, value);
    }
}
