/*
 * Reads the UI switch settings from the config proxy and decides, per app id, whether the UI is
 * enabled. getUIConfig parses a JSON object into a fresh instance on each call, using a built-in
 * default when the stored value is empty. enableUse applies the master switch first, then the
 * black list, then the white list, then the rule for ids starting with 20.
 */
package com.alibaba.lriver.config;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class LRiverUIConfig {

    private static transient IpChange $ipChange;

    /**
     * Master switch; enableUse returns false unless it equals yes, ignoring case.
     */
    public String enable;
    /**
     * Read from the whiteList key; an entry all matches every app id.
     */
    public JSONArray list;
    /**
     * Checked before the white list, so an id listed here is refused even if it is also
     * whitelisted.
     */
    public JSONArray blackList;

    /**
     * When yes, any app id starting with 20 is enabled even if it is absent from the white list.
     */
    public String enableBy20;

    /**
     * Builds a new instance from config on every call; returns null when no IConfigProxy is
     * registered or when the JSON parses to null or to an empty object.
     */
    public static LRiverUIConfig getUIConfig() {
        // When AndroidInstantRuntime supports this id, $ipChange handles the call instead of the
        // body below.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58726")) {
            return (LRiverUIConfig) ipChange.ipc$dispatch("58726", new Object[0]);
        }
        IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        if (configProxy != null) {
            String config = configProxy.getConfigsByGroupAndName(Constants.L_RIVER_GROUP, Constants.L_RIVER_UI, null);
            // An empty stored value falls back to everything enabled with empty lists.
            if (TextUtils.isEmpty(config)) {
                config = "{\"enable\":\"YES\",\"whiteList\":[],\"blackList\":[],\"enableBy20\":\"YES\"}";
            }
            JSONObject uiObject = JSONUtils.parseObject(config);
            if (uiObject != null && !uiObject.isEmpty()) {
                LRiverUIConfig uiConfig = new LRiverUIConfig();
                uiConfig.enable = JSONUtils.getString(uiObject, "enable");
                uiConfig.list = JSONUtils.getJSONArray(uiObject, "whiteList", null);
                uiConfig.blackList = JSONUtils.getJSONArray(uiObject, "blackList", null);
                uiConfig.enableBy20 = JSONUtils.getString(uiObject, "enableBy20");
                return uiConfig;
            }
        }
        return null;
    }

    public static boolean enableUse(String appId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58719")) {
            return (Boolean) ipChange.ipc$dispatch("58719", new Object[]{appId});
        }
        LRiverUIConfig uiConfig = getUIConfig();
        if (uiConfig == null) {
            return false;
        }
        if (!"yes".equalsIgnoreCase(uiConfig.enable)) {
            // Turn off the black and white list switch
            return false;
        }
        if (TextUtils.isEmpty(appId)) {
            return false;
        }

        if (uiConfig.blackList != null && uiConfig.blackList.contains(appId)) {
            // match black list
            return false;
        }

        if (uiConfig.list != null && (uiConfig.list.contains("all") || uiConfig.list.contains(appId))) {
            // match white list
            return true;
        }

        // Example: with the built-in default, appId 2021001 is in neither list but starts with 20,
        // so it is enabled.
        if (appId.startsWith("20") && "yes".equalsIgnoreCase(uiConfig.enableBy20)) {
            return true;
        }

        return false;
    }
}
