/*
 * Reads three boolean feature flags from the Orange remote config group android_ele_wm_config. A
 * flag is on only when its stored string is exactly "1". async_exposure and async_image default to
 * "" when absent, so they read as off. disable_sync defaults to "1", so sync counts as disabled
 * unless the config stores another value.
 */
package me.ele.shopdetailv2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OrangeConfig;

public class OrangeSwitches {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-72765860);
    }

    private static final String CONFIG_GROUP = "android_ele_wm_config";
    private static final String DISABLE_SYNC_KEY = "disable_sync";

    public static boolean isAsyncExposureEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1541")) {
            return ((Boolean)ipChange.ipc$dispatch("1541", new Object[0])).booleanValue();
        }

        String asyncExposure = OrangeConfig.getInstance().getConfig(CONFIG_GROUP, "async_exposure", "");
        // Only the exact string "1" turns the flag on; "true", " 1" or "01" all read as off.
        return "1".equals(asyncExposure);
    }

    public static boolean isAsyncImageEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1554")) {
            return ((Boolean)ipChange.ipc$dispatch("1554", new Object[0])).booleanValue();
        }

        String asyncImage = OrangeConfig.getInstance().getConfig(CONFIG_GROUP, "async_image", "");
        return "1".equals(asyncImage);
    }
    
    public static boolean isSyncDisabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1565")) {
            return ((Boolean)ipChange.ipc$dispatch("1565", new Object[0])).booleanValue();
        }

        // With the default "1", a missing key gives true; the string "0" gives false.
        String disableSync = OrangeConfig.getInstance().getConfig(CONFIG_GROUP, DISABLE_SYNC_KEY, "1");
        return "1".equals(disableSync);
    }
}
