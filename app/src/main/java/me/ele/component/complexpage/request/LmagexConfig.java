/*
 * Reads a string setting for the complex-page module from JarvisTools. The key group is
 * CONFIG_PREFIX plus the module and the key inside it is the name. getConfig returns null when
 * either argument is empty, when no value is stored, or when turning the value into text throws,
 * and it logs that last failure through WmMonitorUtils.
 */
package me.ele.component.complexpage.request;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.jvsabtest.JarvisTools;
import me.ele.wm.utils.WmMonitorUtils;

public class LmagexConfig {
    private static transient IpChange $ipChange;

    /**
     * Joined in front of the module to form the key group, for example module "home" gives
     * "Android_complex_change_lmagex_home".
     */
    public static String CONFIG_PREFIX = "Android_complex_change_lmagex_";

    public String getConfig(String module, String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35919")) {
            return (String) ipChange.ipc$dispatch("35919", new Object[]{this, module, name});
        } else if (TextUtils.isEmpty(module) || TextUtils.isEmpty(name)) {
            return null;
        } else {
            // null is passed as the default, so an unset key reaches the null return below.
            Object value = JarvisTools.getValueNew(CONFIG_PREFIX + module, name, null);
            if (value != null) {
                try {
                    return value.toString();
                } catch (Throwable t) {
                    // The failure is logged and the method falls through to return null rather
                    // than throwing to the caller.
                    WmMonitorUtils.logLogicMonitorError("JarvisLmagexConfig#getConfig", t);
                }
            }
            return null;
        }
    }

}
