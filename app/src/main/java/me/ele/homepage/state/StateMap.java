/*
 * Holds an expanded flag, which starts false, and a map of string items, which starts as an empty
 * HashMap. Each value has a getter and a setter, and every accessor first offers its call to an
 * installed IpChange.
 */
package me.ele.homepage.state;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class StateMap {
    private static transient IpChange $ipChange;
    private boolean expanded;
    /**
     * Stays non-null until setItems replaces it.
     */
    private Map<String, String> items = new HashMap<>();

    public boolean getExpanded() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43571")) {
            return ((Boolean) ipChange.ipc$dispatch("43571", new Object[]{this})).booleanValue();
        }
        return this.expanded;
    }

    public void setExpanded(boolean expanded) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43586")) {
            ipChange.ipc$dispatch("43586", new Object[]{this, Boolean.valueOf(expanded)});
        } else {
            this.expanded = expanded;
        }
    }

    /**
     * Returns the stored map itself, not a copy, so changes the caller makes are seen by later
     * getItems calls.
     */
    public Map<String, String> getItems() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43561")) {
            return (Map) ipChange.ipc$dispatch("43561", new Object[]{this});
        }
        return this.items;
    }

    public void setItems(Map<String, String> items) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43583")) {
            ipChange.ipc$dispatch("43583", new Object[]{this, items});
        } else {
            // Stores the given reference as it is; passing null makes later getItems calls return
            // null.
            this.items = items;
        }
    }
}
