/*
 * Adds the WVDevelopTool plugin to WindVane's plugin manager under the name WVDevelopTool, with a
 * static flag so that repeated calls do nothing.
 */
package me.ele.component.webcontainer.plugin;

import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.api.WVDevelopTool;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class WVDevelopToolRegistrar {
    private static transient IpChange $ipChange;
    /**
     * Read and written only inside the synchronized method, so the class lock keeps concurrent
     * callers from registering twice.
     */
    private static boolean registered;

    // Registers the develop tool plugin at most once.
    public static synchronized void registerDevelopTool() {
        // When AndroidInstantRuntime supports this id, registration is skipped entirely and the
        // flag is left unchanged.
        if (AndroidInstantRuntime.support($ipChange, "66352")) {
            $ipChange.ipc$dispatch("66352", new Object[0]);
        } else if (!registered) {
            WVPluginManager.registerPlugin("WVDevelopTool", WVDevelopTool.class);
            // The flag is set only after registerPlugin returns, so if registration throws, a
            // later call tries again.
            registered = true;
        }
    }
}
