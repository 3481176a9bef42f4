/*
 * Treats a cached Orange config value as an on/off switch encoded as "1" or "0". The boolean
 * default is converted to that text before it reaches the parent, and isOn reads the cached value
 * and compares it with the on value.
 */
package me.ele.orangeconfig;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.StringUtils2;

public class SwitchConfig2 extends CachedOrangeConfig {
    private static transient IpChange $ipChange;

    public static final String ON_VALUE = "1";
    public static final String OFF_VALUE = "0";

    public SwitchConfig2(String group, String key, boolean defaultValue) {
        super(group, key, toSwitchValue(defaultValue));
    }

    public static boolean parseSwitch(String value) {
        final IpChange $ipChange = SwitchConfig2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83012")) {
            return (boolean) $ipChange.ipc$dispatch("83012", new Object[]{value});
        }
        // Values such as "true" or "0" read as off, since neither equals ON_VALUE.
        return StringUtils2.equalsIgnoreNull(value, ON_VALUE);
    }

    public boolean isOn() {
        final IpChange $ipChange = SwitchConfig2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83005")) {
            return (boolean) $ipChange.ipc$dispatch("83005", new Object[]{this});
        }
        // Caching comes from CachedOrangeConfig, so the switch keeps the first non-null value it
        // reads for the object's lifetime.
        return parseSwitch(getValue());
    }

    public static String toSwitchValue(boolean value) {
        final IpChange $ipChange = SwitchConfig2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "82993")) {
            return (String) $ipChange.ipc$dispatch("82993", new Object[]{value});
        }
        // Example: a default of true is stored as "1", so with no stored entry isOn returns true.
        return value ? ON_VALUE : OFF_VALUE;
    }
}
