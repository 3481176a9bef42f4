/*
 * Holds static UEF feature switches in a string map, plus a set of business names that observers
 * should not receive. setConfig merges a JSON object into the map key by key; when it has the
 * black-list key, that value is also parsed as a JSON array into the set. Each public reader and
 * setConfig first run init, which creates the map if needed and puts uef_switch as "1".
 */
package com.ralrolia.android.uef.config;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * UEF特性开关
 */
public class Switcher {
    private static transient IpChange $ipChange;
    public static final String UEF_CONFIG_SWITCH = "uef_switch";
    public static final String UEF_CONFIG_EVENT_LISTENER_BLACK_LIST = "uef_event_listener_blackbizlist";
    /**
     * Returned directly by getUefObserverBlackList, so callers see later changes to its contents.
     */
    private static Set<String> uefObserverBlackList = new HashSet<>();

    private static Map<String, String> uefConfig;

    private static synchronized void init() {
        if (AndroidInstantRuntime.support($ipChange, "93717")) {
            $ipChange.ipc$dispatch("93717", new Object[0]);
            return;
        }
        // The map is created lazily under the class lock, but the put below runs on every call.
        if (uefConfig == null) {
            uefConfig = new HashMap();
        }
        uefConfig.put(UEF_CONFIG_SWITCH, "1");
    }

    public static boolean isSwitchEnable(String key) {
        if (AndroidInstantRuntime.support($ipChange, "93723")) {
            return ((Boolean) $ipChange.ipc$dispatch("93723", new Object[]{key})).booleanValue();
        }
        init();
        // False for a missing key or for any value other than the exact string "1", such as
        // "true".
        if (uefConfig == null || uefConfig.isEmpty()) {
            return false;
        }
        return "1".equals(uefConfig.get(key));
    }

    public static void setConfig(String config) {
        if (AndroidInstantRuntime.support($ipChange, "93747")) {
            $ipChange.ipc$dispatch("93747", new Object[]{config});
            return;
        }
        init();
        // Keys absent from the new config keep their earlier values, since the map is merged
        // rather than replaced.
        parseConfig(config);
    }

    /**
     * 设置observer的biz黑名单，内容为JSON数组
     */
    public static void setUefObserverBlackList(String s) {
        if (AndroidInstantRuntime.support($ipChange, "93761")) {
            $ipChange.ipc$dispatch("93761", new Object[]{s});
            return;
        }
        // A blank argument keeps the current set, while a non-blank one replaces it completely and
        // skips blank items. For example, ["a","","b"] leaves {a, b}.
        if (StringUtils.isNotBlank(s)) {
            uefObserverBlackList.clear();
            JSONArray jsonArray = JSONArray.parseArray(s);
            for (int index = 0; index < jsonArray.size(); index++) {
                String item = jsonArray.getString(index);
                if (StringUtils.isNotBlank(item)) {
                    uefObserverBlackList.add(item);
                }
            }
        }
    }

    public static Set<String> getUefObserverBlackList() {
        if (AndroidInstantRuntime.support($ipChange, "93709")) {
            return (Set) $ipChange.ipc$dispatch("93709", new Object[0]);
        }
        init();
        return uefObserverBlackList;
    }

    private static void parseConfig(String value) {
        if (AndroidInstantRuntime.support($ipChange, "93737")) {
            $ipChange.ipc$dispatch("93737", new Object[]{value});
            return;
        }
        if (StringUtils.isNotBlank(value)) {
            JSONObject json = JSON.parseObject(value);
            // Each non-blank key is stored as its string value. For example, {"x":"1","y":"0"}
            // makes isSwitchEnable("x") true and isSwitchEnable("y") false.
            for (String key : json.keySet()) {
                if (StringUtils.isNotBlank(key)) {
                    uefConfig.put(key, json.getString(key));
                    if (UEF_CONFIG_EVENT_LISTENER_BLACK_LIST.equals(key) && StringUtils.isNotBlank(json.getString(key))) {
                        setUefObserverBlackList(json.getString(key));
                    }
                }
            }
        }
    }

}
