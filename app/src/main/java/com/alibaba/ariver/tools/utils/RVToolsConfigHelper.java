/*
 * Reads a JSON config object by key and decides from its blacklist, whitelist and enable fields
 * whether a module is on. Any failure gives null or false.
 */
package com.alibaba.ariver.tools.utils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.fastjson.JSONObject;

public class RVToolsConfigHelper {


    public static JSONObject getCommonConfig(String key) {
        try {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            return configService.getConfigJSONObject(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isEnable(String key, String module) {
        return isEnable(getCommonConfig(key), module);
    }

    public static boolean isEnable(JSONObject config, String module) {
        try {
            // Both lists are matched by substring, and the blacklist wins. With blacklist "a,b"
            // and whitelist "b", module b is off, while module c falls back to the enable field.
            String blackList = config.getString("blacklist");
            String whiteList = config.getString("whitelist");
            // A null config, or an enable key whose missing value cannot unbox, throws here before
            // the lists are checked, so the catch returns false even for a whitelisted module.
            boolean enable = config.getBoolean("enable");

            // 如果在黑名单里面，则不开启
            if (blackList != null && blackList.contains(module)) {
                return false;
            }
            // 如果在白名单里面，则开启
            if (whiteList != null && whiteList.contains(module)) {
                return true;
            }
            // 按照enable 返回结果
            if (enable) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
