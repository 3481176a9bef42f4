/*
 * Mirrors a whole Orange group, limited to the keys named in the defaults map, into one JSON
 * string stored in Hawk under "group.combine". On each change notification for the group,
 * syncCombined asks Orange for every default key and writes the resulting JSON object; loadAll
 * parses the stored string back into a new map. When nothing is stored yet, the defaults
 * serialized to JSON are the fallback, so loadAll then yields the default entries. Only keys
 * present in defaults are fetched, so other keys in the group are ignored.
 */
package me.ele.config.orange;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class OrangeConfigsHelper {
    private static transient IpChange $ipChange;

    private static final String TAG = "OrangeConfigsHelper";

    protected final String group;
    /**
     * Serves both as the list of keys to fetch and as the fallback values; loadAll returns this
     * same map object when parsing fails, so a caller changing that result changes the defaults
     * too.
     */
    protected final Map<String, String> defaults;

    static {
        ReportUtil.addClassCallTime(-118785479);
    }

    public OrangeConfigsHelper(
            final String group,
            final Map<String, String> defaults) {
        this.group = group;
        this.defaults = defaults;

        final OrangeConfigsHelper helper = this;
        OrangeConfig.getInstance().registerListener(new String[]{group},
                (s, map) -> helper.onConfigChanged(s, map), true);
    }

    private void onConfigChanged(String s, Map map) {
        final IpChange $ipChange = OrangeConfigsHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "62252")) {
            $ipChange.ipc$dispatch("62252", new Object[]{this, s, map});
            return;
        }
        syncCombined();
    }

    /**
     * Holds the instance lock, so it cannot run while syncCombined of the same instance is
     * fetching and writing.
     */
    public synchronized Map<String, String> loadAll() {
        final IpChange $ipChange = OrangeConfigsHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "62535")) {
            return (Map<String, String>) $ipChange.ipc$dispatch("62535", new Object[]{this});
        }
        String combineValue = readCombined();
        // jsonObject stays null when parsing throws, and that case falls back to defaults.
        JSONObject jsonObject = null;
        try {
            jsonObject = JSON.parseObject(combineValue);
        } catch (Exception e) {
            Log.w(TAG, "parseObject failed, e=" + e);
        }
        if (jsonObject != null) {
            Map<String, String> newMap = new HashMap<>();
            for (Map.Entry entry : jsonObject.entrySet()) {
                // String.valueOf turns each JSON value into text, so a number 5 becomes "5" and a
                // JSON null becomes "null".
                newMap.put((String) entry.getKey(), String.valueOf(entry.getValue()));
            }
            return newMap;
        } else {
            return defaults;
        }
    }

    private synchronized void syncCombined() {
        final IpChange $ipChange = OrangeConfigsHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "62261")) {
            $ipChange.ipc$dispatch("62261", new Object[]{this});
            return;
        }
        OrangeConfig orangeConfig = OrangeConfig.getInstance();
        // combineValue stays null if building the JSON throws; then nothing is written and the
        // previously stored string is kept.
        String combineValue = null;
        try {
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, String> entry : defaults.entrySet()) {
                // Each key is fetched with its own default, so defaults {"a":"1"} with Orange
                // holding a="2" stores {"a":"2"}, and with Orange lacking a stores {"a":"1"}.
                String value = orangeConfig.getConfig(group, entry.getKey(), entry.getValue());
                jsonObject.put(entry.getKey(), value);
            }
            combineValue = jsonObject.toJSONString();
        } catch (Exception e) {
            Log.w(TAG, "update exception e=" + e);
        }
        if (combineValue != null) {
            String combinedKey = combinedKey();
            boolean ret = writeString(combinedKey, combineValue);
            Log.i(TAG, "write key=" + combinedKey + " combineValue=" + combineValue + " ret=" + ret);
        }
    }

    private String readCombined() {
        final IpChange $ipChange = OrangeConfigsHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "62529")) {
            return (String) $ipChange.ipc$dispatch("62529", new Object[]{this});
        }
        String key = combinedKey();
        // The fallback is the defaults serialized to JSON, e.g. {"a":"1"}; if serialization throws
        // it stays null and is passed to Hawk as the default unchanged.
        String defaultValue = null;
        try {
            defaultValue = JSON.toJSONString(defaults);
        } catch (Exception e) {
            Log.w(TAG, "toJSONString failed, e=" + e);
        }
        String value = readString(key, defaultValue);
        Log.i(TAG, "read key=" + key + " value=" + value);
        return value;
    }

    private String combinedKey() {
        final IpChange $ipChange = OrangeConfigsHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "62218")) {
            return (String) $ipChange.ipc$dispatch("62218", new Object[]{this});
        }
        // One storage key per group: group "home" uses "home.combine", the same key an
        // OrangeConfigHelper for group "home" and key "combine" would build.
        return group + ".combine";
    }

    private String readString(String key, String defaultValue) {
        final IpChange $ipChange = OrangeConfigsHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "62239")) {
            return (String) $ipChange.ipc$dispatch("62239", new Object[]{this, key, defaultValue});
        }
        return Hawk.get(key, defaultValue);
    }

    private boolean writeString(String key, String value) {
        final IpChange $ipChange = OrangeConfigsHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "62258")) {
            return (boolean) $ipChange.ipc$dispatch("62258", new Object[]{this, key, value});
        }
        // A failing put is logged and reported as false, so a change notification does not fail
        // because of storage.
        try {
            return Hawk.put(key, value);
        } catch (Exception e) {
            Log.w(TAG, "put exception e=" + e);
            return false;
        }
    }
}
