/*
 * Wraps the remote switch named "eleme_orderlist_screen_layout_changed" and read under key
 * "is_downgrade", with false as its default. buildKey returns the single shared instance, and
 * isEnabled forwards to the inherited isOn.
 */
package me.ele.orderlist.config;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.orangeconfig.SwitchConfig2;

public class ScreenLayoutConfig extends SwitchConfig2 {
    private static transient IpChange $ipChange;
    private static final String CONFIG_NAME = "eleme_orderlist_screen_layout_changed";
    private static final String DOWNGRADE_KEY = "is_downgrade";
    private static final boolean DOWNGRADE_DEFAULT = false;

    public static ScreenLayoutConfig buildKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1846")) {
            return (ScreenLayoutConfig)ipChange.ipc$dispatch("1846", new Object[0]);
        }
        return Holder.INSTANCE;
    }

    /**
     * Only Holder calls this constructor, so no second instance can exist.
     */
    private ScreenLayoutConfig() {
        super(CONFIG_NAME, DOWNGRADE_KEY, DOWNGRADE_DEFAULT);
    }

    public boolean isEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1848")) {
            return ((Boolean)ipChange.ipc$dispatch("1848", new Object[]{this})).booleanValue();
        }
        return isOn();
    }

    /**
     * The instance is created lazily when buildKey first touches Holder.
     */
    private static final class Holder {
        private static final ScreenLayoutConfig INSTANCE = new ScreenLayoutConfig();
    }
}
