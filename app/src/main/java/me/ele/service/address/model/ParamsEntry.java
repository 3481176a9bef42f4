/*
 * Pairs a name with a map of parameters, both fixed at construction, and returns them through
 * getters that first defer to the IpChange hook.
 */
package me.ele.service.address.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class ParamsEntry {
    // hot-patch dispatch hook
    private static transient IpChange $ipChange;
    private String name;
    private Map<String, Object> params;

    /**
     * The map reference itself is stored, not copied, and getParams returns that same map, so
     * changes made by the caller stay visible through it.
     */
    public ParamsEntry(String name, Map<String, Object> params) {
        this.name = name;
        this.params = params;
    }

    public Map<String, Object> getParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "121728")) {
            return (Map) change.ipc$dispatch("121728", new Object[]{this});
        }
        return this.params;
    }

    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "121733")) {
            return (String) change.ipc$dispatch("121733", new Object[]{this});
        }
        return this.name;
    }

}
