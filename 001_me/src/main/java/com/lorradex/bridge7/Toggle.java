/*
 * Holds a switch that ConfigDispatcher.apply sets from the config tool's Boolean answer. It is
 * read through isEnabled, which also requires AppConfig2 compliance.
 */
package com.lorradex.bridge7;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.init2.AppConfig2;
import com.lorradex.zs.VersionInfo;

@VersionInfo(values = {0, 1, 418, 57})
public class Toggle {
    // Hot-patch hook: when a patch is installed, calls are redirected to it
    private static transient IpChange $ipChange;

    // Defaults to false until setEnabled runs; being public, it can also be written directly.
    public static boolean enabled;

    public static void setEnabled(boolean enabled) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "200773")) {
            change.ipc$dispatch("200773", new Object[]{enabled});
        } else {
            Toggle.enabled = enabled;
        }
    }

    public static boolean isEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "200782")) {
            return (Boolean) change.ipc$dispatch("200782", new Object[0]);
        } else {
            // Checked on each call, so a stored true reads as false while AppConfig2 is
            // non-compliant, and reads true again once it is compliant.
            if (!AppConfig2.getInstance().isCompliant()) {
                return false;
            }
            return enabled;
        }
    }
}
