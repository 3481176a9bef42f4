/*
 * Wraps the remote switch named "eleme_orderlist_tablayout_design", whose flag is read under key
 * "use_design" rather than "is_downgrade", with false as its default. buildKey returns the single
 * shared instance, and isEnabled reports the flag via the inherited isOn.
 */
package me.ele.orderlist.config;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.orangeconfig.SwitchConfig2;

public class TabLayoutDesignConfig extends SwitchConfig2 {
    private static transient IpChange $ipChange;
    private static final String CONFIG_NAME = "eleme_orderlist_tablayout_design";
    private static final String DOWNGRADE_KEY = "use_design";
    private static final boolean DOWNGRADE_DEFAULT = false;

    public static TabLayoutDesignConfig buildKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1849")) {
            return (TabLayoutDesignConfig)ipChange.ipc$dispatch("1849", new Object[0]);
        }
        return Holder.INSTANCE;
    }

    /**
     * The constructor is private, so the instance in Holder is the only one.
     */
    private TabLayoutDesignConfig() {
        super(CONFIG_NAME, DOWNGRADE_KEY, DOWNGRADE_DEFAULT);
    }

    public boolean isEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1852")) {
            return ((Boolean)ipChange.ipc$dispatch("1852", new Object[]{this})).booleanValue();
        }
        return isOn();
    }

    /**
     * Holder is loaded, and the instance created, only when buildKey first reads it.
     */
    private static final class Holder {
        private static final TabLayoutDesignConfig INSTANCE = new TabLayoutDesignConfig();
    }
}
