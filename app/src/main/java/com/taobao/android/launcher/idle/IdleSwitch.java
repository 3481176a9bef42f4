/*
 * Reports whether the idle switch is open, based on one launcher config string.
 */
package com.taobao.android.launcher.idle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.altriax.launcher.common.LauncherConfig;

/**
 * Idle开关
 */
public class IdleSwitch {
    private static transient IpChange $ipChange;

    IdleSwitch() {
    }

    static boolean isSwitchOpen() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "230460")) {
            return ((Boolean) ipChange.ipc$dispatch("230460", new Object[0])).booleanValue();
        }
        // The switch is open for any value other than exactly "1", including null.
        return !"1".equals(LauncherConfig.getString("boost_external_link_host_long_link_downgrade"));
    }
}
