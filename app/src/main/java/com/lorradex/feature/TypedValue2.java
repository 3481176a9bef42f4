/*
 * A type string paired with a value string, both stored verbatim; nothing here converts the value
 * according to the type. Each accessor defers to the static $ipChange object when support accepts
 * its id.
 */
package com.lorradex.feature;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 453, 67})
public class TypedValue2 {
    private static transient IpChange $ipChange;

    // Both fields start null and are public, so direct writes bypass the setters.
    public String value;
    public String type;

    public String getType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190888")) {
            return (String) ipChange.ipc$dispatch("190888", new Object[]{this});
        }
        return this.type;
    }

    public void setType(String type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190909")) {
            ipChange.ipc$dispatch("190909", new Object[]{this, type});
        } else {
            this.type = type;
        }
    }

    public String getValue() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190915")) {
            return (String) ipChange.ipc$dispatch("190915", new Object[]{this});
        }
        return this.value;
    }

    // Stores any string, null included, without checking it against type.
    public void setValue(String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190896")) {
            ipChange.ipc$dispatch("190896", new Object[]{this, value});
        } else {
            this.value = value;
        }
    }
}
