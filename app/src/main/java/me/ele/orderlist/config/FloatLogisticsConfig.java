/*
 * Wraps the remote switch named "eleme_orderlist_float_logistics" and read under key
 * "is_downgrade", with false passed to SwitchConfig2 as its default. buildKey hands out one shared
 * instance, and isEnabled reports the switch through the inherited isOn.
 */
package me.ele.orderlist.config;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.orangeconfig.SwitchConfig2;

public class FloatLogisticsConfig extends SwitchConfig2 {
    private static transient IpChange $ipChange;
    private static final String CONFIG_NAME = "eleme_orderlist_float_logistics";
    private static final String DOWNGRADE_KEY = "is_downgrade";
    private static final boolean DOWNGRADE_DEFAULT = false;

    public static FloatLogisticsConfig buildKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1850")) {
            return (FloatLogisticsConfig)ipChange.ipc$dispatch("1850", new Object[0]);
        }
        return Holder.INSTANCE;
    }

    /**
     * The constructor is private, so Holder's instance is the only one.
     */
    private FloatLogisticsConfig() {
        super(CONFIG_NAME, DOWNGRADE_KEY, DOWNGRADE_DEFAULT);
    }

    public boolean isEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1854")) {
            return ((Boolean)ipChange.ipc$dispatch("1854", new Object[]{this})).booleanValue();
        }
        return isOn();
    }

    /**
     * Holder is loaded, and the instance built, on the first buildKey call rather than when the
     * outer class loads.
     */
    private static final class Holder {
        private static final FloatLogisticsConfig INSTANCE = new FloatLogisticsConfig();
    }
}
