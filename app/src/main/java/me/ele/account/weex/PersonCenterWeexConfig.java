/*
 * Reads two personal-center settings from remote config through PersonalCenterUtil. One is whether
 * to use the Weex container, which is read once and then kept in a static. The other is the Weex
 * page address, which is read on every call and has a built-in fallback.
 */
package me.ele.account.weex;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.account.utils.PersonalCenterUtil;
import me.ele.base.log.LogUtil2;

public class PersonCenterWeexConfig {

    private static transient IpChange $ipChange;
    private static final String moduleName = "PersonCenter";
    private static final String configNamespace = "PersonCenterEConfig";
    private static final String configGroup = "android_ele_person";
    private static final String useWeexKey = "useWeex";
    private static final String weexPageUrlKey = "weexPageUrl";
    private static final String defaultWeexPageUrl =
            "https://portal.example/app/takeout/personal/home?wh_weex=true&weex_mode=dom&tms_force=true&wx_navbar_hidden=true&_wx_statusbar_hidden=true";

    // Read once from the remote config and cached afterwards
    private static Boolean useWeexContainer;

    private PersonCenterWeexConfig() {
    }

    /**
     * Returns true only when the config value under useWeexKey equals "1". The default passed in
     * is "1", so a missing value counts as true. The first result is stored in useWeexContainer
     * and returned on every later call, so config changes after that are not seen.
     */
    public static boolean isUseWeexContainer() {
        IpChange ipchange = $ipChange;
        // When AndroidInstantRuntime supports this method id, the call is handed to ipc$dispatch
        // and the body below is skipped; the same pattern opens every method in these classes.
        if (AndroidInstantRuntime.support(ipchange, "52252")) {
            return ((Boolean) ipchange.ipc$dispatch("52252", new Object[0]))
                    .booleanValue();
        }
        if (useWeexContainer == null) {
            useWeexContainer = "1".equals(PersonalCenterUtil.getPersonCenterConfig(configGroup, useWeexKey, "1"));
        }
        LogUtil2.verbose(configNamespace, "isUseWeexContainer: " + useWeexContainer);
        return useWeexContainer;
    }

    /**
     * Reads the address fresh on each call. A null or empty config value falls back to
     * defaultWeexPageUrl, so this body never returns an empty string.
     */
    public static String getWeexPageUrl() {
        IpChange ipchange = $ipChange;
        if (AndroidInstantRuntime.support(ipchange, "52250")) {
            return (String) ipchange.ipc$dispatch("52250", new Object[0]);
        }
        String url = PersonalCenterUtil.getPersonCenterConfig(configGroup, weexPageUrlKey, defaultWeexPageUrl);
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        return defaultWeexPageUrl;
    }
}
