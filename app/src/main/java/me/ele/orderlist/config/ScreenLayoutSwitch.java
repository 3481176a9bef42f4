/*
 * Holds one lazily created ScreenLayoutSwitch that reads the "is_downgrade" entry of the
 * "eleme_orderlist_screen_layout_changed" configuration through SwitchConfig. buildKey returns the
 * holder's instance, which the JVM creates once, on first access and thread-safely. isEnabled
 * forwards to SwitchConfig unless the call is dispatched through $ipChange.
 */
package me.ele.orderlist.config;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.config.orange.SwitchConfig;

/**
 * 屏幕大小改变降级开关
 */
public class ScreenLayoutSwitch extends SwitchConfig {
    private static transient IpChange $ipChange;

    private static final String SWITCH_NAME = "eleme_orderlist_screen_layout_changed";

    private static final String DOWNGRADE_KEY = "is_downgrade";
    private static final boolean DEFAULT_DOWNGRADE = false;

    public static ScreenLayoutSwitch buildKey() {
        final IpChange $ipChange = ScreenLayoutSwitch.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "37277")) {
            return (ScreenLayoutSwitch) $ipChange.ipc$dispatch("37277", new Object[0]);
        }
        return ScreenLayoutHolder.INSTANCE;
    }

    private ScreenLayoutSwitch() {
        // Passes the switch name, the key and a default of false to SwitchConfig; the private
        // constructor means only the holder makes an instance.
        super(SWITCH_NAME, DOWNGRADE_KEY, DEFAULT_DOWNGRADE);
    }

    public boolean isEnabled() {
        final IpChange $ipChange = ScreenLayoutSwitch.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "37283")) {
            return (boolean) $ipChange.ipc$dispatch("37283", new Object[]{this});
        }
        return super.isEnabled();
    }

    /**
     * Loaded only when buildKey first reads INSTANCE, so the switch is not built before it is
     * needed.
     */
    private static final class ScreenLayoutHolder {
        private static final ScreenLayoutSwitch INSTANCE;
        static {
            com.taobao.codetrack.sdk.util.ReportUtil.addClassCallTime(-1494703287);
            INSTANCE = new ScreenLayoutSwitch();
        }
    }
    static {
        com.taobao.codetrack.sdk.util.ReportUtil.addClassCallTime(-1384764581);
    }
}
