/*
 * Mirrors a whole Orange config group into one Hawk entry, stored as a JSON object under
 * "group.combine". On each change notification for the group, writeCombined asks OrangeConfig for
 * every key listed in the defaults map, using each default as the fallback, and stores the
 * combined JSON. getConfigs reads that string back and parses it into a fresh map of strings. Only
 * keys named in defaults are ever written. When nothing is stored yet, the read falls back to the
 * defaults serialized as JSON, and when parsing fails or yields null, the defaults map itself is
 * returned.
 */
package me.ele.orangeconfig;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.log.LogUtil2;

public class OrangeConfigsHelper {
    private static transient IpChange $ipChange;
    private static final String TAG = "OrangeConfigsHelper";

    protected final String group;
    /**
     * Supplies both the key list and the fallback values; writeCombined iterates its entries, so
     * its keys define what the stored snapshot contains.
     */
    protected final Map<String, String> defaults;

    public OrangeConfigsHelper(String group, Map<String, String> defaults) {
        this.group = group;
        this.defaults = defaults;
        OrangeConfig.getInstance().registerListener(new String[]{group},
                                                    (keysChanged, configs) -> onConfigChanged(keysChanged,
                                                                                              configs),
                                                    true);
    }

    private void onConfigChanged(String keysChanged, Map configs) {
        final IpChange $ipChange = OrangeConfigsHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83030")) {
            $ipChange.ipc$dispatch("83030", new Object[]{this, keysChanged, configs});
            return;
        }
        // The changed keys and configs are ignored; the full snapshot is rebuilt from
        // OrangeConfig.
        writeCombined();
    }

    public synchronized Map<String, String> getConfigs() {
        final IpChange $ipChange = OrangeConfigsHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83393")) {
            return (Map) $ipChange.ipc$dispatch("83393", new Object[]{this});
        }
        String str = readCombined();
        JSONObject json = null;
        try {
            // A parse exception is logged and leaves json null, so the caller gets the defaults
            // instead of an exception.
            json = JSON.parseObject(str);
        } catch (Exception e) {
            //避免致命错误
            LogUtil2.warn(TAG, "parseObject failed, e=" + e);
        }
        if (json != null) {
            Map<String, String> map = new HashMap<>();
            for (Map.Entry entry : json.entrySet()) {
                // Values pass through String.valueOf, so numbers become their text and a JSON null
                // becomes "null"; for example, {"a":1} gives a mapped to "1".
                map.put((String) entry.getKey(), String.valueOf(entry.getValue()));
            }
            return map;
        }
        // This is the same defaults instance, not a copy, so changing the returned map changes
        // defaults.
        return defaults;
    }

    private synchronized void writeCombined() {
        final IpChange $ipChange = OrangeConfigsHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83041")) {
            $ipChange.ipc$dispatch("83041", new Object[]{this});
            return;
        }
        final OrangeConfig orange = OrangeConfig.getInstance();
        // Stays null if building the JSON throws; in that case nothing is written and the
        // previously stored snapshot remains.
        String combineValue = null;
        try {
            JSONObject json = new JSONObject();
            for (Map.Entry<String, String> entry : defaults.entrySet()) {
                // Each key is fetched separately with its default as the fallback, so a key absent
                // from OrangeConfig is stored with its default value.
                String value = orange.getConfig(group, entry.getKey(), entry.getValue());
                json.put(entry.getKey(), value);
            }
            combineValue = json.toJSONString();
        } catch (Exception e) {
            LogUtil2.warn(TAG, "update exception e=" + e);
        }
        if (combineValue != null) {
            String key = combineKey();
            boolean ret = writeCache(key, combineValue);
            LogUtil2.info(TAG, "write key=" + key + " combineValue=" + combineValue + " ret=" + ret);
        }
    }

    private String readCombined() {
        final IpChange $ipChange = OrangeConfigsHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83382")) {
            return (String) $ipChange.ipc$dispatch("83382", new Object[]{this});
        }
        String key = combineKey();
        String defaultValue = null;
        try {
            // The serialized defaults are the fallback used when no snapshot is stored yet. If
            // serializing throws, the fallback is null and getConfigs ends up returning defaults.
            defaultValue = JSON.toJSONString(defaults);
        } catch (Exception e) {
            //避免致命错误
            LogUtil2.warn(TAG, "toJSONString failed, e=" + e);
        }
        String value = readCache(key, defaultValue);
        LogUtil2.info(TAG, "read key=" + key + " value=" + value);
        return value;
    }

    private String combineKey() {
        final IpChange $ipChange = OrangeConfigsHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "82997")) {
            return (String) $ipChange.ipc$dispatch("82997", new Object[]{this});
        }
        // Example: group "home" gives "home.combine".
        return group + ".combine";
    }

    private String readCache(String key, String defaultValue) {
        final IpChange $ipChange = OrangeConfigsHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83014")) {
            return (String) $ipChange.ipc$dispatch("83014", new Object[]{this, key, defaultValue});
        }
        // Not synchronized itself, but its only caller path runs through getConfigs, which is
        // synchronized on the instance.
        return Hawk.get(key, defaultValue);
    }

    private boolean writeCache(String key, String value) {
        final IpChange $ipChange = OrangeConfigsHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83037")) {
            return (boolean) $ipChange.ipc$dispatch("83037", new Object[]{this, key, value});
        }
        try {
            // Exceptions from Hawk are logged and turned into false; the only caller,
            // writeCombined, is synchronized on the instance.
            return Hawk.put(key, value);
        } catch (Exception e) {
            LogUtil2.warn(TAG, "put exception e=" + e);
            return false;
        }
    }
}
