/*
 * Turns a cached single-entry Orange value into an on/off switch encoded as "1" or "0". The
 * boolean default is encoded with toFlag before it reaches the parent, and isEnabled decodes the
 * cached value with isOn, so the switch reads storage once and keeps that answer.
 */
package me.ele.config.orange;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.StringUtils2;

@SuppressWarnings("unused")
public class SwitchConfig extends CachedOrangeConfig {
    private static transient IpChange $ipChange;

    public static final String ON = "1";
    public static final String OFF = "0";

    static {
        ReportUtil.addClassCallTime(-1275925612);
    }

    public SwitchConfig(
            final String group,
            final String key,
            final boolean defaultValue) {
        super(group, key, toFlag(defaultValue));
    }

    public boolean isEnabled() {
        final IpChange $ipChange = SwitchConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "62560")) {
            return (boolean) $ipChange.ipc$dispatch("62560", new Object[]{this});
        }
        return isOn(getValue());
    }

    public static boolean isOn(String value) {
        final IpChange $ipChange = SwitchConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "62571")) {
            return (boolean) $ipChange.ipc$dispatch("62571", new Object[]{value});
        }
        // Decides by comparing the value with ON ("1"); OrangeMapConfig.getBoolean uses this same
        // test, so both classes share one encoding.
        return StringUtils2.isEqual(value, ON);
    }

    public static String toFlag(boolean flag) {
        final IpChange $ipChange = SwitchConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "62553")) {
            return (String) $ipChange.ipc$dispatch("62553", new Object[]{flag});
        }
        // Produces the same literals as ON and OFF, so toFlag(true) gives "1", which isOn accepts.
        return flag ? "1" : "0";
    }
}
