/*
 * Supplies launch-time feature switches from the "android_ele_launch" namespace of the remote
 * config service. registerConfigListener copies the newest values into shared preferences on every
 * update. The cached getters read either the persisted config or those preferences once per
 * process, keep the result in a static Boolean, and record it to LaunchDataStore. When the build
 * switch altriaXLaunchSwitch is on, three getters return true at once. The parsing helpers treat
 * only the string "1" as true, and they fall back to a default on missing, empty or malformed
 * values.
 */
package me.ele.device;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralrolia.android.econfig.EConfig;
import com.ralrolia.android.econfig.EConfigListener;
import com.taobao.android.launcher.common.Switches;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.launcher.real.time.data.report.LaunchDataStore;
import me.ele.application.ui.Launcher.config.LauncherEasyConfig;
import me.ele.base.BaseApplication;
import me.ele.base.log.Logger2;
import me.ele.base.utils.SharedPrefsUtil;
import me.ele.util.SharedPreferencesUtils;

/**
 * 配置开关
 */
public class LauncherConfig {

    public static final boolean enabledFlag = false;

    public static final String apmPageList = "FragmentCreatedMSWList";
    public static final String apmPageListKey = "newApmPageList";

    public static final String newLaunchKey = "isNewLaunch";

    public static final String preloadHomeXmlKey = "isPreloadHomeXml";

    public static final String preloadHomeImageKey = "isPreloadHomeImage";

    public static final String minNextArchKey = "isMinNextArch";

    public static final String minNextHighDeviceInitMtopKey = "isMinNextHighDeviceInitMtopBeforeRender";
    public static final String verifyClassMuteKey = "isVerifyClassMute";
    public static final String mixAsyncDagDowngradeKey = "isMixAsyncDAGThreadDowngrade";

    /**
     * Serves both as the config key and as the shared-preferences key under which the listener
     * stores the parsed int.
     */
    public static final String extendMemorySizeKey = "extend_memory_size";
    private static final String logTag = "LauncherEasyConfig";
    /**
     * 配置中心的 namespace
     */
    public static final String[] configNamespace = {
            "android_ele_launch"
    };


    /**
     * A null cache means the value has not been read yet. The getters never reset a cache once
     * set, so config changes after the first call are not seen by them during this process.
     */
    private static Boolean minNextArchCache = null;
    private static Boolean minNextHighDeviceCache = null;
    private static Boolean verifyClassMuteCache = null;
    public static Boolean preloadHomeXmlCache = null;
    public static Boolean preloadHomeImageCache = null;
    public static Boolean spareCache = null;

    // 启动优化开关
    public static final boolean altriaXLaunchSwitch = Switches.isSwitchOn(".altriax_launch_202409xx");

    /**
     * 获取需要上报的apm的key
     */
    public static List<String> getApmPageList() {
        // Reads the persisted snapshot of the namespace rather than live configs, so the list
        // reflects the last stored values.
        Map<String, String> configs = EConfig.instance().getPersistConfigs(configNamespace[0]);
        String value = configs.get(apmPageListKey);
        List<String> apmList =  new ArrayList<>();
        if (TextUtils.isEmpty(value)) {
            return apmList;
        }
        String[] valueList = value.split(",");
        // A single token with no ASCII letter yields an empty list: "0" gives an empty list,
        // "home" gives [home], and "1,2" gives two entries because only single-token values are
        // checked.
        if (!(valueList.length == 1 && !valueList[0].matches(".*[a-zA-Z].*"))) {
            Collections.addAll(apmList,valueList);
        }
        return apmList;
    }

    /**
     * 从配置中心中获取需要坑位大小
     */
    public static int  getConfigSize(Map<String, String> map){
        // Each failure path returns 0: a null map, a missing key, an empty value, or a non-integer
        // value such as "12a".
        if (map == null) {
            Logger2.error(logTag, "params is null");
            return 0;
        }
        if (map.containsKey(extendMemorySizeKey)) {
            String value = map.get(extendMemorySizeKey);
            Logger2.error(logTag, "getConfigSize: " + value);
            if (TextUtils.isEmpty(value)) {
                return 0;
            }
            try {
                // For example, "256" parses to 256, and surrounding spaces make the parse fail,
                // which also gives 0.
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return 0;
            }
        } else {
            Logger2.error(logTag, "getConfigSize not contain key: ");
        }
        return 0;
    }


    /**
     * 配置中心，默认值为false
     * @param map  配置文件数据
     */
    public static boolean getBooleanConfig(Map<String, String> map, String key) {
       // Absent or empty keys read as false.
       return getBooleanConfigOrDefault(map, key, false);
    }


    /**
     * 配置中心，默认值为defaultValue
     * @param map  配置文件数据
     */
    public static boolean getBooleanConfigOrDefault(Map<String, String> map,String key , boolean defaultValue) {
        if (map == null) {
            Logger2.error(logTag, "params is null");
            return defaultValue;
        }
        if (map.containsKey(key)) {
            String value = map.get(key);
            Logger2.error(logTag, key + "getValue: " + value);
            if (TextUtils.isEmpty(value)) {
                return defaultValue;
            }
            // Only the exact string "1" is true, so "true" or "yes" gives false rather than the
            // default.
            return TextUtils.equals(value, "1");
        } else {
            Logger2.error(logTag, "getConfig not contain key: " + key);
        }
        return defaultValue;
    }


    /**
     * 监听配置变化，如果配置变化，更新到SP中
     */
    public static void registerConfigListener() {
        EConfig.instance().registerListener(configNamespace, new EConfigListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> values) {
                Logger2.error(logTag, "onConfigUpdate: " + namespace);
                try {
                    // The update's values argument is ignored. Live configs for the first
                    // namespace are read again, so every key is refreshed together.
                    Map<String, String> map = EConfig.instance().getConfigs(configNamespace[0]);
                    // A key missing from the update is written as 0 or false, which overwrites any
                    // earlier true value in preferences.
                    SharedPrefsUtil.putInt(extendMemorySizeKey, getConfigSize(map), BaseApplication.get());
                    SharedPrefsUtil.putBoolean(preloadHomeXmlKey, getBooleanConfig(map, preloadHomeXmlKey), BaseApplication.get());
                    SharedPrefsUtil.putBoolean(preloadHomeImageKey, getBooleanConfig(map, preloadHomeImageKey), BaseApplication.get());
                    SharedPrefsUtil.putBoolean(minNextArchKey, getBooleanConfig(map, minNextArchKey), BaseApplication.get());
                    SharedPrefsUtil.putBoolean(minNextHighDeviceInitMtopKey,
                            getBooleanConfig(map, minNextHighDeviceInitMtopKey), BaseApplication.get());
                    SharedPrefsUtil.putBoolean(verifyClassMuteKey, getBooleanConfig(map, verifyClassMuteKey), BaseApplication.get());
                    SharedPrefsUtil.putBoolean(mixAsyncDagDowngradeKey, getBooleanConfig(map, mixAsyncDagDowngradeKey),
                            BaseApplication.get());

                } catch (Exception e) {
                    // Any exception stops the remaining writes, so some keys may keep the values
                    // from before the update.
                    Logger2.error(logTag, "onConfigUpdate exception: " + e.getMessage());
                }
            }
        }, false);
        // LauncherEasyConfig registers its own listener as a second step of this call.
        LauncherEasyConfig.registerConfigListener();

    }

    /**
     * 读取boolean配置（带默认值），并记录到SP
     */
    private static void saveBooleanConfig(Map<String, String> map,String key, boolean defaultValue) {
        // Writes through SharedPreferencesUtils, not the SharedPrefsUtil helper used by the
        // listener. apply() stores the value asynchronously.
        SharedPreferences.Editor edit = SharedPreferencesUtils.getSharedPreferences().edit();
        edit.putBoolean(key, getBooleanConfigOrDefault(map, key,defaultValue));
        edit.apply();
    }

    public static boolean isMinNextArch() {
        // With the launch switch on, this returns true without filling the cache or recording to
        // LaunchDataStore.
        if (altriaXLaunchSwitch) {
            AltriaXLaunchTime.v("ALTRIA_X_LAUNCH_202409XX isMinNextArch: true");
            return true;
        }

        // On the first call the persisted config is read with the default "0", so an absent key
        // means false.
        if(null == minNextArchCache){
            AltriaXTrace.beginSection("LauncherEasyConfig#isMinNextArch");
            minNextArchCache = "1".equals(EConfig.instance().getPersistConfig(configNamespace[0], minNextArchKey, "0"));
            AltriaXTrace.endSection();

            // The value is recorded only when it is first computed, and only if the store instance
            // exists.
            LaunchDataStore record = LaunchDataStore.getInstance();
            if(null != record){
                record.put(minNextArchKey, minNextArchCache ? "1" : "0");
            }
        }

        AltriaXLaunchTime.v("isMinNextArch: " + minNextArchCache);

        return minNextArchCache;
    }

    public static boolean isMinNextHighDeviceInitMtopBeforeRender() {
        if (altriaXLaunchSwitch) {
            AltriaXLaunchTime.v("ALTRIA_X_LAUNCH_202409XX isMinNextHighDeviceInitMtopBeforeRender: true");
            return true;
        }

        if(null == minNextHighDeviceCache){
            AltriaXTrace.beginSection("LauncherEasyConfig#isMinNextMtopDelayUntilAfterFirstBrush");
            // Both conditions must hold: the key must be "1" and isMinNextArch must be true.
            // Short-circuiting means isMinNextArch is only queried, and may only fill its own
            // cache, when the key is "1".
            minNextHighDeviceCache = "1".equals(EConfig.instance().getPersistConfig(configNamespace[0], minNextHighDeviceInitMtopKey, "0")) && isMinNextArch();
            AltriaXTrace.endSection();

            LaunchDataStore record = LaunchDataStore.getInstance();
            if(null != record){
                record.put(minNextHighDeviceInitMtopKey, minNextHighDeviceCache ? "1" : "0");
            }
        }

        AltriaXLaunchTime.v("isMinNextHighDeviceInitMtopBeforeRender: " + minNextHighDeviceCache);

        return minNextHighDeviceCache;
    }

    public static boolean isVerifyClassMute() {
        if (altriaXLaunchSwitch) {
            AltriaXLaunchTime.v("ALTRIA_X_LAUNCH_202409XX isVerifyClassMute: true");
            return true;
        }

        if (null == verifyClassMuteCache){
            AltriaXTrace.beginSection("LauncherEasyConfig#isVerfiClassMute");
            // Reads the preference written by the listener, not the config service, so the value
            // is whatever the last saved update stored.
            verifyClassMuteCache = SharedPrefsUtil.getBoolean(verifyClassMuteKey, BaseApplication.get());
            AltriaXTrace.endSection();

            LaunchDataStore record = LaunchDataStore.getInstance();
            if(null != record){
                record.put(verifyClassMuteKey, verifyClassMuteCache ? "1" : "0");
            }
        }

        AltriaXLaunchTime.v("isVerifyClassMute: " + verifyClassMuteCache);

        return verifyClassMuteCache;
    }

    public static boolean isPreloadHomeXml() {
        if (preloadHomeXmlCache == null){
            // The value comes from preferences filled by the listener, so a config change is seen
            // on the first call in a later process.
            preloadHomeXmlCache = SharedPrefsUtil.getBoolean(preloadHomeXmlKey, BaseApplication.get());
            LaunchDataStore record = LaunchDataStore.getInstance();
            if(null != record){
                record.put(preloadHomeXmlKey, preloadHomeXmlCache ? "1" : "0");
            }
        }

        AltriaXLaunchTime.v("isPreloadHomeXml: " + preloadHomeXmlCache);

        Logger2.error(logTag, "isPreloadHomeXml: " + preloadHomeXmlCache);
        return preloadHomeXmlCache;

    }

    public static boolean isPreloadHomeImage() {
        if(null == preloadHomeImageCache){
            // Behaves like isPreloadHomeXml, but without the extra error log.
            preloadHomeImageCache = SharedPrefsUtil.getBoolean(preloadHomeImageKey, BaseApplication.get());

            LaunchDataStore record = LaunchDataStore.getInstance();
            if(null != record){
                record.put(preloadHomeImageKey, preloadHomeImageCache ? "1" : "0");
            }
        }

        AltriaXLaunchTime.v("isPreloadHomeImage: " + preloadHomeImageCache);

        return preloadHomeImageCache;

    }

    /**
     * These getters return fixed values and read no config.
     */
    public static boolean isFeatureAvailable() {
        return true;
    }

    /**
     * 是否执行新流程
     */
    public static boolean isNewLaunch() {
        return true;
    }

    public static boolean isLegacyLaunch() {
        return false;
    }

    public static boolean isMemoryExtendSupported() {
        return true;
    }

    public static boolean isMultiWindowAvailable() {
        return true;
    }
}
