/*
 * Reads feature switches and configuration payloads for the LWalle namespace. It prefers the live
 * Orange value and falls back to a SharedPreferences copy of the last pushed snapshot. The
 * singleton's constructor opens that preferences file and registers an Orange listener that
 * rewrites every known key into it on each update. All getters go through getConfigValue: switches
 * compare the value with "true", the merge count is parsed as an int, and payload getters run
 * LwalleUtils.unGzip before fastjson parses the result, returning null when it is empty or
 * unparsable.
 */
package me.ele.android.lwalle.tracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.android.lwalle.LWalle;
import me.ele.android.lwalle.model.trigger.TriggerConfig;
import me.ele.android.lwalle.model.mapping.EventMapping;

/**
 * @Description: Orange 开关
 */
public class WalleSwitcher {
    /**
     * When set and reporting support for a method id, each method forwards its arguments to this
     * object and returns its result without running its own body.
     */
    private transient static IpChange $ipChange;

    /**
     * Passed to Logger2 as the second tag when a payload fails to parse, with the config key as
     * the message.
     */
    private static final String SWITCHER_TAG = "Switcher";
    private static final String LOG_TAG = "LWalle";
    /**
     * Serves as both the Orange namespace that is read and listened on and the SharedPreferences
     * file name, so the local fallback holds the same key set.
     */
    private static final String ORANGE_NAMESPACE = "LWalle";

    // 总开关，默认打开
    private static final String KEY_WALLE_ENABLE = "walle_enable";

    /***************** 需求向 Key *****************/
    // Behavi[.]r 总开关
    private static final String KEY_BEHAVI_R_ENABLE = "behavi_r_enable";
    // Behavi[.]r 需求列表
    private static final String KEY_BEHAVI_R_RULES = "behavi_r_rules";

    // Jarvis 消息触发
    private static final String KEY_JARVIS_TRIGGER_BRIDGE = "jarvis_trigger_bridge";

    // sls log 透传
    private static final String KEY_SLS_LOG_BRIDGE = "sls_log_bridge";

    // 页面停留按被触发时机
    private static final String KEY_PAGE_STAY_ENABLE = "page_stay_enable";

    // 事件触发是否前通知端上是否计算完成
    private static final String KEY_FORWARD_COMPUTE_NOTIFY = "forwardComputeNotify";

    /***************** 监控采集开关 Key *****************/
    // L 触发器配置
    private static final String KEY_L_TRIGGER_CONFIG = "lTriggerConfig";

    // UT 合并配置
    private static final String KEY_MERGE_UT_CONFIG = "mergeUTConfig";

    // Tracker 合并策略
    private static final String KEY_TRACKER_MERGE_COUNT = "trackerMergeCount";

    // AB 策略
    private static final String KEY_AB_STRATEGY_ENABLE = "abStrategyEnable";

    // 监控
    private static final String KEY_MONITOR_ENABLE = "monitorEnable";
    /**
     * Payload for getMonitorConfig. It is passed through LwalleUtils.unGzip and parsed as a JSON
     * object, and the listener caches it with an empty-string default.
     */
    private static final String KEY_MONITOR_CONFIG = "monitorConfig";

    // sls日志上报
    private static final String KEY_SLS_ENABLE = "slsEnable";
    /**
     * Payload for getSlsConfig, decoded the same way as the monitor config.
     */
    private static final String KEY_SLS_CONFIG = "slsConfig";

    // 内存监控
    private static final String KEY_MEMORY_ENABLE = "memoryEnable";
    /**
     * Payload for getMemoryConfig, also unGzipped and parsed as a JSON object.
     */
    private static final String KEY_MEMORY_CONFIG = "memoryConfig";

    // 截屏
    private static final String KEY_SCREENSHOT_ENABLE = "screenshotEnable";
    /**
     * Payload for getScreenshotModels, unGzipped and parsed as a JSON array instead of an object.
     */
    private static final String KEY_SCREENSHOT_MODELS = "screenshotModels";

    /**
     * Created by the first getInstance call. Creating it calls LWalle.getApplication2() and
     * registers an Orange listener, so that first call has both side effects.
     */
    private static WalleSwitcher sInstance;
    /**
     * Holds the snapshot written by the Orange listener. It is read only when the live Orange
     * value for a key is null or empty.
     */
    private final SharedPreferences prefs;


    /**
     * The outer null test skips the lock once the instance exists. The second test inside the lock
     * keeps two racing first callers from building two instances and registering two listeners.
     */
    public static WalleSwitcher getInstance() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "114548")) {
            return (WalleSwitcher) $ipChange.ipc$dispatch("114548", new Object[0]);
        }
        if (sInstance == null) {
            synchronized (WalleSwitcher.class) {
                if (sInstance == null) {
                    sInstance = new WalleSwitcher();
                }
            }
        }
        return sInstance;
    }

    private WalleSwitcher() {
        prefs = LWalle.getApplication2().getSharedPreferences(ORANGE_NAMESPACE, Context.MODE_PRIVATE);
        OrangeConfig.getInstance().registerListener(new String[]{ORANGE_NAMESPACE}, new OConfigListener() {
            private transient static IpChange $ipChange;

            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
                if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "114902")) {
                    $ipChange.ipc$dispatch("114902", new Object[]{this, s, map});
                    return;
                }
                // Any update whose namespace is not LWalle is ignored.
                if (!ORANGE_NAMESPACE.equals(s)) {
                    return;
                }
                // Copies each known key from Orange into preferences, using "true" for absent
                // switches and "" for absent payloads, so every key gets a local entry. apply()
                // writes asynchronously. A key added to this class gets no local fallback unless
                // it is also added here.
                prefs.edit()
                    .putString(KEY_WALLE_ENABLE, getRemoteConfig(KEY_WALLE_ENABLE, "true"))
                    .putString(KEY_BEHAVI_R_ENABLE, getRemoteConfig(KEY_BEHAVI_R_ENABLE, "true"))
                    .putString(KEY_BEHAVI_R_RULES, getRemoteConfig(KEY_BEHAVI_R_RULES, ""))
                    .putString(KEY_JARVIS_TRIGGER_BRIDGE, getRemoteConfig(KEY_JARVIS_TRIGGER_BRIDGE, "true"))
                    .putString(KEY_SLS_LOG_BRIDGE, getRemoteConfig(KEY_SLS_LOG_BRIDGE, "true"))
                    .putString(KEY_PAGE_STAY_ENABLE, getRemoteConfig(KEY_PAGE_STAY_ENABLE, "true"))
                    .putString(KEY_FORWARD_COMPUTE_NOTIFY, getRemoteConfig(KEY_FORWARD_COMPUTE_NOTIFY, "true"))
                    .putString(KEY_L_TRIGGER_CONFIG, getRemoteConfig(KEY_L_TRIGGER_CONFIG, ""))
                    .putString(KEY_MERGE_UT_CONFIG, getRemoteConfig(KEY_MERGE_UT_CONFIG, ""))
                    .putString(KEY_TRACKER_MERGE_COUNT, getRemoteConfig(KEY_TRACKER_MERGE_COUNT, ""))
                    .putString(KEY_AB_STRATEGY_ENABLE, getRemoteConfig(KEY_AB_STRATEGY_ENABLE, "true"))
                    .putString(KEY_MONITOR_ENABLE, getRemoteConfig(KEY_MONITOR_ENABLE, "true"))
                    .putString(KEY_MONITOR_CONFIG, getRemoteConfig(KEY_MONITOR_CONFIG, ""))
                    .putString(KEY_SLS_ENABLE, getRemoteConfig(KEY_SLS_ENABLE, "true"))
                    .putString(KEY_SLS_CONFIG, getRemoteConfig(KEY_SLS_CONFIG, ""))
                    .putString(KEY_MEMORY_ENABLE, getRemoteConfig(KEY_MEMORY_ENABLE, "true"))
                    .putString(KEY_MEMORY_CONFIG, getRemoteConfig(KEY_MEMORY_CONFIG, ""))
                    .putString(KEY_SCREENSHOT_ENABLE, getRemoteConfig(KEY_SCREENSHOT_ENABLE, "true"))
                    .putString(KEY_SCREENSHOT_MODELS, getRemoteConfig(KEY_SCREENSHOT_MODELS, ""))
                    .apply();
            }
        }, false);
    }

    /**
     * Returns Orange's value for the key in this namespace, or value when Orange has none.
     */
    private String getRemoteConfig(String key, String value) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "114574")) {
            return (String) $ipChange.ipc$dispatch("114574", new Object[]{this, key, value});
        }
        return OrangeConfig.getInstance().getConfig(ORANGE_NAMESPACE, key, value);
    }

    /**
     * Returns the value cached by the last listener snapshot, or value when the key was never
     * written.
     */
    private String getLocalConfig(String key, String value) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "114586")) {
            return (String) $ipChange.ipc$dispatch("114586", new Object[]{this, key, value});
        }
        return prefs.getString(key, value);
    }

    /**
     * Passing null to Orange makes an absent key detectable. For example, before Orange has
     * fetched anything, v is null and the "true" stored by the last update is returned; if nothing
     * was ever stored, value is returned. An empty live string also falls through to the cache.
     */
    private String getConfigValue(String key, String value) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "114553")) {
            return (String) $ipChange.ipc$dispatch("114553", new Object[]{this, key, value});
        }
        String v = getRemoteConfig(key, null);
        if (TextUtils.isEmpty(v)) {
            return getLocalConfig(key, value);
        }
        return v;
    }

    /**
     * Returns d when the value is absent, empty or not a base-10 int. For example, "30" gives 30,
     * while "abc", "" or the overflowing "2147483648" gives d, because parseInt throws.
     */
    private int getIntConfig(String key, int d) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "114564")) {
            return (Integer) $ipChange.ipc$dispatch("114564", new Object[]{this, key, Integer.valueOf(d)});
        }
        String svalue = getConfigValue(key, null);
        if (TextUtils.isEmpty(svalue)) {
            return d;
        }
        try {
            return Integer.parseInt(svalue);
        } catch (Throwable e) {
            return d;
        }
    }

    /**
     * Compares the effective value with e using the null-safe TextUtils.equals. The match is exact
     * and case-sensitive, so "TRUE" or "1" counts as off. A key missing both live and locally
     * counts as on, because the switch callers pass "true" as d.
     */
    private boolean matchesConfig(String key, String e, String d) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "114613")) {
            return (Boolean) $ipChange.ipc$dispatch("114613", new Object[]{this, key, e, d});
        }
        return TextUtils.equals(e, getConfigValue(key, d));
    }

    /**
     * Master switch. It is re-read on every call, so an Orange push takes effect at the next
     * check.
     */
    public boolean isWalleEnabled() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "114638")) {
            return ((Boolean) $ipChange.ipc$dispatch("114638", new Object[]{this})).booleanValue();
        }
        return matchesConfig(KEY_WALLE_ENABLE, "true", "true");
    }

    public boolean isBehaviorEnabled() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "114630")) {
            return ((Boolean) $ipChange.ipc$dispatch("114630", new Object[]{this})).booleanValue();
        }
        return matchesConfig(KEY_BEHAVI_R_ENABLE, "true", "true");
    }

    /**
     * Returned raw: unlike the other payload getters, it is not unGzipped or parsed. It may be
     * null, or "" when the cached default is all that exists.
     */
    public String getBehaviorRules() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "114560")) {
            return (String) $ipChange.ipc$dispatch("114560", new Object[]{this});
        }
        return getConfigValue(KEY_BEHAVI_R_RULES, null);
    }

    public boolean isJarvisTriggerBridgeEnabled() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "114647")) {
            return ((Boolean) $ipChange.ipc$dispatch("114647", new Object[]{this})).booleanValue();
        }
        return matchesConfig(KEY_JARVIS_TRIGGER_BRIDGE, "true", "true");
    }

    public boolean isSlsLogBridgeEnabled() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "114841")) {
            return ((Boolean) $ipChange.ipc$dispatch("114841", new Object[]{this})).booleanValue();
        }
        return matchesConfig(KEY_SLS_LOG_BRIDGE, "true", "true");
    }

    public boolean isPageStayEnabled() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "114633")) {
            return ((Boolean) $ipChange.ipc$dispatch("114633", new Object[]{this})).booleanValue();
        }
        return matchesConfig(KEY_PAGE_STAY_ENABLE, "true", "true");
    }

    public boolean isForwardComputeNotify() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "114535")) {
            return ((Boolean) $ipChange.ipc$dispatch("114535", new Object[]{this})).booleanValue();
        }
        return matchesConfig(KEY_FORWARD_COMPUTE_NOTIFY, "true", "true");
    }

    /**
     * Null means no payload or a payload that failed to parse. A parse failure is logged with the
     * key and swallowed, but the unGzip call sits outside the try.
     */
    public TriggerConfig getLTriggerConfig() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "114657")) {
            return (TriggerConfig) $ipChange.ipc$dispatch("114657", new Object[]{this});
        }
        String sLTriggerConfig = LwalleUtils.unGzip(getConfigValue(KEY_L_TRIGGER_CONFIG, null));
        if (!TextUtils.isEmpty(sLTriggerConfig)) {
            try {
                return JSON.parseObject(sLTriggerConfig, TriggerConfig.class);
            } catch (Throwable e) {
                Logger2.errorThrowable(LOG_TAG, SWITCHER_TAG, e, KEY_L_TRIGGER_CONFIG);
            }
        }
        return null;
    }

    public EventMapping getMergeUTConfig() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "114732")) {
            return (EventMapping) $ipChange.ipc$dispatch("114732", new Object[]{this});
        }
        // Same decode path as getLTriggerConfig, but bound to EventMapping.
        String sLTriggerConfig = LwalleUtils.unGzip(getConfigValue(KEY_MERGE_UT_CONFIG, null));
        if (!TextUtils.isEmpty(sLTriggerConfig)) {
            try {
                return JSON.parseObject(sLTriggerConfig, EventMapping.class);
            } catch (Throwable e) {
                Logger2.errorThrowable(LOG_TAG, SWITCHER_TAG, e, KEY_MERGE_UT_CONFIG);
            }
        }
        return null;
    }

    /**
     * WalleTracker2 uses this threshold to flush buffered monitor records. It is 20 when the value
     * is absent or not an integer, and a configured 0 or negative value is returned unchanged.
     */
    public int getTrackerMergeCount() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "114864")) {
            return ((Integer) $ipChange.ipc$dispatch("114864", new Object[]{this})).intValue();
        }
        return getIntConfig(KEY_TRACKER_MERGE_COUNT, 20);
    }

    public boolean isAbStrategyEnabled() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "114524")) {
            return ((Boolean) $ipChange.ipc$dispatch("114524", new Object[]{this})).booleanValue();
        }
        return matchesConfig(KEY_AB_STRATEGY_ENABLE, "true", "true");
    }

    public boolean isMonitorEnabled() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "114770")) {
            return ((Boolean) $ipChange.ipc$dispatch("114770", new Object[]{this})).booleanValue();
        }
        return matchesConfig(KEY_MONITOR_ENABLE, "true", "true");
    }

    /**
     * Returns an untyped fastjson JSONObject, so callers read its fields by name.
     */
    public JSONObject getMonitorConfig() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "114757")) {
            return (JSONObject) $ipChange.ipc$dispatch("114757", new Object[]{this});
        }
        String sMonitorConfig = LwalleUtils.unGzip(getConfigValue(KEY_MONITOR_CONFIG, null));
        if (!TextUtils.isEmpty(sMonitorConfig)) {
            try {
                return JSON.parseObject(sMonitorConfig);
            } catch (Throwable e) {
                Logger2.errorThrowable(LOG_TAG, SWITCHER_TAG, e, KEY_MONITOR_CONFIG);
            }
        }
        return null;
    }

    public boolean isSlsEnabled() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "114826")) {
            return ((Boolean) $ipChange.ipc$dispatch("114826", new Object[]{this})).booleanValue();
        }
        return matchesConfig(KEY_SLS_ENABLE, "true", "true");
    }

    public JSONObject getSlsConfig() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "114818")) {
            return (JSONObject) $ipChange.ipc$dispatch("114818", new Object[]{this});
        }
        String sSlsConfig = LwalleUtils.unGzip(getConfigValue(KEY_SLS_CONFIG, null));
        if (!TextUtils.isEmpty(sSlsConfig)) {
            try {
                return JSON.parseObject(sSlsConfig);
            } catch (Throwable e) {
                Logger2.errorThrowable(LOG_TAG, SWITCHER_TAG, e, KEY_SLS_CONFIG);
            }
        }
        return null;
    }

    public boolean isMemoryEnabled() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "114693")) {
            return ((Boolean) $ipChange.ipc$dispatch("114693", new Object[]{this})).booleanValue();
        }
        return matchesConfig(KEY_MEMORY_ENABLE, "true", "true");
    }

    public JSONObject getMemoryConfig() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "114689")) {
            return (JSONObject) $ipChange.ipc$dispatch("114689", new Object[]{this});
        }
        String sMonitorConfig = LwalleUtils.unGzip(getConfigValue(KEY_MEMORY_CONFIG, null));
        if (!TextUtils.isEmpty(sMonitorConfig)) {
            try {
                return JSON.parseObject(sMonitorConfig);
            } catch (Throwable e) {
                Logger2.errorThrowable(LOG_TAG, SWITCHER_TAG, e, KEY_MEMORY_CONFIG);
            }
        }
        return null;
    }

    public boolean isScreenshotEnabled() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "114776")) {
            return ((Boolean) $ipChange.ipc$dispatch("114776", new Object[]{this})).booleanValue();
        }
        return matchesConfig(KEY_SCREENSHOT_ENABLE, "true", "true");
    }

    /**
     * Parsed with JSON.parseArray, so the payload must be a JSON array. A parse failure is logged
     * and gives null.
     */
    public JSONArray getScreenshotModels() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "114798")) {
            return (JSONArray) $ipChange.ipc$dispatch("114798", new Object[]{this});
        }
        String sScreenshotModels = LwalleUtils.unGzip(getConfigValue(KEY_SCREENSHOT_MODELS, null));
        if (!TextUtils.isEmpty(sScreenshotModels)) {
            try {
                return JSON.parseArray(sScreenshotModels);
            } catch (Throwable e) {
                Logger2.errorThrowable(LOG_TAG, SWITCHER_TAG, e, KEY_SCREENSHOT_MODELS);
            }
        }
        return null;
    }

}
