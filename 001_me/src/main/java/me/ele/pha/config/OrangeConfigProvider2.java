/*
 * Serves PHA settings from the Orange config namespace android_pha_config to the PHA core by
 * overriding the default provider, and offers static helpers for preload and prerender settings.
 * Missing keys come back as an empty string, or as the per-key default the static helpers pass.
 * Loading the class registers a listener that forwards namespace updates to whatever provider the
 * SDK currently holds. A second listener, added only when registerConfigListener is called,
 * reloads the two cached static flags, which stay true until then.
 */
package me.ele.pha.config;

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

import me.ele.pha.adapter.PhaHost;
import me.ele.pha.util.PhaUtils;

public class OrangeConfigProvider2 extends IConfigProvider.DefaultConfigProvider {
    public static final String CONFIG_NAMESPACE = "android_pha_config";

    public static final String KEY_PHA_ENABLE = "isPhaEnable";
    public static final String KEY_FORBIDDEN_URLS = "forbiddenPhaUrls";
    public static final String KEY_PRELOAD_DEVICE_LEVEL = "preload_device_level";
    public static final String KEY_PRELOAD_URLS = "pha_preload_urls";
    public static final String KEY_ALLOW_MANUAL_DESTROY_PRELOAD = "isAllowManualDestroyedPreloadWebViews";

    private static final String KEY_ENABLE_PRELOAD = "enable_preload";
    private static final String KEY_MAX_PRERENDER_COUNT = "maxPreRenderWebViewsCount";
    /**
     * Cached value read by isManualDestroyAllowed; it changes only when the listener added by
     * registerConfigListener fires.
     */
    private static boolean allowManualDestroyedPreloadWebViews = true;
    private static final String KEY_NOT_CLEAR_PRERENDER = "isNotClearPreRenderWebViews";
    private static final String KEY_LTRACKER_SWITCH = "ltracker_switch_pha";
    /**
     * Cached like the flag above and read by isLtrackerSwitchEnabled, reloaded only by the same
     * listener.
     */
    private static boolean ltrackerSwitchEnabled = true;

    static {

        // Runs once when the class loads; updates go to PHASDK's current provider, which need not
        // be this instance.
        OConfigListener configListener = new OConfigListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> values) {
                PHASDK.configProvider().onConfigChanged();
            }
        };
        OrangeConfig.getInstance().registerListener(new String[]{
                CONFIG_NAMESPACE
        }, configListener, true);

    }

    @Override
    public void onConfigChanged() {
        // Manifest prefetch is triggered only once the SDK is initialized and only in the main
        // process; other processes skip it.
        if (PHASDK.isInitialized() && PhaUtils.isMainProcess(PHASDK.context())) {
            ManifestManager.instance().manifestPrefetch();
        }

        // The thread pool config is refreshed only when this temporary switch is on.
        if (TempSwitches.enableMoreElegantThreadPolicy()) {
            ElegantThreadHandler.getInstance().updateThreadPoolConfig();
        }
    }

    @Override
    public int manifestCacheDefaultMaxAge() {
        final int DEFAULT_MAX_AGE = 3600;
        String maxAgeStr = this.getConfig("manifest_cache_default_max_age");
        // A missing key yields "" from getConfig and becomes 3600; a value such as "600" gives
        // 600, while "abc" fails parsing and also gives 3600.
        if (TextUtils.isEmpty(maxAgeStr)) {
            maxAgeStr = String.valueOf(DEFAULT_MAX_AGE);
        }
        try {
            return Integer.parseInt(maxAgeStr);
        } catch (Throwable ignored) {
            return DEFAULT_MAX_AGE;
        }
    }

    @Override
    public String getConfig(String key) {
        // The empty-string default means missing keys return "" rather than null, which the
        // isEmpty check above relies on.
        return OrangeConfig.getInstance().getConfig(CONFIG_NAMESPACE, key, "");
    }

    @Override
    public boolean enableManifestPrefetch() {
        return this.getBooleanConfig("enable_manifest_prefetch", true);
    }

    @Override
    public boolean enableManifestCache() {
        // A network handler whose canHide returns true turns the manifest cache off whatever the
        // config says; getAdapter never returns null, so only the handler needs a check.
        if (PhaHost.getAdapter().getNetwork() != null && PhaHost.getAdapter().getNetwork().canHide()) {
            return false;
        }
        return this.getBooleanConfig("enable_manifest_cache", true);
    }

    public static int getMaxPreRenderWebViewsCount() {
        try {
            // A missing key gives 1; a non-numeric value such as "two" or "" throws, the stack
            // trace is printed and 1 is returned.
            return Integer.parseInt(OrangeConfig.getInstance().getConfig(CONFIG_NAMESPACE,
                    KEY_MAX_PRERENDER_COUNT, "1"));
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    public static boolean isPreloadEnabled() {
        // Only the exact string "true" enables preload, so "TRUE" or "1" disable it; a missing key
        // counts as enabled.
        return "true".equals(OrangeConfig.getInstance()
                .getConfig(CONFIG_NAMESPACE, KEY_ENABLE_PRELOAD, "true"));
    }

    @Override
    public boolean isFeatureOpened(Context context, String featureKey) {
        // Returns false for every context and key.
        return false;
    }

    /**
     * This listener is not added on class load, so it must be called explicitly; each call
     * registers one more listener.
     */
    public static void registerConfigListener() {
        OConfigListener configListener = new OConfigListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> values) {
                refreshPreloadFlags();
                loadLtrackerSwitch();
            }
        };
        OrangeConfig.getInstance().registerListener(new String[]{
                CONFIG_NAMESPACE
        }, configListener, true);
    }

    static void refreshPreloadFlags() {
        loadAllowManualDestroyFlag();
    }

    private static void loadAllowManualDestroyFlag() {
        allowManualDestroyedPreloadWebViews = "true".equals(OrangeConfig.getInstance()
                .getConfig(CONFIG_NAMESPACE, KEY_ALLOW_MANUAL_DESTROY_PRELOAD, "true"));
    }

    private static void loadLtrackerSwitch() {
        ltrackerSwitchEnabled = "true".equals(OrangeConfig.getInstance()
                .getConfig(CONFIG_NAMESPACE, KEY_LTRACKER_SWITCH, "true"));
    }

    public static boolean isManualDestroyAllowed() {
        return allowManualDestroyedPreloadWebViews;
    }

    public static boolean isLtrackerSwitchEnabled() {
        return ltrackerSwitchEnabled;
    }

    public static boolean isNotClearPreRenderWebViews() {
        // Uses the same exact "true" match, read live from Orange on each call rather than cached.
        return "true".equals(OrangeConfig.getInstance()
                .getConfig(CONFIG_NAMESPACE, KEY_NOT_CLEAR_PRERENDER, "true"));
    }
}
