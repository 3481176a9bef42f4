/*
 * Pairs a string key with a parameter map. The map is stored and returned by reference, so changes
 * made by the creator or by any caller of getParams are visible through the same holder. Both
 * getters first offer the call to the static dispatch target.
 */
package me.ele.service.delivery.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class ParamsHolder {
    private static transient IpChange $ipChange;

    private String key;

    private Map<String, Object> params;

    /**
     * No copy or null check; a null map is returned as null from getParams.
     */
    public ParamsHolder(String key, Map<String, Object> params) {
        this.key = key;
        this.params = params;
    }

    public Map<String, Object> getParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151864")) {
            return (Map) change.ipc$dispatch("151864", new Object[]{this});
        } else {
            return params;
        }
    }


    public String getKey() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151868")) {
            return (String) change.ipc$dispatch("151868", new Object[]{this});
        } else {
            return key;
        }
    }
}
