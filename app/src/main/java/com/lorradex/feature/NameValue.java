/*
 * Mutable name and value strings; FeatureRule keeps a list of these as conditions and RuleGroup as
 * items. Each accessor defers to the static $ipChange object when support accepts its id.
 */
package com.lorradex.feature;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 453, 23})
public class NameValue {
    private static transient IpChange $ipChange;

    // Both fields start null and are public, so direct assignment bypasses the setters and the
    // dispatch check.
    public String value;
    public String name;

    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190863")) {
            return (String) ipChange.ipc$dispatch("190863", new Object[]{this});
        }
        return this.name;
    }

    public void setName(String name2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190867")) {
            ipChange.ipc$dispatch("190867", new Object[]{this, name2});
        } else {
            this.name = name2;
        }
    }

    public String getValue() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190845")) {
            return (String) ipChange.ipc$dispatch("190845", new Object[]{this});
        }
        return this.value;
    }

    // Stores the value verbatim; nothing here checks that it fits the name.
    public void setValue(String value2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190856")) {
            ipChange.ipc$dispatch("190856", new Object[]{this, value2});
        } else {
            this.value = value2;
        }
    }
}
