/*
 * Reads the launch-time feature flags of the app from EConfig and keeps them available to later
 * launches. registerConfigListeners subscribes to three config groups; on each update a listener
 * re-reads its whole group and writes every flag into SharedPreferences through
 * SharedPreferencesUtils2. The launch-path readers each take their value from one of two places,
 * either those preferences or EConfig's persisted config. Some readers keep it in a static Boolean
 * cache on first use and report it once to LaunchDataStore. A few methods return fixed values.
 */
package me.ele.flags;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralrolia.android.econfig.EConfig;
import com.ralrolia.android.econfig.EConfigListener;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.common.Switches;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.launcher.real.time.data.report.LaunchDataStore;
import me.ele.application.ui.Launcher.config.EasyConfigHelper;
import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.SharedPreferencesUtils2;
import me.ele.util.SharedPreferencesUtils;

public class LauncherConfigManager {

    /**
     * Every method but isNetworkInitDeferred and isBizAttachSkipped first checks this field. When
     * AndroidInstantRuntime.support accepts the method's id, the call and its arguments go to
     * ipc$dispatch, its result is returned, and the body below is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    public static final String fragmentCreatedMSWList = "FragmentCreatedMSWList";
    /**
     * The same text appears as a literal key in getNewApmPageList.
     */
    public static final String newApmPageList = "newApmPageList";

    // ========== 通用配置默认值 ==========
    /** 通用配置默认值：默认不开启 */
    public static final boolean defaultOff = false;

    // ========== 云配置 key ==========
    public static final String minNextArchExtremeMonitorMode = "isMinNextArchExtremeMonitorMode";
    /**
     * These keys are read from the android_ele_launch group. The listener also uses the same
     * strings, as literals, for the SharedPreferences keys it writes, so preferences and config
     * share key names.
     */
    public static final String minNextHighDeviceInitMtopBeforeRender = "isMinNextHighDeviceInitMtopBeforeRender";
    public static final String minNextArchDelayGCPageList = "isMinNextArchDelayGCPageList";
    public static final String minNextArchDelayJITPageList = "isMinNextArchDelayJITPageList";
    public static final String minNextArchBoostCpuPageList = "isMinNextArchBoostCpuPageList";
    public static final String mixAsyncDagThreadDowngrade = "isMixAsyncDAGThreadDowngrade";
    public static final String isNewLaunch = "isNewLaunch";
    public static final String isPreloadHomeXml = "isPreloadHomeXml";
    public static final String isPreloadHomeImage = "isPreloadHomeImage";
    public static final String isReduceIdleTasks = "isReduceIdleTasks";
    /**
     * launchFlow and idleSwitch are read from the android_launch_flow group. The listener and
     * isLaunchFlowEnabled / isIdleSwitchOn use them as preference keys.
     */
    public static final String launchFlow = "launchFlow";
    public static final String idleSwitch = "idleSwitch";

    // ========== 日志标签 ==========
    private static final String logTag = "LauncherEasyConfig";

    // ========== 配置组名 ==========
    public static final String[] launchConfigGroup = new String[]{"android_ele_launch"};
    public static final String[] launchFlowConfigGroup = new String[]{"android_launch_flow"};
    public static final String[] canaryxConfigGroup = new String[]{"android_ele_canaryx"};

    /**
     * The cache fields use null to mean "not read yet". Once set, they keep their value for the
     * rest of the process, because no method here resets them and config updates do not clear
     * them. The public ones can be read or reset from outside the class.
     */
    private static Boolean cachedSpareFlag = null;
    private static Boolean cachedMinNextHighDeviceInitMtopBeforeRender = null;
    public static Boolean cachedPreloadHomeXml = null;
    public static Boolean cachedPreloadHomeImage = null;
    public static Boolean cachedReduceIdleTasks = null;
    public static Boolean cachedSpareFlag2 = null;

    /**
     * Both values are read once, when the class is initialised. Changing the switch later has no
     * effect in the running process.
     */
    public static final boolean altriaxLaunchSuperWhite = Switches.isSwitchOn(".altriax_launch_super_white");
    public static final boolean newApmSwitch = Switches.isSwitchOn(".new_apm_switch");

    // ==================================================================================
    //  核心/通用方法
    // ==================================================================================

    /**
     * 从 EasyConfig 读取布尔值
     *
     * @param params 配置参数 Map
     * @param key 配置 key
     * @return 布尔值配置，key 不存在时返回 false
     */
    public static boolean getBooleanConfig(Map<String, String> params, String key) {
        IpChange ipChange = $ipChange;
        // Delegates with defaultOff, so a null map, a missing key or an empty value all give
        // false.
        return AndroidInstantRuntime.support(ipChange, "100208") ?
                ((Boolean) ipChange.ipc$dispatch("100208", new Object[]{params, key})).booleanValue() :
                getBooleanConfig(params, key, defaultOff);
    }

    /**
     * 从 EasyConfig 读取字符串值
     *
     * @param params 配置参数 Map
     * @param key 配置 key
     * @return 字符串配置
     */
    public static String getStringConfig(Map<String, String> params, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100210")) {
            return (String) ipChange.ipc$dispatch("100210", new Object[]{params, key});
        }
        // A null or empty map gives null. Otherwise Map.get returns null for an absent key, so
        // callers must handle null either way.
        if (params == null || params.isEmpty()) {
            return null;
        }
        return params.get(key);
    }

    /**
     * 从 EasyConfig 读取布尔值（带默认值）
     *
     * @param params 配置参数 Map
     * @param key 配置 key
     * @param defaultValue 默认值
     * @return 布尔值配置
     */
    public static boolean getBooleanConfig(Map<String, String> params, String key, boolean defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100209")) {
            return ((Boolean) ipChange.ipc$dispatch("100209", new Object[]{params, key, Boolean.valueOf(defaultValue)})).booleanValue();
        }
        // There are three outcomes: a null map or a missing key gives defaultValue, and a present
        // key is parsed below. Every branch logs at error level.
        if (params == null) {
            LogUtil2.error(logTag, "params is null");
            return defaultValue;
        } else if (params.containsKey(key)) {
            String value = params.get(key);
            LogUtil2.error(logTag, key + "getValue: " + value);
            // An empty value falls back to the default, but a non-empty one never does. With
            // default true, "" gives true while "0" gives false.
            if (TextUtils.isEmpty(value)) {
                return defaultValue;
            }
            // Only the exact string "1" counts as on. For example, "true", "yes" and " 1" all give
            // false.
            return TextUtils.equals(value, "1");
        } else {
            LogUtil2.error(logTag, "getConfig not contain key: " + key);
            return defaultValue;
        }
    }

    /**
     * 注册所有 EasyConfig 监听器
     */
    public static void registerConfigListeners() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100225")) {
            ipChange.ipc$dispatch("100225", new Object[0]);
            return;
        }
        // Listener for android_ele_launch. It ignores configParams and re-reads the whole group,
        // so each update rewrites all eight preference entries from the current group state, not
        // just the keys that changed.
        EConfig.instance().registerListener(launchConfigGroup, new EConfigListener() {
            private static transient IpChange $ipChange;

            @Override // com.ralrolia.android.econfig.EConfigListener
            public void onConfigUpdate(String configKey, Map<String, String> configParams) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "100110")) {
                    ipChange.ipc$dispatch("100110", new Object[]{this, configKey, configParams});
                    return;
                }
                LogUtil2.error(LauncherConfigManager.logTag, LauncherConfigManager.launchConfigGroup[0] + " onConfigUpdate: " + configKey);
                try {
                    // If getConfigs returns null, every boolean below is stored as false and every
                    // string comes back null from getStringConfig.
                    Map<String, String> configs = EConfig.instance().getConfigs(LauncherConfigManager.launchConfigGroup[0]);
                    
                    // isPreloadHomeXml and isPreloadHomeImage later read these two entries. A
                    // value written after their first call in a process is only seen in a later
                    // process, because of their caches.
                    SharedPreferencesUtils2.putBoolean("isPreloadHomeXml", LauncherConfigManager.getBooleanConfig(configs, LauncherConfigManager.isPreloadHomeXml), BaseApplication.get());
                    SharedPreferencesUtils2.putBoolean("isPreloadHomeImage", LauncherConfigManager.getBooleanConfig(configs, LauncherConfigManager.isPreloadHomeImage), BaseApplication.get());
                    SharedPreferencesUtils2.putBoolean("isMinNextHighDeviceInitMtopBeforeRender", LauncherConfigManager.getBooleanConfig(configs, LauncherConfigManager.minNextHighDeviceInitMtopBeforeRender), BaseApplication.get());
                    SharedPreferencesUtils2.putBoolean("isMixAsyncDAGThreadDowngrade", LauncherConfigManager.getBooleanConfig(configs, LauncherConfigManager.mixAsyncDagThreadDowngrade), BaseApplication.get());
                    // The page-list values are stored as raw strings, with no splitting or checks.
                    SharedPreferencesUtils2.putString("isMinNextArchDelayGCPageList", LauncherConfigManager.getStringConfig(configs, LauncherConfigManager.minNextArchDelayGCPageList), BaseApplication.get());
                    SharedPreferencesUtils2.putString("isMinNextArchDelayJITPageList", LauncherConfigManager.getStringConfig(configs, LauncherConfigManager.minNextArchDelayJITPageList), BaseApplication.get());
                    SharedPreferencesUtils2.putString("isMinNextArchBoostCpuPageList", LauncherConfigManager.getStringConfig(configs, LauncherConfigManager.minNextArchBoostCpuPageList), BaseApplication.get());
                    SharedPreferencesUtils2.putBoolean("isReduceIdleTasks", LauncherConfigManager.getBooleanConfig(configs, LauncherConfigManager.isReduceIdleTasks), BaseApplication.get());
                } catch (Exception e) {
                    LogUtil2.error(LauncherConfigManager.logTag, "onConfigUpdate exception: " + e.getMessage());
                }
            }
        }, false);
        // Listener for android_ele_canaryx, which carries only the extreme-monitor-mode flag.
        EConfig.instance().registerListener(canaryxConfigGroup, new EConfigListener() {
            private static transient IpChange $ipChange;

            @Override // com.ralrolia.android.econfig.EConfigListener
            public void onConfigUpdate(String configKey, Map<String, String> configParams) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "100080")) {
                    ipChange.ipc$dispatch("100080", new Object[]{this, configKey, configParams});
                    return;
                }
                LogUtil2.error(LauncherConfigManager.logTag, LauncherConfigManager.canaryxConfigGroup[0] + " onConfigUpdate: " + configKey);
                try {
                    Map<String, String> configs = EConfig.instance().getConfigs(LauncherConfigManager.canaryxConfigGroup[0]);
                    SharedPreferencesUtils2.putBoolean("isMinNextArchExtremeMonitorMode", LauncherConfigManager.getBooleanConfig(configs, LauncherConfigManager.minNextArchExtremeMonitorMode), BaseApplication.get());
                } catch (Exception e) {
                    LogUtil2.error(LauncherConfigManager.logTag, LauncherConfigManager.canaryxConfigGroup[0] + " onConfigUpdate exception: " + e.getMessage());
                }
            }
        }, false);
        // Listener for android_launch_flow. isLaunchFlowEnabled and isIdleSwitchOn read its
        // entries with no cache, on every call.
        EConfig.instance().registerListener(launchFlowConfigGroup, new EConfigListener() {
            private static transient IpChange $ipChange;

            @Override // com.ralrolia.android.econfig.EConfigListener
            public void onConfigUpdate(String configKey, Map<String, String> configParams) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "100094")) {
                    ipChange.ipc$dispatch("100094", new Object[]{this, configKey, configParams});
                    return;
                }
                LogUtil2.error(LauncherConfigManager.logTag, LauncherConfigManager.launchFlowConfigGroup[0] + " onConfigUpdate: " + configKey);
                try {
                    Map<String, String> configs = EConfig.instance().getConfigs(LauncherConfigManager.launchFlowConfigGroup[0]);
                    SharedPreferencesUtils2.putBoolean("launchFlow", LauncherConfigManager.getBooleanConfig(configs, LauncherConfigManager.launchFlow), BaseApplication.get());
                    SharedPreferencesUtils2.putBoolean("idleSwitch", LauncherConfigManager.getBooleanConfig(configs, LauncherConfigManager.idleSwitch), BaseApplication.get());
                } catch (Exception e) {
                    LogUtil2.error(LauncherConfigManager.logTag, LauncherConfigManager.launchFlowConfigGroup[0] + " onConfigUpdate exception: " + e.getMessage());
                }
            }
        }, false);
        // Registered after the three groups above. What it subscribes to is defined in
        // EasyConfigHelper.
        EasyConfigHelper.registerConfigListener();
    }

    /**
     * Parses with the same "1"-only rule as getBooleanConfig. Unlike the listeners, it writes
     * through the SharedPreferencesUtils store, and apply() commits asynchronously.
     */
    private static void saveBooleanToPrefs(Map<String, String> configs, String key, boolean defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100226")) {
            ipChange.ipc$dispatch("100226", new Object[]{configs, key, Boolean.valueOf(defaultValue)});
            return;
        }
        SharedPreferences.Editor editor = SharedPreferencesUtils.getSharedPreferences().edit();
        editor.putBoolean(key, getBooleanConfig(configs, key, defaultValue));
        editor.apply();
    }

    // ==================================================================================
    //  启动配置读取
    // ==================================================================================

    /**
     * 高端机是否在渲染前初始化 Mtop
     *
     * @return true 表示需要
     */
    public static boolean isMinNextHighDeviceInitMtopBeforeRender() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100218")) {
            return ((Boolean) ipChange.ipc$dispatch("100218", new Object[0])).booleanValue();
        }
        // When the switch is on, this method returns true before reading config. In that case it
        // fills no cache and records nothing in LaunchDataStore.
        if (altriaxLaunchSuperWhite) {
            AltriaXLaunchTime.v("ALTRIA_X_LAUNCH_202409XX isMinNextHighDeviceInitMtopBeforeRender: true");
            return true;
        }
        if (cachedMinNextHighDeviceInitMtopBeforeRender == null) {
            AltriaXTrace.beginSection("LauncherEasyConfig#isMinNextMtopDelayUntilAfterFirstBrush");
            // Reads EConfig's persisted launch group, not the preference the listener writes, with
            // default "0". Only "1" enables the flag.
            cachedMinNextHighDeviceInitMtopBeforeRender = Boolean.valueOf("1".equals(EConfig.instance().getPersistConfig("android_ele_launch", "isMinNextHighDeviceInitMtopBeforeRender", "0")));
            AltriaXTrace.endSection();
            LaunchDataStore launchDataStore = LaunchDataStore.getInstance();
            // LaunchDataStore may be absent this early. The value is recorded as "1"/"0", and only
            // on the call that fills the cache.
            if (launchDataStore != null) {
                launchDataStore.put("isMinNextHighDeviceInitMtopBeforeRender", cachedMinNextHighDeviceInitMtopBeforeRender.booleanValue() ? "1" : "0");
            }
        }
        AltriaXLaunchTime.v("isMinNextHighDeviceInitMtopBeforeRender: " + cachedMinNextHighDeviceInitMtopBeforeRender);
        // The cached Boolean is non-null at this point, so auto-unboxing cannot fail.
        return cachedMinNextHighDeviceInitMtopBeforeRender;
    }

    /**
     * 是否预加载首屏 XML
     *
     * @return true 表示预加载
     */
    public static boolean isPreloadHomeXml() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100223")) {
            return ((Boolean) ipChange.ipc$dispatch("100223", new Object[0])).booleanValue();
        }
        if (cachedPreloadHomeXml == null) {
            // Reads the preference the android_ele_launch listener wrote, usually in an earlier
            // process, so a fresh install reads whatever getBoolean returns for a missing key.
            cachedPreloadHomeXml = Boolean.valueOf(SharedPreferencesUtils2.getBoolean("isPreloadHomeXml", BaseApplication.get()));
            LaunchDataStore launchDataStore = LaunchDataStore.getInstance();
            if (launchDataStore != null) {
                launchDataStore.put("isPreloadHomeXml", cachedPreloadHomeXml.booleanValue() ? "1" : "0");
            }
        }
        AltriaXLaunchTime.v("isPreloadHomeXml: " + cachedPreloadHomeXml);
        // Unlike isPreloadHomeImage, this method also logs the value on every call.
        LogUtil2.error(logTag, "isPreloadHomeXml: " + cachedPreloadHomeXml);
        return cachedPreloadHomeXml;
    }

    /**
     * 是否预加载首屏图片
     *
     * @return true 表示预加载
     */
    public static boolean isPreloadHomeImage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100222")) {
            return ((Boolean) ipChange.ipc$dispatch("100222", new Object[0])).booleanValue();
        }
        if (cachedPreloadHomeImage == null) {
            cachedPreloadHomeImage = Boolean.valueOf(SharedPreferencesUtils2.getBoolean("isPreloadHomeImage", BaseApplication.get()));
            LaunchDataStore launchDataStore = LaunchDataStore.getInstance();
            if (launchDataStore != null) {
                launchDataStore.put("isPreloadHomeImage", cachedPreloadHomeImage.booleanValue() ? "1" : "0");
            }
        }
        AltriaXLaunchTime.v("isPreloadHomeImage: " + cachedPreloadHomeImage);
        return cachedPreloadHomeImage;
    }

    /**
     * 获取新 APM 监控页面列表
     *
     * @return 页面列表
     */
    public static List<String> getNewApmPageList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100211")) {
            return (List) ipChange.ipc$dispatch("100211", new Object[0]);
        }
        // Uses the persisted copy of the launch group, so the list reflects what EConfig last
        // stored, not the listener's preferences.
        Map<String, String> configs = EConfig.instance().getPersistConfigs(launchConfigGroup[0]);
        if (configs == null) {
            LogUtil2.error(logTag, "getNewApmPageList is null return ");
            return new ArrayList();
        }
        String value = configs.get("newApmPageList");
        LogUtil2.error(logTag, "getNewApmPageList: " + value);
        if (TextUtils.isEmpty(value)) {
            return new ArrayList();
        }
        // The value is split on commas with no trimming, so "home, cart" keeps the space in "
        // cart".
        String[] split = value.split(",");
        // Several items are always accepted. A single item is kept only if it contains a letter.
        // So "home,cart" gives two entries, "home" gives one, and "0" or "123" give an empty list.
        if (split.length != 1 || split[0].matches(".*[a-zA-Z].*")) {
            List<String> list = new ArrayList<>();
            Collections.addAll(list, split);
            return list;
        }
        // 仅有一项且不含字母时视为无效配置
        return new ArrayList();
    }

    /**
     * 读取 launchFlow 开关
     *
     * @return true 表示启用
     */
    public static boolean isLaunchFlowEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100221")) {
            return ((Boolean) ipChange.ipc$dispatch("100221", new Object[0])).booleanValue();
        }
        // Reads the preference on each call, with no cache, and gives false when the entry is
        // absent.
        return SharedPreferencesUtils2.getPrefs(BaseApplication.get()).getBoolean(launchFlow, defaultOff);
    }

    /**
     * 读取 idleSwitch 开关
     *
     * @return true 表示开启
     */
    public static boolean isIdleSwitchOn() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100220")) {
            return ((Boolean) ipChange.ipc$dispatch("100220", new Object[0])).booleanValue();
        }
        return SharedPreferencesUtils2.getPrefs(BaseApplication.get()).getBoolean(idleSwitch, defaultOff);
    }

    /**
     * 是否减少 Idle 阶段执行的任务数量
     *
     * @return true 表示减少
     */
    public static boolean isReduceIdleTasks() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100224")) {
            return ((Boolean) ipChange.ipc$dispatch("100224", new Object[0])).booleanValue();
        }
        if (cachedReduceIdleTasks == null) {
            // Reads EConfig's persisted config, not the isReduceIdleTasks preference written by
            // the listener. After the first call it keeps the cached value.
            cachedReduceIdleTasks = Boolean.valueOf(TextUtils.equals(EConfig.instance().getPersistConfig("android_ele_launch", "isReduceIdleTasks", "0"), "1"));
            LaunchDataStore launchDataStore = LaunchDataStore.getInstance();
            if (launchDataStore != null) {
                launchDataStore.put("isReduceIdleTasks", cachedReduceIdleTasks.booleanValue() ? "1" : "0");
            }
        }
        AltriaXLaunchTime.v("isReduceIdleTasks: " + cachedReduceIdleTasks);
        LogUtil2.error(logTag, "isReduceIdleTasks: " + cachedReduceIdleTasks);
        return cachedReduceIdleTasks.booleanValue();
    }

    /**
     * Whether the network init tasks are left out of the async DAG. Read once per process from
     * EConfig's persisted launch group; only "1" turns it on.
     */
    public static boolean isNetworkInitDeferred() {
        // This method has no runtime forwarding check. It goes straight to the cache.
        if (cachedSpareFlag == null) {
            // The key is read from android_ele_launch, but it is not among the keys the listeners
            // write to preferences.
            cachedSpareFlag = Boolean.valueOf(TextUtils.equals(EConfig.instance().getPersistConfig("android_ele_launch", "isNetworkInitDeferred", "0"), "1"));
            LaunchDataStore launchDataStore = LaunchDataStore.getInstance();
            if (launchDataStore != null) {
                launchDataStore.put("isNetworkInitDeferred", cachedSpareFlag.booleanValue() ? "1" : "0");
            }
        }
        AltriaXLaunchTime.v("isNetworkInitDeferred: " + cachedSpareFlag);
        return cachedSpareFlag.booleanValue();
    }

    /**
     * Whether the business attach stage is skipped at launch. Same caching rule as
     * isNetworkInitDeferred.
     */
    public static boolean isBizAttachSkipped() {
        if (cachedSpareFlag2 == null) {
            // The caching and reporting rule is the same as in isNetworkInitDeferred, with the
            // isBizAttachSkipped key.
            cachedSpareFlag2 = Boolean.valueOf(TextUtils.equals(EConfig.instance().getPersistConfig("android_ele_launch", "isBizAttachSkipped", "0"), "1"));
            LaunchDataStore launchDataStore = LaunchDataStore.getInstance();
            if (launchDataStore != null) {
                launchDataStore.put("isBizAttachSkipped", cachedSpareFlag2.booleanValue() ? "1" : "0");
            }
        }
        AltriaXLaunchTime.v("isBizAttachSkipped: " + cachedSpareFlag2);
        return cachedSpareFlag2.booleanValue();
    }

    // ==================================================================================
    //  固定开关
    // ==================================================================================

    /**
     * 固定开关
     *
     * @return 始终为 true
     */
    public static boolean isFeatureAllowed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100213")) {
            return ((Boolean) ipChange.ipc$dispatch("100213", new Object[0])).booleanValue();
        }
        // A constant, unless the call is forwarded above. Callers that branch on it always take
        // the allowed path.
        return true;
    }

    /**
     * 固定开关
     *
     * @return 始终为 true
     */
    public static boolean isDeviceCapable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100214")) {
            return ((Boolean) ipChange.ipc$dispatch("100214", new Object[0])).booleanValue();
        }
        // A constant, unless forwarded. No device check is made here.
        return true;
    }

    /**
     * 固定开关
     *
     * @return 始终为 true
     */
    public static boolean isCacheAllowed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100215")) {
            return ((Boolean) ipChange.ipc$dispatch("100215", new Object[0])).booleanValue();
        }
        // A constant, unless forwarded.
        return true;
    }

    /**
     * 固定开关
     *
     * @return 始终为 false
     */
    public static boolean isFeatureBlocked() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100217")) {
            return ((Boolean) ipChange.ipc$dispatch("100217", new Object[0])).booleanValue();
        }
        // The only fixed switch that gives false. Callers checking it never block.
        return false;
    }

    /**
     * 固定开关
     *
     * @return 始终为 true
     */
    public static boolean isPopupAllowed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100216")) {
            return ((Boolean) ipChange.ipc$dispatch("100216", new Object[0])).booleanValue();
        }
        // A constant, unless forwarded.
        return true;
    }
}
