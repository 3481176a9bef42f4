/*
 * Wires the launcher at application start. init stores the application as LauncherRuntime.context
 * and installs this singleton as the provider LaunchSwitches asks for switch values. It then
 * registers the scene strategies and the scene-to-pages map, runs LaunchStrategy.init, and
 * publishes launcher settings plus a switch checker. The settings and the checker both depend on
 * cacheExpired, the memoized answer to whether the home page cache is missing or too old. getValue
 * and getFallbackValue answer switch lookups from special-cased flags or from shared preferences.
 */
package me.ele.altriax.strategy;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.common.LauncherRuntime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXLog;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.launcher.common.LaunchSwitches;
import me.ele.altriax.launcher.common.LauncherSettings;
import me.ele.altriax.strategy.scheme.LandingUrlStrategy;
import me.ele.altriax.strategy.scheme.MainTabStrategy;
import me.ele.altriax.strategy.scheme.MiniAppStrategy;
import me.ele.altriax.strategy.scheme.WebStrategy;
import me.ele.base.BaseApplication;
import me.ele.base.launch.LaunchConfig;
import me.ele.base.utils.SharedPreferencesUtils2;
import me.ele.flags.LauncherConfigManager;
import me.ele.homepage.load.ElderAwareCache;

public class StrategyDelegate implements LaunchSwitches.SwitchConfigProvider {
    /**
     * When AndroidInstantRuntime supports a method's id on this field, the method passes its
     * arguments to ipc$dispatch and returns that result instead of running its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    private static final String TAG = "StrategyDelegateX";
    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    private static StrategyDelegate instance;

    /**
     * Memoized result of computeCacheExpired: null until isCacheExpired first completes, then
     * fixed for the rest of the process.
     */
    private static Boolean cacheExpired;

    /**
     * Creates the single delegate lazily on first call; init hands it to LaunchSwitches as the
     * config provider.
     */
    public static StrategyDelegate getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101002")) {
            return (StrategyDelegate) change.ipc$dispatch("101002", new Object[0]);
        }
        if (instance == null) {
            instance = new StrategyDelegate();
        }
        return instance;
    }

    private StrategyDelegate() {

    }

    /**
     * The steps run in this order so each sees the state it reads: LauncherRuntime.context is set
     * first, and the strategies and scene page map are filled before LaunchStrategy.init runs.
     */
    public static void init(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101028")) {
            change.ipc$dispatch("101028", new Object[]{application});
            return;
        }
        LauncherRuntime.context = application;

        LaunchSwitches.setConfigProvider(getInstance());

        registerDagStrategies();
        LaunchStrategy.init();

        setupLauncherConfig();
    }

    private static void setupLauncherConfig() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101042")) {
            change.ipc$dispatch("101042", new Object[0]);
            return;
        }
        // String.valueOf on the Boolean field stores "true" or "false" once isCacheExpired has
        // run, and the text "null" if nothing has been computed yet.
        LauncherSettings.getInstance().putSetting("altriax_setting_offline_expired", String.valueOf(cacheExpired));
        LauncherSettings.getInstance().putSetting("altriax_setting_home_page_name", "me.ele.application.ui.Launcher.LauncherActivity");

        // The checker passes only when the LauncherConfigManager flag is on and the home cache is
        // not expired; its first evaluation may trigger computeCacheExpired.
        LaunchSwitches.registerChecker("isMinNextHighDeviceInitMtopBeforeRender", new LaunchSwitches.SwitchChecker() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public boolean check() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100974")) {
                    return ((Boolean) change.ipc$dispatch("100974", new Object[]{this})).booleanValue();
                }
                if (!LauncherConfigManager.isMinNextHighDeviceInitMtopBeforeRender()) {
                    return false;
                }
                return !isCacheExpired();
            }
        });
    }

    /**
     * Computes the value at most once, unless computeCacheExpired throws before the assignment, in
     * which case the field stays null and the next call retries. For example, a first result of
     * true is returned for every later call even if the cache is refreshed afterwards.
     */
    public static boolean isCacheExpired() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101061")) {
            return ((Boolean) change.ipc$dispatch("101061", new Object[0])).booleanValue();
        }
        if (cacheExpired != null) {
            return cacheExpired;
        }

        cacheExpired = computeCacheExpired();
        return cacheExpired;
    }

    private static boolean computeCacheExpired() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101014")) {
            return ((Boolean) change.ipc$dispatch("101014", new Object[0])).booleanValue();
        }
        AltriaXTrace.beginSection("StrategyDelegateX#getCacheTime");
        // A missing timestamp defaults to 0, so with non-empty data the age is measured from the
        // epoch, which spans many years in milliseconds.
        long originTime = ElderAwareCache.getInstance().getLong("time", 0L);
        AltriaXTrace.endSection();

        AltriaXTrace.beginSection("StrategyDelegateX#getCacheData");
        String content = ElderAwareCache.getInstance().readFileContent("data", true);
        AltriaXTrace.endSection();

        // Only the checks inside this block fall back to expired on error; exceptions from the two
        // cache reads above are not caught here.
        try {
            if (TextUtils.isEmpty(content)) {
                AltriaXLaunchTime.v("initAltriaXSetting, 无缓存场景");
                return true;
            } else {
                // Math.abs makes a timestamp in the future count the same as one in the past.
                // Durations are in days at 86,400,000 ms each: with a home duration of 7 the limit
                // is 604,800,000 ms, so data saved 8 days earlier (691,200,000 ms) is expired.
                long diffTime = Math.abs(System.currentTimeMillis() - originTime);
                // The flag is read at this point, so its value at the first isCacheExpired call
                // decides the memoized result.
                if (LaunchStrategy.isExternalLaunch) {
                    // 外链过期时长
                    if (diffTime > LaunchConfig.LaunchSettings.getExternalLinkCacheDuration() * (24 * 60 * 60 * 1000L)) {
                        AltriaXLaunchTime.v("initAltriaXSetting, 缓存过期场景: " + "外链唤端过期默认 30 天");
                        return true;
                    }
                } else {
                    // 首页冷启动过期时长
                    if (diffTime > LaunchConfig.LaunchSettings.getHomeCacheDuration() * (24 * 60 * 60 * 1000L)) {
                        AltriaXLaunchTime.v("initAltriaXSetting, 缓存过期场景: " + "非外链过期默认 7 天");
                        return true;
                    }
                }
            }

        } catch (Throwable e) {
            AltriaXLaunchTime.v("initAltriaXSetting, 缓存判断异常: " + e.getMessage());
            return true;
        }
        return false;
    }

    /**
     * Maps scene keys to their strategies and fills a fresh LauncherRuntime.scenesPageMap, which
     * replaces any earlier map; the "shopping" scene lists two activity class names.
     */
    private static void registerDagStrategies() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101044")) {
            change.ipc$dispatch("101044", new Object[0]);
            return;
        }
        LaunchStrategy.register(MainTabStrategy.getInstance(), "dag_altriax_link_home");

        LaunchStrategy.register(WebStrategy.getInstance(), "dag_altriax_link_h5");
        LaunchStrategy.register(MiniAppStrategy.getInstance(), "dag_altriax_link_mini_app");

        LaunchStrategy.register(LandingUrlStrategy.getInstance(), "dag_altriax_link_home");

        LauncherRuntime.scenesPageMap = new HashMap<>();
        List<String> homeScenesShoppingPages = new ArrayList<>();
        homeScenesShoppingPages.add("me.ele.foodchannel.page.WMChannelNativeActivity");
        homeScenesShoppingPages.add("me.ele.shopdetailv2.ShopDetailV2Activity");
        LauncherRuntime.scenesPageMap.put("shopping", homeScenesShoppingPages);
    }

    /**
     * The two MinNext keys are answered live from their owners, and every other key is read as a
     * boolean from shared preferences; the body returns only "true" or "false".
     */
    @Override
    public String getValue(@NonNull String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100989")) {
            return (String) change.ipc$dispatch("100989", new Object[]{this, key});
        }
        if ("isMinNextArch".equals(key)) {
            boolean useMinNext = AltriaXDelegate.useMinNext((Context) BaseApplication.get());
            AltriaXLog.v(TAG, "getConfig, key: " + key + ", useMinNext: " + useMinNext);
            return String.valueOf(useMinNext);
        }

        // Reports the raw flag, unlike the checker registered in setupLauncherConfig, which also
        // requires the cache not to be expired.
        if ("isMinNextHighDeviceInitMtopBeforeRender".equals(key)) {
            AltriaXLog.v(TAG, "getConfig, key: " + key + ", isMinNextHighDeviceInitMtopBeforeRender: " + LauncherConfigManager.isMinNextHighDeviceInitMtopBeforeRender());
            return String.valueOf(LauncherConfigManager.isMinNextHighDeviceInitMtopBeforeRender());
        }

        return String.valueOf(SharedPreferencesUtils2.getBoolean(key, BaseApplication.get()));
    }

    /**
     * Returns the stored string for the key unchanged, without the special cases getValue applies.
     */
    @Override
    public String getFallbackValue(@NonNull String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101000")) {
            return (String) change.ipc$dispatch("101000", new Object[]{this, key});
        }
        String value = SharedPreferencesUtils2.getString(key, BaseApplication.get());
        return value;
    }
}
