/*
 * Gives configuration values a readable toString pairing the text form with the typed value that
 * each subclass supplies.
 */
package me.ele.epay.boolflag;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public abstract class AbstractNamedValue implements ConfigFactory.ConfigValue {

    private static transient IpChange $ipChange;

    @NonNull
    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17064")) {
            return (String) ipChange.ipc$dispatch("17064", new Object[]{this});
        }
        // Concatenation calls each part's own toString, so subclasses only need to implement the
        // two getters.
        return "{str: " + getStringValue() + ", val: " + getValue() + "}";
    }
}
