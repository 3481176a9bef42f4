/*
 * Supplies PHA SDK settings from the Orange remote config group android_pha_config, building on
 * the SDK's default provider. The overridden instance methods read their keys on every call and
 * fall back to defaults. The static helpers read preload keys straight from Orange. Two of them,
 * manual destroy and ltracker, are cached in static fields that change only when the listener
 * added by registerConfigListener fires. A static block registers a separate listener at class
 * load that forwards each group update to the SDK's current provider through onConfigChanged.
 */
package me.ele.pha.provider;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.pha.core.IConfigProvider;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.concurrent.ElegantThreadHandler;
import com.taobao.pha.core.manifest.ManifestManager;
import com.taobao.pha.core.utils.TempSwitches;

import java.util.Map;

import me.ele.pha.config.PhaAdapter;
import me.ele.pha.controller.PhaUiUtils;

/**
 * 针对PHA SDK的配置提供器，您可以自由发挥
 */
public class PhaConfigProvider extends IConfigProvider.DefaultConfigProvider {

    public static final String KEY_PHA_ENABLE = "isPhaEnable";
    public static final String KEY_FORBIDDEN_URLS = "forbiddenPhaUrls";
    public static final String KEY_PRELOAD_URLS = "pha_preload_urls";
    public static final String KEY_PRELOAD_DEVICE_LEVEL = "preload_device_level";
    public static final String KEY_MANUAL_DESTROY_PRELOAD = "isAllowManualDestroyedPreloadWebViews";//是否允许手动destroy预加载的PreRender WebView
    public static final String CONFIG_GROUP = "android_pha_config";
    private static final String KEY_ENABLE_PRELOAD = "enable_preload";
    private static final String KEY_MAX_PRERENDER_COUNT = "maxPreRenderWebViewsCount";
    /**
     * Starts true and changes only through loadManualDestroyFlag, so isManualDestroyAllowed
     * returns true until the first update callback.
     */
    private static boolean manualDestroyAllowed = true;
    //预加载PreRender页面关闭时是否需要关闭被预加载的PreRender WebView
    private static final String KEY_NOT_CLEAR_PRERENDER = "isNotClearPreRenderWebViews";

    static {
        //初始化一个配置监听器
        OrangeConfig.getInstance().registerListener(new String[]{CONFIG_GROUP}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String group, Map<String, String> configs) {
                // Notifies the provider the SDK holds, which need not be this instance.
                PHASDK.configProvider().onConfigChanged();
            }
        }, true);
    }

    static void refreshManualDestroyFlag() {
        loadManualDestroyFlag();
    }

    @Override
    public void onConfigChanged() {
        // Manifests are re-prefetched only after SDK initialization and only in the main process.
        if (PHASDK.isInitialized() && PhaUiUtils.isMainProcess(PHASDK.context())) {
            ManifestManager.instance().manifestPrefetch();
        }
        if (TempSwitches.enableMoreElegantThreadPolicy()) {
            ElegantThreadHandler.getInstance().updateThreadPoolConfig();
        }
    }

    @Override
    public int manifestCacheDefaultMaxAge() {
        //默认1小时
        String config = getConfig("manifest_cache_default_max_age");
        // A missing key comes back as "" from getConfig and becomes "3600". Text such as "abc"
        // fails the parse and also gives 3600, while "600" gives 600. Negative numbers pass
        // through unchanged.
        if (TextUtils.isEmpty(config)) {
            config = String.valueOf(3600);
        }
        int cacheMaxAge;
        try {
            cacheMaxAge = Integer.parseInt(config);
        } catch (Throwable e) {
            cacheMaxAge = 3600;
        }
        return cacheMaxAge;
    }

    @Override
    public String getConfig(String key) {
        // Missing keys read as the empty string.
        return OrangeConfig.getInstance().getConfig(CONFIG_GROUP, key, "");
    }

    @Override
    public boolean enableManifestPrefetch() {
        return getBooleanConfig("enable_manifest_prefetch", true);
    }

    @Override
    public boolean enableManifestCache() {
        // A resource config that disables the manifest cache wins over the remote key. With no
        // resource config, the remote key decides.
        if (PhaAdapter.getConfig().getResourceConfig() != null && PhaAdapter.getConfig().getResourceConfig().isManifestCacheDisabled()) {
            return false;
        }
        return getBooleanConfig("enable_manifest_cache", true);
    }

    public static int getMaxPreRenderWebViewsCount() {
        try {
            // A missing key gives the default "1", and an unparsable value also gives 1. Zero or
            // negative values are returned as they are.
            return Integer.parseInt(OrangeConfig.getInstance().getConfig(CONFIG_GROUP, KEY_MAX_PRERENDER_COUNT, "1"));
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * PreRender预加载功能是否开启，默认开启
     *
     * @return 是否开启
     */
    public static boolean isPreloadEnabled() {
        // Only the exact lowercase "true" enables preload; "TRUE" or "1" disable it. A missing key
        // defaults to enabled.
        return "true".equals(OrangeConfig.getInstance().getConfig(CONFIG_GROUP, KEY_ENABLE_PRELOAD, "true"));
    }

    /**
     * Each call adds another listener; both cached flags are refreshed only when an update
     * arrives, not at registration.
     */
    public static void registerConfigListener() {
        OrangeConfig.getInstance().registerListener(new String[]{CONFIG_GROUP}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String groupName, Map<String, String> configs) {
                refreshManualDestroyFlag();
                loadLtrackerSwitch();
            }
        }, true);
    }

    private static void loadManualDestroyFlag() {
        manualDestroyAllowed = "true".equals(OrangeConfig.getInstance().getConfig(CONFIG_GROUP, KEY_MANUAL_DESTROY_PRELOAD, "true"));
    }

    private static final String KEY_LTRACKER_SWITCH = "ltracker_switch_pha";
    /**
     * Cached like manualDestroyAllowed and reloaded only by the listener, so it reads true until
     * then.
     */
    private static boolean ltrackerEnabled = true;

    private static void loadLtrackerSwitch() {
        ltrackerEnabled = "true".equals(OrangeConfig.getInstance().getConfig(CONFIG_GROUP,
                KEY_LTRACKER_SWITCH, "true"));
    }

    public static boolean isManualDestroyAllowed() {
        return manualDestroyAllowed;
    }

    public static boolean isLtrackerEnabled() {
        return ltrackerEnabled;
    }

    public static boolean isNotClearPreRenderWebViews() {
        // Same exact-match rule: true unless the remote value is present and differs from "true".
        if ("true".equals(OrangeConfig.getInstance().getConfig(CONFIG_GROUP, KEY_NOT_CLEAR_PRERENDER, "true"))) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isFeatureOpened(Context context, String key) {

        // Returns false for every key, replacing the default provider's answer.
        return false;
    }


}
