/*
 * Reads a string setting from JarvisTools, putting the shared static prefix in front of the given
 * config name before the lookup. It returns null when either argument is empty, when no value is
 * found, or when converting the value to text fails.
 */
package me.ele.component.complexpage.request;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.jvsabtest.JarvisTools;
import me.ele.wm.utils.ApiMonitorLogger;

public class JarvisConfig {
    public static String configPrefix = "Android_complex_change_lmagex_";

    public JarvisConfig() {
    }

    public String getConfig(String configName, String key) {
        IpChange change = $ipChange;
        // When $ipChange supports this id, the whole call goes to ipc$dispatch and its result is
        // returned instead of running the body below.
        if (AndroidInstantRuntime.support(change, "31539")) {
            return (String)change.ipc$dispatch("31539", new Object[]{this, configName, key});
        } else if (!TextUtils.isEmpty(configName) && !TextUtils.isEmpty(key)) {
            // Example: configName "x" becomes configPrefix + "x"; configPrefix is a public
            // non-final static, so changing it redirects every later lookup.
            configName = configPrefix + configName;
            Object value = JarvisTools.getValueNew(configName, key, null);
            if (value != null) {
                try {
                    // A failing toString is logged and falls through to the null return rather
                    // than propagating.
                    return value.toString();
                } catch (Throwable e) {
                    ApiMonitorLogger.logLogicException("JarvisLmagexConfig#getConfig", e);
                }
            }

            return null;
        } else {
            return null;
        }
    }

    private static transient IpChange $ipChange;
}
