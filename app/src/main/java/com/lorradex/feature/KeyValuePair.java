/*
 * Mutable pair of a string key and a string value, each reached through a getter and setter that
 * defer to the static $ipChange object whenever support accepts the method's id.
 */
package com.lorradex.feature;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 453, 257})
public class KeyValuePair {
    private static transient IpChange $ipChange;

    // Both fields start null and are public, so direct writes skip the setters and the dispatch
    // check. RuleGroup keeps a list of these pairs.
    public String key;
    public String value;

    public String getValue() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190841")) {
            return (String) ipChange.ipc$dispatch("190841", new Object[]{this});
        }
        return this.value;
    }

    // Stores the argument as given; null and "" are accepted without validation.
    public void setValue(String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190848")) {
            ipChange.ipc$dispatch("190848", new Object[]{this, value});
        } else {
            this.value = value;
        }
    }

    public String getKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190828")) {
            return (String) ipChange.ipc$dispatch("190828", new Object[]{this});
        }
        return this.key;
    }

    public void setKey(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190834")) {
            ipChange.ipc$dispatch("190834", new Object[]{this, key});
        } else {
            this.key = key;
        }
    }
}
