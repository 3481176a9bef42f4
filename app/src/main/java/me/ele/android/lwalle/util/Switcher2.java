/*
 * Reads LWalle feature switches and payloads from the Orange config namespace LWalle, backed by a
 * SharedPreferences file of the same name. resolve, the lookup hook overridden from BaseConfig,
 * takes a value from Orange first, then from the copy last saved in preferences, and otherwise
 * returns the caller's default. The single instance is created lazily through a holder class. Its
 * constructor registers an Orange listener that copies every key into preferences on each update,
 * so a later resolve can still find a value when Orange returns none. Boolean getters default to
 * the string true, the merge count defaults to 20, and payload getters decompress and parse JSON,
 * answering null when nothing parses.
 */
package me.ele.android.lwalle.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.android.lwalle.Walle;
import me.ele.hb.a.util.GzipUtils;
import me.ele.android.lwalle.model.trigger.TriggerConfig;
import me.ele.android.lwalle.model.mapping.EventMapping;

public class Switcher2 extends BaseConfig {

    /**
     * Tag used for WalleLog errors from the payload getters.
     */
    private static final String switcherTag = "Switcher";
    private static final String logTag = "LWalle";
    private static final String configNamespace = "LWalle";
    /**
     * These strings are the key names both in Orange and in the preferences file, so renaming one
     * leaves any value saved under the old name unread.
     */
    private static final String walleEnableKey = "walle_enable";
    private static final String behaviorEnableKey = "behavi_r_enable";
    private static final String behaviorRulesKey = "behavi_r_rules";
    private static final String jarvisTriggerBridgeKey = "jarvis_trigger_bridge";
    private static final String slsLogBridgeKey = "sls_log_bridge";
    private static final String pageStayEnableKey = "page_stay_enable";
    private static final String forwardComputeNotifyKey = "forwardComputeNotify";
    private static final String lTriggerConfigKey = "lTriggerConfig";
    private static final String mergeUtConfigKey = "mergeUTConfig";
    private static final String trackerMergeCountKey = "trackerMergeCount";
    private static final String abStrategyEnableKey = "abStrategyEnable";
    private static final String monitorEnableKey="monitorEnable";
    private static final String monitorConfigKey="monitorConfig";
    private static final String slsEnableKey="slsEnable";
    private static final String slsConfigKey="slsConfig";
    private static final String memoryEnableKey="memoryEnable";
    private static final String memoryConfigKey="memoryConfig";
    private static final String screenshotEnableKey = "screenshotEnable";
    private static final String screenshotModelsKey="screenshotModels";

    private Switcher2() {
        // The namespace is written here and in the check below as a literal that matches
        // configNamespace, so all three must change together. Each update rewrites all nineteen
        // keys, not only the ones that changed. A key for which Orange returns null is removed
        // from preferences, because putString with null acts as remove. A key constant that is not
        // added to this chain is never saved, so for that key resolve can only fall back to the
        // default. apply makes the new values visible in memory at once and writes them to disk in
        // the background.
        OrangeConfig.getInstance().registerListener(new String[]{"LWalle"}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> configs) {
                // The listener is registered for LWalle only, and updates for any other namespace
                // are ignored.
                if (!"LWalle".equals(namespace)) {
                    return;
                }
                // Persist the latest Orange values as the fallback used by resolve()
                prefs.edit()
                        .putString(walleEnableKey, getOrangeValue(walleEnableKey))
                        .putString(behaviorEnableKey, getOrangeValue(behaviorEnableKey))
                        .putString(behaviorRulesKey, getOrangeValue(behaviorRulesKey))
                        .putString(jarvisTriggerBridgeKey, getOrangeValue(jarvisTriggerBridgeKey))
                        .putString(slsLogBridgeKey, getOrangeValue(slsLogBridgeKey))
                        .putString(pageStayEnableKey, getOrangeValue(pageStayEnableKey))
                        .putString(forwardComputeNotifyKey, getOrangeValue(forwardComputeNotifyKey))
                        .putString(lTriggerConfigKey, getOrangeValue(lTriggerConfigKey))
                        .putString(mergeUtConfigKey, getOrangeValue(mergeUtConfigKey))
                        .putString(trackerMergeCountKey, getOrangeValue(trackerMergeCountKey))
                        .putString(abStrategyEnableKey,getOrangeValue(abStrategyEnableKey))
                        .putString(monitorEnableKey,getOrangeValue(monitorEnableKey))
                        .putString(monitorConfigKey,getOrangeValue(monitorConfigKey))
                        .putString(slsEnableKey,getOrangeValue(slsEnableKey))
                        .putString(slsConfigKey,getOrangeValue(slsConfigKey))
                        .putString(memoryEnableKey,getOrangeValue(memoryEnableKey))
                        .putString(memoryConfigKey,getOrangeValue(memoryConfigKey))
                        .putString(screenshotEnableKey,getOrangeValue(screenshotEnableKey))
                        .putString(screenshotModelsKey,getOrangeValue(screenshotModelsKey))
                        .apply();
            }
        }, false);
    }

    /**
     * Java runs this initializer before the constructor body, so prefs exists before the listener
     * is registered. Walle.getApplication() must already be set when getInstance() is first called.
     */
    private final SharedPreferences prefs = Walle.getApplication().getSharedPreferences("LWalle", Context.MODE_PRIVATE);

    /**
     * group is not used: the lookup always reads configNamespace in Orange and the same key in
     * preferences. Example: Orange has no value for trackerMergeCount and preferences still hold
     * 30 from an earlier update, so 30 is returned. If neither has a value, defaultValue is
     * returned. An empty string from Orange counts as a value and is returned as it is.
     */
    @Override
    protected String resolve(String group, String key, String defaultValue) {
        String value = getOrangeValue(key);
        if (value == null) {
            value = prefs.getString(key, null);
        }
        return value == null ? defaultValue : value;
    }

    /**
     * Passing null as Orange's default lets both resolve and the listener see a missing key as
     * null.
     */
    private String getOrangeValue(String key) {
        return OrangeConfig.getInstance().getConfig(configNamespace, key, null);
    }

    /**
     * Each boolean switch passes the string true as the default, which is used when neither Orange
     * nor preferences has a value.
     */
    public boolean isWalleEnabled() {
        return getBooleanFromString(walleEnableKey, "true");
    }

    public boolean isBehaviorEnabled() {
        return getBooleanFromString(behaviorEnableKey, "true");
    }

    public String getBehaviorRules() {
        // Returned raw, with no decompression or parsing, unlike the payload getters; null when no
        // value is set.
        return getString(behaviorRulesKey, null);
    }

    public boolean isJarvisTriggerEnabled() {
        return getBooleanFromString(jarvisTriggerBridgeKey, "true");
    }

    public boolean isSlsLogBridgeEnabled() {
        return getBooleanFromString(slsLogBridgeKey, "true");
    }

    public boolean isPageStayEnabled() {
        return getBooleanFromString(pageStayEnableKey, "true");
    }

    public boolean isForwardComputeNotify() {
        return getBooleanFromString(forwardComputeNotifyKey, "true");
    }

    /**
     * The stored value goes through GzipUtils.decompress before parsing. An empty result or a parse
     * failure returns null, and the failure is logged with the config key as its message. The
     * monitor, SLS, memory and screenshot getters below follow the same pattern.
     */
    public TriggerConfig getLTriggerConfig() {
        String str = GzipUtils.decompress(getString(lTriggerConfigKey, null));
        if (!TextUtils.isEmpty(str)) {
            try {
                // Throwable is caught, so any error from decompressed text that does not fit
                // TriggerConfig gives null instead of propagating to the caller.
                return JSON.parseObject(str, TriggerConfig.class);
            } catch (Throwable e) {
                WalleLog.errorThrowableMessage(switcherTag, e, lTriggerConfigKey);
            }
        }
        return null;
    }

    public EventMapping getMergeUtConfig() {
        String str = GzipUtils.decompress(getString(mergeUtConfigKey, null));
        if (!TextUtils.isEmpty(str)) {
            try {
                return JSON.parseObject(str, EventMapping.class);
            } catch (Throwable e) {
                WalleLog.errorThrowableMessage(switcherTag, e, mergeUtConfigKey);
            }
        }
        return null;
    }

    public int getTrackerMergeCount() {
        // 20 is used when neither Orange nor preferences has a value.
        return getInt(trackerMergeCountKey, 20);
    }

    public boolean isAbStrategyEnabled() {
        return getBooleanFromString(abStrategyEnableKey, "true");
    }
    public boolean isMonitorEnabled(){
        return getBooleanFromString(monitorEnableKey,"true");
    }
    /**
     * Returns an untyped fastjson JSONObject rather than a bound class, so callers read its fields
     * by name.
     */
    public JSONObject getMonitorConfig(){
        String str=GzipUtils.decompress(getString(monitorConfigKey,null));
        if (!TextUtils.isEmpty(str)){
            try {
                return JSON.parseObject(str);
            }catch (Throwable e){
                WalleLog.errorThrowableMessage(switcherTag,e,monitorConfigKey);
            }
        }
        return null;
    }
    public boolean isSlsEnabled(){
        return getBooleanFromString(slsEnableKey,"true");
    }
    public JSONObject getSlsConfig(){
        String str=GzipUtils.decompress(getString(slsConfigKey,null));
        if (!TextUtils.isEmpty(str)){
            try {
                return JSON.parseObject(str);
            }catch (Throwable e){
                WalleLog.errorThrowableMessage(switcherTag,e,slsConfigKey);
            }
        }
        return null;
    }
    public boolean isMemoryEnabled(){
        return getBooleanFromString(memoryEnableKey,"true");
    }
    public JSONObject getMemoryConfig(){
        String str=GzipUtils.decompress(getString(memoryConfigKey,null));
        if (!TextUtils.isEmpty(str)){
            try {
                return JSON.parseObject(str);
            }catch (Throwable e){
                WalleLog.errorThrowableMessage(switcherTag,e,memoryConfigKey);
            }
        }
        return null;
    }
    public boolean isScreenshotEnabled(){
        return getBooleanFromString(screenshotEnableKey,"true");
    }
    public JSONArray getScreenshotModels(){
        // The payload is read as a JSON array; text that fastjson cannot parse that way is logged
        // and gives null.
        String str=GzipUtils.decompress(getString(screenshotModelsKey,null));
        if(!TextUtils.isEmpty(str)){
            try{
                return JSON.parseArray(str);
            } catch (Throwable e){
                WalleLog.errorThrowableMessage(switcherTag,e,screenshotModelsKey);
            }
        }
        return null;
    }
    /**
     * The first call builds the instance, which reads Walle.getApplication and registers the
     * Orange listener; every later call returns that same object.
     */
    public static Switcher2 getInstance() {
        return Switcher2.SingletonHolder.INSTANCE;
    }

    /**
     * The JVM initializes this holder class once, when getInstance first touches it, so the
     * constructor runs a single time without explicit locking.
     */
    private static final class SingletonHolder {
        private static final Switcher2 INSTANCE = new Switcher2();
    }

    /**
     * Returns logTag, whose text is the same as configNamespace.
     */
    @Override
    protected String getGroup() {
        return logTag;
    }
}
