/*
 * Holds one lazily created FloatLogisticsSwitch that reads the "is_downgrade" entry of the
 * "eleme_orderlist_float_logistics" configuration through SwitchConfig. buildKey returns the
 * holder's instance, which the JVM creates once, on first access and thread-safely. isEnabled
 * forwards to SwitchConfig unless the call is dispatched through $ipChange.
 */
package me.ele.orderlist.config;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.config.orange.SwitchConfig;

/**
 * 物流模块降级开关
 */
public class FloatLogisticsSwitch extends SwitchConfig {
    private static transient IpChange $ipChange;

    private static final String SWITCH_NAME = "eleme_orderlist_float_logistics";

    private static final String DOWNGRADE_KEY = "is_downgrade";
    private static final boolean DEFAULT_DOWNGRADE = false;

    public static FloatLogisticsSwitch buildKey() {
        final IpChange $ipChange = FloatLogisticsSwitch.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "37294")) {
            return (FloatLogisticsSwitch) $ipChange.ipc$dispatch("37294", new Object[0]);
        }
        return FloatLogisticsHolder.INSTANCE;
    }

    private FloatLogisticsSwitch() {
        // Passes the switch name, the key and a default of false to SwitchConfig; the private
        // constructor means only the holder makes an instance.
        super(SWITCH_NAME, DOWNGRADE_KEY, DEFAULT_DOWNGRADE);
    }

    public boolean isEnabled() {
        final IpChange $ipChange = FloatLogisticsSwitch.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "37300")) {
            return (boolean) $ipChange.ipc$dispatch("37300", new Object[]{this});
        }
        return super.isEnabled();
    }

    /**
     * Loaded only when buildKey first reads INSTANCE, so the switch is not built before it is
     * needed.
     */
    private static final class FloatLogisticsHolder {
        private static final FloatLogisticsSwitch INSTANCE;
        static {
            com.taobao.codetrack.sdk.util.ReportUtil.addClassCallTime(-243529146);
            INSTANCE = new FloatLogisticsSwitch();
        }
    }
    static {
        com.taobao.codetrack.sdk.util.ReportUtil.addClassCallTime(2086486142);
    }
}
