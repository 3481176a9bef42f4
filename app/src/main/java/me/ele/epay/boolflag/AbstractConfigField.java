/*
 * Gives configuration fields a readable toString built from the key, default and converter that
 * each subclass supplies.
 */
package me.ele.epay.boolflag;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public abstract class AbstractConfigField implements ConfigFactory.ConfigField {

    private static transient IpChange $ipChange;

    @NonNull
    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17094")) {
            return (String) ipChange.ipc$dispatch("17094", new Object[]{this});
        }
        // String concatenation prints any null part as "null" instead of throwing.
        return "{key: " + getKey() + ", def: " + getDefault() + ", converter: " + getConverter() + "}";
    }
}
