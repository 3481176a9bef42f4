/*
 * Reads the location SDK's switches and tuning values from the OrangeConfig namespace
 * "android_location_sdk". When a live value comes back empty, it falls back to a copy kept in
 * PrefsStore's preferences. getInstance creates the single instance lazily, and its constructor
 * registers a listener. Each update notification copies all fifteen keys into those preferences,
 * each with a hard-coded default. The typed getters then share one pattern: ask OrangeConfig with
 * an empty default, use the stored copy if that is empty, and convert the text to a flag, a number
 * or a list.
 */
package me.ele.location.cache;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.location.util.PrefsStore;

import me.ele.base.utils.AbTestHelper;

public class LocationConfig2 {
    /**
     * Patch dispatcher hook: each method first asks it whether it supports that method's id
     * string, and if so returns the dispatcher's result without running the body below.
     */
    private static transient IpChange $ipChange;
    /**
     * Used for the listener and for every lookup; the key names below serve both as OrangeConfig
     * keys and as preference keys, so renaming one changes both stores.
     */
    private static final String namespace = "android_location_sdk";
    private static final String enableWifiCacheLocate = "enable_wifi_cache_locate";//是否开启wifi缓存定位
    private static final String wifiAddrBlackList = "wifi_addr_black_list";//当前热点是否在黑名单里
    private static final String wifiCacheExpireTime = "wifi_cache_expire_time";
    private static final String enableAliVm = "enable_ali_vm";
    private static final String amapCacheCallbackTime = "amap_cache_callback_time";//高德定位时间
    private static final String amapCacheTimeout = "amap_cache_timeout";//高德定位超时时间
    private static final String defaultLocateTimeout = "default_locate_timeout";//默认定位超时
    private static final String enableRelocateFor13 = "enable_relocate_for_13";//android13补偿策略
    private static final String relocateInterval = "relocate_interval";//补偿间隔
    private static final String relocateExpireCondition = "relocate_expire_condition";//不能补偿条件
    private static final String enableSystemLocateNew = "enable_system_locate_new";//是否开启新定位策略
    private static final String systemLocateTimeoutMills = "system_locate_timeout_mills";//定位超时时间，默认是1500
    private static final String continuousLocate = "continuous_locate";//是否连续监听
    private static final String continuousLocateTimes = "continuous_locate_times";//连续定位次数
    private static final String enableScenePermission = "enable_scene_permission";//开启场景化权限申请
    /**
     * Set by getInstance; building it registers the listener, so preferences are only filled after
     * the first getInstance call.
     */
    private static LocationConfig2 instance;
    private LocationConfig2() {
        OrangeConfig.getInstance().registerListener(new String[]{namespace}, new OConfigListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onConfigUpdate(String namespace2, Map<String, String> map) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "181271")) {
                    ipChange2.ipc$dispatch("181271", new Object[]{this, namespace2, map});
                    return;
                }
                // All fifteen values go through one editor, and apply() returns at once while
                // saving in the background. A key missing from OrangeConfig is stored as its
                // default here (for example "1500" for systemLocateTimeoutMills), so the getters'
                // preference fallback then reads that default. These defaults match the ones in
                // the getters, so keep both in step.
                PrefsStore.getInstance().getPreferences().edit().putString(LocationConfig2.enableWifiCacheLocate, OrangeConfig.getInstance().getConfig(LocationConfig2.namespace, LocationConfig2.enableWifiCacheLocate, "0")).putString(LocationConfig2.wifiAddrBlackList, OrangeConfig.getInstance().getConfig(LocationConfig2.namespace, LocationConfig2.wifiAddrBlackList, "")).putString(LocationConfig2.wifiCacheExpireTime, OrangeConfig.getInstance().getConfig(LocationConfig2.namespace, LocationConfig2.wifiCacheExpireTime, "525600")).putString(LocationConfig2.enableAliVm, OrangeConfig.getInstance().getConfig(LocationConfig2.namespace, LocationConfig2.enableAliVm, "0")).putString(LocationConfig2.amapCacheCallbackTime, OrangeConfig.getInstance().getConfig(LocationConfig2.namespace, LocationConfig2.amapCacheCallbackTime, "0")).putString(LocationConfig2.amapCacheTimeout, OrangeConfig.getInstance().getConfig(LocationConfig2.namespace, LocationConfig2.amapCacheTimeout, "0")).putString(LocationConfig2.defaultLocateTimeout, OrangeConfig.getInstance().getConfig(LocationConfig2.namespace, LocationConfig2.defaultLocateTimeout, "10000")).putString(LocationConfig2.enableRelocateFor13, OrangeConfig.getInstance().getConfig(LocationConfig2.namespace, LocationConfig2.enableRelocateFor13, "0")).putString(LocationConfig2.enableSystemLocateNew, OrangeConfig.getInstance().getConfig(LocationConfig2.namespace, LocationConfig2.enableSystemLocateNew, "0")).putString(LocationConfig2.systemLocateTimeoutMills, OrangeConfig.getInstance().getConfig(LocationConfig2.namespace, LocationConfig2.systemLocateTimeoutMills, "1500")).putString(LocationConfig2.relocateInterval, OrangeConfig.getInstance().getConfig(LocationConfig2.namespace, LocationConfig2.relocateInterval, "100")).putString(LocationConfig2.relocateExpireCondition, OrangeConfig.getInstance().getConfig(LocationConfig2.namespace, LocationConfig2.relocateExpireCondition, "604800")).putString(LocationConfig2.continuousLocate, OrangeConfig.getInstance().getConfig(LocationConfig2.namespace, LocationConfig2.continuousLocate, "0")).putString(LocationConfig2.continuousLocateTimes, OrangeConfig.getInstance().getConfig(LocationConfig2.namespace, LocationConfig2.continuousLocateTimes, "3")).putString(LocationConfig2.enableScenePermission, OrangeConfig.getInstance().getConfig(LocationConfig2.namespace, LocationConfig2.enableScenePermission, "1")).apply();
            }
        }, true);
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists. The
     * inner test under the class lock stops two threads that both saw null from each building an
     * instance and registering a second listener.
     */
    public static LocationConfig2 getInstance() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "181221")) {
            return (LocationConfig2) ipChange2.ipc$dispatch("181221", new Object[0]);
        }
        if (instance == null) {
            synchronized (LocationConfig2.class) {
                if (instance == null) {
                    instance = new LocationConfig2();
                }
            }
        }
        return instance;
    }

    /**
     * Raw lookup with the caller's default and no preference fallback, unlike the typed getters
     * below.
     */
    public String getConfig12(String key, String defaultValue) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "181248")) {
            return (String) ipChange2.ipc$dispatch("181248", new Object[]{this, key, defaultValue});
        }
        return OrangeConfig.getInstance().getConfig(namespace, key, defaultValue);
    }

    /**
     * Asks with a null default, so a missing key reaches Integer.parseInt(null), which throws
     * NumberFormatException and is caught. Unparsable text such as "12a" or "1.5" likewise yields
     * defaultValue.
     */
    public int getInt(String key, int defaultValue) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "181237")) {
            return ((Integer) ipChange2.ipc$dispatch("181237", new Object[]{this, key, Integer.valueOf(defaultValue)})).intValue();
        }
        String v = getConfig12(key, null);
        try {
            return Integer.parseInt(v);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * TextUtils.equals treats two nulls as equal. For an absent key, defaultValue stands in, so
     * configEquals(k, "1", "1") is true.
     */
    public boolean configEquals(String key, String defaultValue, String value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "181216")) {
            return ((Boolean) ipChange2.ipc$dispatch("181216", new Object[]{this, key, defaultValue, value})).booleanValue();
        }
        if (!TextUtils.equals(getConfig12(key, defaultValue), value)) {
            return false;
        }
        return true;
    }

    public boolean configNotEquals(String key, String defaultValue, String value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "181260")) {
            return ((Boolean) ipChange2.ipc$dispatch("181260", new Object[]{this, key, defaultValue, value})).booleanValue();
        }
        return !TextUtils.equals(getConfig12(key, defaultValue), value);
    }

    /**
     * Live value first, then the stored copy, then 604800 if the text is not a whole int. For
     * example, an empty live value with stored "abc" returns 604800.
     */
    public int getRelocateExpireCondition() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "181242")) {
            return ((Integer) ipChange2.ipc$dispatch("181242", new Object[]{this})).intValue();
        }
        String value = OrangeConfig.getInstance().getConfig(namespace, relocateExpireCondition, "");
        if (TextUtils.isEmpty(value)) {
            value = PrefsStore.getInstance().getString(relocateExpireCondition, "604800");
        }
        return parseIntOrDefault(value, 604800);
    }

    /**
     * 100 is used both when nothing is stored and when the live or stored text cannot be parsed.
     */
    public int getRelocateInterval() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "181245")) {
            return ((Integer) ipChange2.ipc$dispatch("181245", new Object[]{this})).intValue();
        }
        String value = OrangeConfig.getInstance().getConfig(namespace, relocateInterval, "");
        if (TextUtils.isEmpty(value)) {
            value = PrefsStore.getInstance().getString(relocateInterval, "100");
        }
        return parseIntOrDefault(value, 100);
    }

    /**
     * A live "5" returns 5 without touching preferences; an empty live value with stored "x"
     * returns 3.
     */
    public int getContinuousLocateTimes() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "181232")) {
            return ((Integer) ipChange2.ipc$dispatch("181232", new Object[]{this})).intValue();
        }
        String value = OrangeConfig.getInstance().getConfig(namespace, continuousLocateTimes, "");
        if (TextUtils.isEmpty(value)) {
            value = PrefsStore.getInstance().getString(continuousLocateTimes, "3");
        }
        return parseIntOrDefault(value, 3);
    }

    /**
     * Only the exact text "1" enables the flag, so "true", " 1" and "yes" all read as false.
     */
    public boolean isRelocateFor13Enabled() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "181179")) {
            return ((Boolean) ipChange2.ipc$dispatch("181179", new Object[]{this})).booleanValue();
        }
        String value = OrangeConfig.getInstance().getConfig(namespace, enableRelocateFor13, "");
        if (TextUtils.isEmpty(value)) {
            value = PrefsStore.getInstance().getString(enableRelocateFor13, "0");
        }
        return "1".equals(value);
    }

    /**
     * Off unless the live or stored value is exactly "1".
     */
    public boolean isSystemLocateNewEnabled() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "181203")) {
            return ((Boolean) ipChange2.ipc$dispatch("181203", new Object[]{this})).booleanValue();
        }
        String value = OrangeConfig.getInstance().getConfig(namespace, enableSystemLocateNew, "");
        if (TextUtils.isEmpty(value)) {
            value = PrefsStore.getInstance().getString(enableSystemLocateNew, "0");
        }
        return "1".equals(value);
    }

    public boolean isContinuousLocateEnabled() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "181172")) {
            return ((Boolean) ipChange2.ipc$dispatch("181172", new Object[]{this})).booleanValue();
        }
        String value = OrangeConfig.getInstance().getConfig(namespace, continuousLocate, "");
        if (TextUtils.isEmpty(value)) {
            value = PrefsStore.getInstance().getString(continuousLocate, "0");
        }
        return "1".equals(value);
    }

    public boolean isWifiCacheLocateEnabled() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "181208")) {
            return ((Boolean) ipChange2.ipc$dispatch("181208", new Object[]{this})).booleanValue();
        }
        String value = OrangeConfig.getInstance().getConfig(namespace, enableWifiCacheLocate, "");
        if (TextUtils.isEmpty(value)) {
            value = PrefsStore.getInstance().getString(enableWifiCacheLocate, "0");
        }
        return "1".equals(value);
    }

    /**
     * Unlike the other flags this defaults to on: with no live value and nothing stored, the
     * fallback "1" makes it return true.
     */
    public boolean isScenePermissionEnabled() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "181196")) {
            return ((Boolean) ipChange2.ipc$dispatch("181196", new Object[]{this})).booleanValue();
        }
        String value = OrangeConfig.getInstance().getConfig(namespace, enableScenePermission, "");
        if (TextUtils.isEmpty(value)) {
            value = PrefsStore.getInstance().getString(enableScenePermission, "1");
        }
        return "1".equals(value);
    }

    /**
     * The comma list is split without trimming entries, and Java's split drops trailing empty
     * strings, so "a,b," gives two entries. Returns null, not an empty array, when both sources
     * are empty; isValidBssid tests for that null.
     */
    public String[] getWifiAddrBlackList() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "181255")) {
            return (String[]) ipChange2.ipc$dispatch("181255", new Object[]{this});
        }
        String value = OrangeConfig.getInstance().getConfig(namespace, wifiAddrBlackList, "");
        if (TextUtils.isEmpty(value)) {
            value = PrefsStore.getInstance().getString(wifiAddrBlackList, "");
        }
        if (!TextUtils.isEmpty(value)) {
            return value.split(",");
        }
        return null;
    }

    /**
     * Parsed as an int and then widened, so text above Integer.MAX_VALUE falls back to 10000
     * instead of being read as a long.
     */
    public long getDefaultLocateTimeout() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "181236")) {
            return ((Long) ipChange2.ipc$dispatch("181236", new Object[]{this})).longValue();
        }
        String value = OrangeConfig.getInstance().getConfig(namespace, defaultLocateTimeout, "");
        if (TextUtils.isEmpty(value)) {
            value = PrefsStore.getInstance().getString(defaultLocateTimeout, "10000");
        }
        return (long) parseIntOrDefault(value, 10000);
    }

    public long getSystemLocateTimeoutMills() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "181251")) {
            return ((Long) ipChange2.ipc$dispatch("181251", new Object[]{this})).longValue();
        }
        String value = OrangeConfig.getInstance().getConfig(namespace, systemLocateTimeoutMills, "");
        if (TextUtils.isEmpty(value)) {
            value = PrefsStore.getInstance().getString(systemLocateTimeoutMills, "1500");
        }
        return (long) parseIntOrDefault(value, 1500);
    }

    /**
     * Unlike the int getters, this uses Long.parseLong, and any Throwable silently keeps the
     * default.
     */
    public long getWifiCacheExpireTime() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "181257")) {
            return ((Long) ipChange2.ipc$dispatch("181257", new Object[]{this})).longValue();
        }
        // The default is in minutes. Because time is a long, the final multiply cannot overflow
        // for it: 525600 × 60 × 1000 = 31,536,000,000 ms.
        long time = 525600;
        String value = OrangeConfig.getInstance().getConfig(namespace, wifiCacheExpireTime, "");
        if (TextUtils.isEmpty(value)) {
            value = PrefsStore.getInstance().getString(wifiCacheExpireTime, "525600");
        }
        if (!TextUtils.isEmpty(value)) {
            try {
                time = Long.parseLong(value);
            } catch (Throwable th) {
            }
        }
        // 配置单位为分钟，转换为毫秒
        return time * 60 * 1000;
    }

    /**
     * Only a config switch; it does not probe the device as LocationUtils2.isAliVm does.
     */
    public boolean isAliVmEnabled() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "181146")) {
            return ((Boolean) ipChange2.ipc$dispatch("181146", new Object[]{this})).booleanValue();
        }
        String value = OrangeConfig.getInstance().getConfig(namespace, enableAliVm, "");
        if (TextUtils.isEmpty(value)) {
            value = PrefsStore.getInstance().getString(enableAliVm, "0");
        }
        return "1".equals(value);
    }

    /**
     * 0 when the value is unset or unparsable; getAmapCacheTimeout follows the same rule for its
     * own key.
     */
    public int getAmapCacheCallbackTime() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "181224")) {
            return ((Integer) ipChange2.ipc$dispatch("181224", new Object[]{this})).intValue();
        }
        String value = OrangeConfig.getInstance().getConfig(namespace, amapCacheCallbackTime, "");
        if (TextUtils.isEmpty(value)) {
            value = PrefsStore.getInstance().getString(amapCacheCallbackTime, "0");
        }
        return parseIntOrDefault(value, 0);
    }

    public int getAmapCacheTimeout() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "181227")) {
            return ((Integer) ipChange2.ipc$dispatch("181227", new Object[]{this})).intValue();
        }
        String value = OrangeConfig.getInstance().getConfig(namespace, amapCacheTimeout, "");
        if (TextUtils.isEmpty(value)) {
            value = PrefsStore.getInstance().getString(amapCacheTimeout, "0");
        }
        return parseIntOrDefault(value, 0);
    }

    /**
     * Decided by the A/B value from AbTestHelper rather than OrangeConfig, with no preference
     * fallback; true only when that value is "1".
     */
    public boolean isOtherSceneStrategyEnabled() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "181154")) {
            return ((Boolean) ipChange2.ipc$dispatch("181154", new Object[]{this})).booleanValue();
        }
        return "1".equals((String) AbTestHelper.getActivatedValueNew("android_otherscene_locate_strategy", "strategy", "0"));
    }

    /**
     * Shared parser for the int getters: null, empty, non-numeric or out-of-range text (for
     * example "2147483648") makes Integer.parseInt throw, and defaultValue is returned.
     */
    private int parseIntOrDefault(String value, int defaultValue) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "181263")) {
            return ((Integer) ipChange2.ipc$dispatch("181263", new Object[]{this, value, Integer.valueOf(defaultValue)})).intValue();
        }
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
