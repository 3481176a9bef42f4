/*
 * Serves the external-link guide's feature flags and numeric settings by combining the Orange
 * config group "android_extlink_guide" with a private SharedPreferences copy. A single lazily
 * built instance registers an Orange listener that, on each update for that group, rereads every
 * listed key from Orange and writes it, or the listener's own default, into preferences. Reads go
 * through getConfigValue, which uses the live Orange value when it is non-empty and otherwise the
 * stored copy, so a value last seen online can still be served when Orange returns empty. Boolean
 * getters compare the result with "1", and integer getters parse it, falling back to a caller
 * default.
 */
package me.ele.warlock.extlink.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.base.BaseApplication;

public class GuideConfig {
    /**
     * When AndroidInstantRuntime.support reports a replacement for a method's id string, each
     * method forwards its arguments to ipc$dispatch on this field and returns that result instead
     * of running its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Used both to register the listener and as the group for every Orange lookup, so the
     * listener's group check and the reads stay aligned only if this single constant is used.
     */
    private static final String orangeGroup = "android_extlink_guide";
    /**
     * Opened with mode 0 (Context.MODE_PRIVATE) and holds the last values the listener copied from
     * Orange.
     */
    private static final String prefsName = "ele_sp_extlink_guide";

    /**
     * Each key below names the same entry in Orange and in preferences; getConfigValue relies on
     * that identity to fall back from one to the other.
     */
    private static final String navigationToHomeKey = "navigationToHome";
    private static final String preloadEnabledKey = "preloadEnabled";
    private static final String preloadMistKey = "preloadMist";
    private static final String popupPreKey = "popupPre";
    private static final String popupKey = "popup";
    private static final String backDialogKey = "backDialog";
    private static final String guideDomainKey = "guideDomain";
    private static final String needEcodeKey = "needEcode";
    private static final String userCacheLocationKey = "userCacheLocation";
    private static final String locationCacheTimeKey = "locationCacheTime";
    private static final String dataCacheEnableKey = "dataCacheEnable";
    private static final String dataCacheTimeKey = "dataCacheTime";
    private static final String dataCacheExcludeModuleKey = "dataCacheExcludeModule";
    private static final String dataCachePreloadKey = "dataCachePreload";
    private static final String showAnimationLoadingKey = "showAnimationLoading";
    private static final String allowSecondRequestKey = "allowSecondRequest";
    private static final String preloadNoLbsEnableKey = "preloadNoLbsEnable";
    private static final String allowUploadExpoInfoKey = "allowUploadExpoInfo";
    private static final String allowContinueRenderingKey = "allowContinueRendering";
    private static final String allowMistMonitorKey = "allowMistMonitor";
    private static final String allowUrlEncodeKey = "allowUrlEncode";
    private static final String templateAsyncParseEnableKey = "templateAsyncParseEnable";
    private static final String enablePerformanceOptimizationKey = "enablePerformanceOptimization";
    private static final String exemptSignCountKey = "exemptSignCount";

    /**
     * Assigned once in the constructor before the listener is registered, so the listener and
     * every getter share this one preferences object.
     */
    private SharedPreferences prefs;

    /**
     * Returned by getDataCacheExcludeModules when no value is configured; the shared static array
     * itself is returned, not a copy.
     */
    private static final String[] defaultExcludeModules = new String[]{
            "extlink_landing_fixed_price_v3",
            "extlink_landing_flexible_v3",
            "extlink_landing_nextday_leave",
            "extlink_landing_phone_bill",
            "extlink_landing_flexible_phone_bill",
            "extlink_landing_recommend_list_v2",
    };

    /**
     * The JVM initialises this holder only on first use, so the instance and its listener are
     * created on the first getInstance call, and class initialisation keeps that to one instance
     * across threads.
     */
    private static final class InstanceHolder {
        private static final GuideConfig instance = new GuideConfig();
    }

    public static GuideConfig getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148195")) {
            return (GuideConfig) ipChange.ipc$dispatch("148195", new Object[0]);
        }
        return InstanceHolder.instance;
    }

    /**
     * Private so the holder is the only creator, which keeps a single listener registration per
     * process.
     */
    private GuideConfig() {
        this.prefs = BaseApplication.get().getSharedPreferences(prefsName, 0);
        // Mirror every Orange update into local preferences so values survive restarts
        OrangeConfig.getInstance().registerListener(new String[]{orangeGroup}, new OConfigListener() {
            private static transient IpChange $ipChange;

            @Override // com.taobao.orange.OConfigListener
            public void onConfigUpdate(String group, Map<String, String> map) {
                // The group check below lets the listener ignore callbacks for other groups.
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "148346")) {
                    ipChange.ipc$dispatch("148346", new Object[]{this, group, map});
                } else if (GuideConfig.orangeGroup.equals(group)) {
                    // Values are reread through getOrangeValue rather than taken from the callback
                    // map. A key absent from Orange is stored with the second argument as its
                    // default; for example, a missing popupPre is stored as "0". All writes go in
                    // one editor and apply() commits them asynchronously. dataCachePreload is not
                    // in this write set.
                    GuideConfig.this.prefs.edit()
                            .putString(GuideConfig.navigationToHomeKey, GuideConfig.this.getOrangeValue(GuideConfig.navigationToHomeKey, "1"))
                            .putString(GuideConfig.preloadEnabledKey, GuideConfig.this.getOrangeValue(GuideConfig.preloadEnabledKey, "1"))
                            .putString(GuideConfig.preloadMistKey, GuideConfig.this.getOrangeValue(GuideConfig.preloadMistKey, "0"))
                            .putString(GuideConfig.popupPreKey, GuideConfig.this.getOrangeValue(GuideConfig.popupPreKey, "0"))
                            .putString(GuideConfig.popupKey, GuideConfig.this.getOrangeValue(GuideConfig.popupKey, "1"))
                            .putString(GuideConfig.backDialogKey, GuideConfig.this.getOrangeValue(GuideConfig.backDialogKey, "1"))
                            .putString(GuideConfig.guideDomainKey, GuideConfig.this.getOrangeValue(GuideConfig.guideDomainKey, "1"))
                            .putString(GuideConfig.needEcodeKey, GuideConfig.this.getOrangeValue(GuideConfig.needEcodeKey, "1"))
                            .putString(GuideConfig.userCacheLocationKey, GuideConfig.this.getOrangeValue(GuideConfig.userCacheLocationKey, "1"))
                            .putString(GuideConfig.locationCacheTimeKey, GuideConfig.this.getOrangeValue(GuideConfig.locationCacheTimeKey, ""))
                            .putString(GuideConfig.dataCacheEnableKey, GuideConfig.this.getOrangeValue(GuideConfig.dataCacheEnableKey, "0"))
                            .putString(GuideConfig.dataCacheTimeKey, GuideConfig.this.getOrangeValue(GuideConfig.dataCacheTimeKey, ""))
                            .putString(GuideConfig.dataCacheExcludeModuleKey, GuideConfig.this.getOrangeValue(GuideConfig.dataCacheExcludeModuleKey, ""))
                            .putString(GuideConfig.showAnimationLoadingKey, GuideConfig.this.getOrangeValue(GuideConfig.showAnimationLoadingKey, "1"))
                            .putString(GuideConfig.allowSecondRequestKey, GuideConfig.this.getOrangeValue(GuideConfig.allowSecondRequestKey, "1"))
                            .putString(GuideConfig.preloadNoLbsEnableKey, GuideConfig.this.getOrangeValue(GuideConfig.preloadNoLbsEnableKey, "1"))
                            .putString(GuideConfig.allowUploadExpoInfoKey, GuideConfig.this.getOrangeValue(GuideConfig.allowUploadExpoInfoKey, "1"))
                            .putString(GuideConfig.allowContinueRenderingKey, GuideConfig.this.getOrangeValue(GuideConfig.allowContinueRenderingKey, "1"))
                            .putString(GuideConfig.allowMistMonitorKey, GuideConfig.this.getOrangeValue(GuideConfig.allowMistMonitorKey, "1"))
                            .putString(GuideConfig.allowUrlEncodeKey, GuideConfig.this.getOrangeValue(GuideConfig.allowUrlEncodeKey, "1"))
                            .putString(GuideConfig.templateAsyncParseEnableKey, GuideConfig.this.getOrangeValue(GuideConfig.templateAsyncParseEnableKey, "1"))
                            .putString(GuideConfig.enablePerformanceOptimizationKey, GuideConfig.this.getOrangeValue(GuideConfig.enablePerformanceOptimizationKey, "1"))
                            .putString(GuideConfig.exemptSignCountKey, GuideConfig.this.getOrangeValue(GuideConfig.exemptSignCountKey, "")).apply();
                }
            }
        }, true);
    }

    /**
     * Asks Orange for the key in this class's group, returning defaultValue when Orange has
     * nothing for it.
     */
    private String getOrangeValue(String key, String defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148235")) {
            return (String) ipChange.ipc$dispatch("148235", new Object[]{this, key, defaultValue});
        }
        return OrangeConfig.getInstance().getConfig(orangeGroup, key, defaultValue);
    }

    /**
     * Reads only the preferences copy; nothing here touches Orange.
     */
    private String getLocalValue(String key, String defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148244")) {
            return (String) ipChange.ipc$dispatch("148244", new Object[]{this, key, defaultValue});
        }
        return this.prefs.getString(key, defaultValue);
    }

    // Prefers the live Orange value, falls back to the locally cached one
    private String getConfigValue(String key, String defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148197")) {
            return (String) ipChange.ipc$dispatch("148197", new Object[]{this, key, defaultValue});
        }
        // An empty default is passed so that "no Orange value" can be told apart from a real value
        // and trigger the fallback.
        String value = getOrangeValue(key, "");
        // Example: Orange returns "" for popup, the listener earlier stored "0", so "0" is
        // returned; if preferences also lack the key, defaultValue is returned.
        return TextUtils.isEmpty(value) ? getLocalValue(key, defaultValue) : value;
    }

    /**
     * Returns defaultValue when the combined Orange/preferences value is empty or fails to parse
     * as a decimal int; for example, "abc" or "" gives defaultValue, while "30" gives 30.
     */
    private int getIntValue(String key, int defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148227")) {
            return ((Integer) ipChange.ipc$dispatch("148227", new Object[]{this, key, Integer.valueOf(defaultValue)})).intValue();
        }
        // Passing "" as the fallback means an unset key reaches the empty check below instead of
        // being parsed.
        String value = getConfigValue(key, "");
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    /**
     * Exact, case-sensitive string match, so only "1" counts as enabled in the getters below;
     * values like "true" or " 1" compare unequal. defaultValue is used only when neither Orange
     * nor preferences hold a non-empty value.
     */
    public boolean isValueEqual(String key, String value, String defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148257")) {
            return ((Boolean) ipChange.ipc$dispatch("148257", new Object[]{this, key, value, defaultValue})).booleanValue();
        }
        return TextUtils.equals(value, getConfigValue(key, defaultValue));
    }

    /**
     * True unless Orange or preferences hold a non-empty value other than "1".
     */
    public boolean shouldNavigateToHome() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148270")) {
            return ((Boolean) ipChange.ipc$dispatch("148270", new Object[]{this})).booleanValue();
        }
        return isValueEqual(navigationToHomeKey, "1", "1");
    }

    /**
     * Off by default: with no value anywhere, the fallback "0" differs from "1", so this returns
     * false.
     */
    public boolean shouldPreloadMist() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148316")) {
            return ((Boolean) ipChange.ipc$dispatch("148316", new Object[]{this})).booleanValue();
        }
        return isValueEqual(preloadMistKey, "1", "0");
    }

    public boolean isPreloadEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148308")) {
            return ((Boolean) ipChange.ipc$dispatch("148308", new Object[]{this})).booleanValue();
        }
        return isValueEqual(preloadEnabledKey, "1", "1");
    }

    /**
     * Off by default like shouldPreloadMist; it becomes true only when the stored or live value is
     * exactly "1".
     */
    public boolean isPopupPre() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148299")) {
            return ((Boolean) ipChange.ipc$dispatch("148299", new Object[]{this})).booleanValue();
        }
        return isValueEqual(popupPreKey, "1", "0");
    }

    public boolean isPopupEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148292")) {
            return ((Boolean) ipChange.ipc$dispatch("148292", new Object[]{this})).booleanValue();
        }
        return isValueEqual(popupKey, "1", "1");
    }

    public boolean isBackDialogEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148182")) {
            return ((Boolean) ipChange.ipc$dispatch("148182", new Object[]{this})).booleanValue();
        }
        return isValueEqual(backDialogKey, "1", "1");
    }

    public boolean isGuideDomainEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148250")) {
            return ((Boolean) ipChange.ipc$dispatch("148250", new Object[]{this})).booleanValue();
        }
        return isValueEqual(guideDomainKey, "1", "1");
    }

    public boolean isEcodeNeeded() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148276")) {
            return ((Boolean) ipChange.ipc$dispatch("148276", new Object[]{this})).booleanValue();
        }
        return isValueEqual(needEcodeKey, "1", "1");
    }

    public boolean isUserCacheLocation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148330")) {
            return ((Boolean) ipChange.ipc$dispatch("148330", new Object[]{this})).booleanValue();
        }
        return isValueEqual(userCacheLocationKey, "1", "1");
    }

    /**
     * The listener stores "" for this key when Orange lacks it, and getIntValue turns that empty
     * value into the caller's defaultValue.
     */
    public int getLocationCacheTime(int defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148263")) {
            return ((Integer) ipChange.ipc$dispatch("148263", new Object[]{this, Integer.valueOf(defaultValue)})).intValue();
        }
        return getIntValue(locationCacheTimeKey, defaultValue);
    }

    /**
     * Off by default; the data cache is reported enabled only for an explicit "1".
     */
    public boolean isDataCacheEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148187")) {
            return ((Boolean) ipChange.ipc$dispatch("148187", new Object[]{this})).booleanValue();
        }
        return isValueEqual(dataCacheEnableKey, "1", "0");
    }

    /**
     * Same parsing path as getLocationCacheTime: empty or non-numeric values yield the caller's
     * defaultValue.
     */
    public int getDataCacheTime(int defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148211")) {
            return ((Integer) ipChange.ipc$dispatch("148211", new Object[]{this, Integer.valueOf(defaultValue)})).intValue();
        }
        return getIntValue(dataCacheTimeKey, defaultValue);
    }

    /**
     * Parses a comma-separated module list, falling back to defaultExcludeModules when nothing
     * non-empty is configured.
     */
    public String[] getDataCacheExcludeModules() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148206")) {
            return (String[]) ipChange.ipc$dispatch("148206", new Object[]{this});
        }
        // An empty result here, including the "" the listener stores when Orange lacks the key,
        // selects the built-in list.
        String value = getConfigValue(dataCacheExcludeModuleKey, "");
        if (TextUtils.isEmpty(value)) {
            return defaultExcludeModules;
        }
        try {
            // Splits on bare commas with no trimming, so "a,b" gives ["a","b"] while "a, b" gives
            // ["a"," b"]; trailing empty pieces are dropped by String.split, so "a,b," also gives
            // two entries.
            return value.split(",");
        } catch (Throwable e) {
            return defaultExcludeModules;
        }
    }

    /**
     * Unlike the other flags, this key is not in the listener's write set, so with an empty Orange
     * value the result depends on any preferences entry already present, and without one it is
     * true.
     */
    public boolean isDataCachePreload() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148192")) {
            return ((Boolean) ipChange.ipc$dispatch("148192", new Object[]{this})).booleanValue();
        }
        return isValueEqual(dataCachePreloadKey, "1", "1");
    }

    /**
     * On by default; only a non-empty value other than "1" in Orange or preferences turns it off.
     */
    public boolean isPreloadNoLbsEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148322")) {
            return ((Boolean) ipChange.ipc$dispatch("148322", new Object[]{this})).booleanValue();
        }
        return isValueEqual(preloadNoLbsEnableKey, "1", "1");
    }

    public boolean shouldUploadExpoInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148172")) {
            return ((Boolean) ipChange.ipc$dispatch("148172", new Object[]{this})).booleanValue();
        }
        return isValueEqual(allowUploadExpoInfoKey, "1", "1");
    }

    public boolean shouldContinueRendering() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148162")) {
            return ((Boolean) ipChange.ipc$dispatch("148162", new Object[]{this})).booleanValue();
        }
        return isValueEqual(allowContinueRenderingKey, "1", "1");
    }

    public boolean shouldMonitorMist() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148166")) {
            return ((Boolean) ipChange.ipc$dispatch("148166", new Object[]{this})).booleanValue();
        }
        return isValueEqual(allowMistMonitorKey, "1", "1");
    }

    public boolean shouldUrlEncode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148178")) {
            return ((Boolean) ipChange.ipc$dispatch("148178", new Object[]{this})).booleanValue();
        }
        return isValueEqual(allowUrlEncodeKey, "1", "1");
    }

    public boolean shouldParseTemplateAsync() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148325")) {
            return ((Boolean) ipChange.ipc$dispatch("148325", new Object[]{this})).booleanValue();
        }
        return isValueEqual(templateAsyncParseEnableKey, "1", "1");
    }

    public boolean shouldOptimizePerformance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148279")) {
            return ((Boolean) ipChange.ipc$dispatch("148279", new Object[]{this})).booleanValue();
        }
        return isValueEqual(enablePerformanceOptimizationKey, "1", "1");
    }

    /**
     * Unlike the other integer getters, the fallback is fixed here rather than supplied by the
     * caller.
     */
    public int getExemptSignCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148221")) {
            return ((Integer) ipChange.ipc$dispatch("148221", new Object[]{this})).intValue();
        }
        // Missing, empty or unparsable values all yield 10; for example, a stored "5" gives 5, and
        // "five" gives 10.
        return getIntValue(exemptSignCountKey, 10);
    }
}
