/*
 * Mutable holder for an on/off switch and a string-to-string parameter map. Both are read and
 * written through accessors that defer to the IpChange hook when AndroidInstantRuntime supports
 * their key.
 */
package me.ele.homepage.model2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class ConfigState {
    private static transient IpChange $ipChange;
    private boolean enabled;
    /**
     * Starts as an empty HashMap. getParams returns this same map object, so edits made by callers
     * change this state, and setParams can swap in any map, including null.
     */
    private Map<String, String> params = new HashMap<>();

    public boolean getEnabled() {
        IpChange change = $ipChange;
        // The hooked path casts the dispatch result to Boolean and unboxes it to boolean.
        return AndroidInstantRuntime.support(change, "48452") ? (Boolean) change.ipc$dispatch("48452", new Object[]{this}) : this.enabled;
    }

    public void setEnabled(boolean enabled) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48462")) {
            change.ipc$dispatch("48462", new Object[]{this, Boolean.valueOf(enabled)});
        } else {
            this.enabled = enabled;
        }
    }

    public Map<String, String> getParams() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "48447") ? (Map) change.ipc$dispatch("48447", new Object[]{this}) : this.params;
    }

    public void setParams(Map<String, String> params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48457")) {
            change.ipc$dispatch("48457", new Object[]{this, params});
        } else {
            this.params = params;
        }
    }
}
