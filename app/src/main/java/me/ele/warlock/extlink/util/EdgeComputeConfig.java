/*
 * Serves feature switches, scroll-handling numbers and a gzip-compressed JSON rule list for edge
 * computing from one OrangeConfig namespace, with a SharedPreferences copy as fallback. The
 * constructor registers an update listener that rewrites all five keys into prefs. Every public
 * getter goes through getValue, which asks OrangeConfig first and reads prefs only when the remote
 * value is empty. Values are kept as strings and parsed on each read, so a malformed number or
 * rule list falls back to a default or null instead of throwing.
 */
package me.ele.warlock.extlink.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.android.lwalle.util.LegacyHelper;
import me.ele.base.BaseApplication;

public class EdgeComputeConfig {

    private static transient IpChange $ipChange;

    private final static String ORANGE_NAMESPACE = "android_extlink_edgecompute";
    private final static String SP_NAME = "ele_sp_extlink_edgecompute";

    private final static String KEY_ENABLE_SCROLL_HANDLER = "enableScrollHandler";
    private final static String KEY_ENABLE_LISTEN_DAI = "enableListenDAIAction";
    private final static String KEY_SCROLL_HANDLE_COUNT = "scrollHandleCount";
    private final static String KEY_SCROLL_HANDLE_CONFIG = "scrollHandleConfig";
    private final static String KEY_SCROLL_HANDLE_INTERVAL = "scrollHandleInterval";

    /**
     * Rule list used when neither source has one; getScrollHandleConfig unzips and parses it
     * exactly like a remote value.
     */
    private final static String DEFAULT_CONFIG_GZIP = "H4sIAAAAAAAEAIuuViqpLEhVslLy8UosKsssVtJRKkhMT/VLzAUJBgCZ8Y4pwZm5BTmpzl5AydSy1LwSqGxxclF+Tk58al6KUm0sAFd3R4dKAAAA";

    /**
     * Opened once in the constructor; within this class only the update listener writes to it.
     */
    private SharedPreferences prefs;

    public static EdgeComputeConfig getInstance() {
        if(AndroidInstantRuntime.support($ipChange,"148228")){
            return (EdgeComputeConfig)$ipChange.ipc$dispatch("148228",new Object[]{});
        }
        return SingletonHolder.INSTANCE;
    }

    private static final class SingletonHolder {
        private static final EdgeComputeConfig INSTANCE = new EdgeComputeConfig();
    }

    private EdgeComputeConfig() {
        prefs = BaseApplication.get().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        OrangeConfig.getInstance().registerListener(new String[]{ORANGE_NAMESPACE}, new OConfigListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onConfigUpdate(String namespace, Map<String, String> map) {
                if(AndroidInstantRuntime.support($ipChange,"148208")){
                    $ipChange.ipc$dispatch("148208", new Object[]{this,namespace, map});
                    return;
                }
                // Guards against callbacks for any other namespace so their values never reach
                // this cache.
                if (!ORANGE_NAMESPACE.equals(namespace)) {
                    return;
                }

                // Each update writes all five keys, putting in the built-in default where
                // OrangeConfig returns none, so after the first update prefs hold a full set. The
                // enable defaults here are "0", while the getters pass "false"; isFeatureEnabled
                // reads both as disabled.
                prefs.edit()
                        .putString(KEY_ENABLE_SCROLL_HANDLER, getOrangeValue(KEY_ENABLE_SCROLL_HANDLER, "0"))
                        .putString(KEY_ENABLE_LISTEN_DAI, getOrangeValue(KEY_ENABLE_LISTEN_DAI, "0"))
                        .putString(KEY_SCROLL_HANDLE_COUNT, getOrangeValue(KEY_SCROLL_HANDLE_COUNT, "8"))
                        .putString(KEY_SCROLL_HANDLE_CONFIG, getOrangeValue(KEY_SCROLL_HANDLE_CONFIG, DEFAULT_CONFIG_GZIP))
                        .putString(KEY_SCROLL_HANDLE_INTERVAL, getOrangeValue(KEY_SCROLL_HANDLE_INTERVAL, "2000"))
                        .apply();
            }
        }, true);
    }

    private String getOrangeValue(String key, String defaultValue) {
        if(AndroidInstantRuntime.support($ipChange,"148237")){
            return (String)$ipChange.ipc$dispatch("148237",new Object[]{this,key, defaultValue});
        }
        return OrangeConfig.getInstance().getConfig(ORANGE_NAMESPACE, key, defaultValue);
    }

    private String getLocalValue(String key, String defaultValue) {
        if(AndroidInstantRuntime.support($ipChange,"148243")){
            return (String)$ipChange.ipc$dispatch("148243",new Object[]{this,key, defaultValue});
        }
        return prefs.getString(key, defaultValue);
    }

    // Orange value first, falling back to the locally cached copy
    private String getValue(String key, String defaultValue) {
        if(AndroidInstantRuntime.support($ipChange,"148229")){
            return (String)$ipChange.ipc$dispatch("148229",new Object[]{this,key, defaultValue});
        }
        // Passing "" means a missing remote key and an empty remote value both fall through to the
        // cached copy.
        String value = getOrangeValue(key, "");
        return TextUtils.isEmpty(value) ? getLocalValue(key, defaultValue) : value;
    }

    private int getIntValue(String key, int defaultValue) {
        if(AndroidInstantRuntime.support($ipChange,"148232")){
            return (Integer)$ipChange.ipc$dispatch("148232",new Object[]{this,key, defaultValue});
        }
        // Example: "2000" gives 2000; "2s" throws NumberFormatException and returns defaultValue;
        // an empty value in both sources returns defaultValue without parsing.
        String value = getValue(key, "");
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    public boolean isValueEqual(String key, String value, String defaultValue) {
        if(AndroidInstantRuntime.support($ipChange,"148246")){
            return (Boolean)$ipChange.ipc$dispatch("148246",new Object[]{this,key, value, defaultValue});
        }
        // TextUtils.equals treats two nulls as equal and a null and a string as unequal, so a null
        // lookup never throws here.
        return TextUtils.equals(value, getValue(key, defaultValue));
    }

    public boolean isFeatureEnabled(String key, String defaultValue) {
        if(AndroidInstantRuntime.support($ipChange,"148249")){
            return (Boolean)$ipChange.ipc$dispatch("148249",new Object[]{this,key, defaultValue});
        }
        // Only the exact strings "0" and "false" disable a feature; "1", "true", "off" or "FALSE"
        // all count as enabled. With the key missing everywhere, the default is compared instead,
        // e.g. "false" gives disabled.
        if (isValueEqual(key, "0", defaultValue) || isValueEqual(key, "false", defaultValue)) {
            return false;
        }
        return true;
    }

    public int getScrollHandleInterval() {
        if(AndroidInstantRuntime.support($ipChange,"148262")){
            return (Integer)$ipChange.ipc$dispatch("148262",new Object[]{this});
        }
        // Same 2000 default as the listener writes, so missing and cached-default values agree.
        return getIntValue(KEY_SCROLL_HANDLE_INTERVAL, 2000);
    }

    public int getScrollHandleCount() {
        if(AndroidInstantRuntime.support($ipChange,"148260")){
            return (Integer)$ipChange.ipc$dispatch("148260",new Object[]{this});
        }
        return getIntValue(KEY_SCROLL_HANDLE_COUNT, 8);
    }

    public boolean isScrollHandlerEnabled() {
        if(AndroidInstantRuntime.support($ipChange,"148224")){
            return (Boolean)$ipChange.ipc$dispatch("148224",new Object[]{this});
        }
        return isFeatureEnabled(KEY_ENABLE_SCROLL_HANDLER, "false");
    }

    public boolean isListenDAIActionEnabled() {
        if(AndroidInstantRuntime.support($ipChange,"148218")){
            return (Boolean)$ipChange.ipc$dispatch("148218",new Object[]{this});
        }
        return isFeatureEnabled(KEY_ENABLE_LISTEN_DAI, "false");
    }

    public JSONArray getScrollHandleConfig() {
        if(AndroidInstantRuntime.support($ipChange,"148254")){
            return (JSONArray)$ipChange.ipc$dispatch("148254",new Object[]{this});
        }
        // Any gzip or JSON error is swallowed and null is returned, so callers must handle a null
        // array.
        String configStr = getValue(KEY_SCROLL_HANDLE_CONFIG, DEFAULT_CONFIG_GZIP);
        try {
            String configJSONArrayStr = LegacyHelper.unGzip(configStr);
            JSONArray configJSONArray = JSON.parseArray(configJSONArrayStr);
            return configJSONArray;
        } catch (Throwable e) {
            return null;
        }
    }
}
