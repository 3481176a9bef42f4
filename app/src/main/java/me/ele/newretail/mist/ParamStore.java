/*
 * Holds a map of parameters keyed by string that is created lazily on the first get or put and
 * replaced by an empty one on reset, so reads and writes never meet a null map.
 */
package me.ele.newretail.mist;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class ParamStore {
    private static transient IpChange $ipChange;
    private Map<String, Object> values;

    public void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13944")) {
            ipChange.ipc$dispatch("13944", new Object[]{this});
        } else {
            this.values = new HashMap();
        }
    }

    /**
     * Absent keys and keys stored with a null value both return null.
     */
    public Object get(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13915")) {
            return ipChange.ipc$dispatch("13915", new Object[]{this, key});
        } else if (this.values == null) {
            this.values = new HashMap();
        }
        return this.values.get(key);
    }

    public void put(String key, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13958")) {
            ipChange.ipc$dispatch("13958", new Object[]{this, key, value});
            return;
        }
        if (this.values == null) {
            this.values = new HashMap();
        }
        this.values.put(key, value);
    }
}
