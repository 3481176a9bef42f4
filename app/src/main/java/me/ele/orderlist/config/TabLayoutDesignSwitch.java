/*
 * Holds one lazily created TabLayoutDesignSwitch that reads the "use_design" entry of the
 * "eleme_orderlist_tablayout_design" configuration through SwitchConfig. buildKey returns the
 * holder's instance, which the JVM creates once, on first access and thread-safely. isEnabled
 * forwards to SwitchConfig unless the call is dispatched through $ipChange.
 */
package me.ele.orderlist.config;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.config.orange.SwitchConfig;

/**
 * 新设计开关。
 */
public class TabLayoutDesignSwitch extends SwitchConfig {
    private static transient IpChange $ipChange;
    // 配置名称
    private static final String SWITCH_NAME = "eleme_orderlist_tablayout_design";
    // 是否使用新设计版本
    private static final String USE_DESIGN_KEY = "use_design";
    private static final boolean DEFAULT_USE_DESIGN = false;

    public static TabLayoutDesignSwitch buildKey() {
        final IpChange $ipChange = TabLayoutDesignSwitch.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "37293")) {
            return (TabLayoutDesignSwitch) $ipChange.ipc$dispatch("37293", new Object[0]);
        }
        return TabLayoutHolder.INSTANCE;
    }

    private TabLayoutDesignSwitch() {
        // Passes the switch name, the use_design key and a default of false to SwitchConfig; the
        // private constructor means only the holder makes an instance.
        super(SWITCH_NAME, USE_DESIGN_KEY, DEFAULT_USE_DESIGN);
    }

    public boolean isEnabled() {
        final IpChange $ipChange = TabLayoutDesignSwitch.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "37297")) {
            return (boolean) $ipChange.ipc$dispatch("37297", new Object[]{this});
        }
        return super.isEnabled();
    }

    /**
     * Loaded only when buildKey first reads INSTANCE, so the switch is not built before it is
     * needed.
     */
    private static final class TabLayoutHolder {
        private static final TabLayoutDesignSwitch INSTANCE;
        static {
            com.taobao.codetrack.sdk.util.ReportUtil.addClassCallTime(-1498367097);
            INSTANCE = new TabLayoutDesignSwitch();
        }
    }
    static {
        com.taobao.codetrack.sdk.util.ReportUtil.addClassCallTime(-603271715);
    }
}
