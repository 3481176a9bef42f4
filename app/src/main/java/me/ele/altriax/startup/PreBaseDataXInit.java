/*
 * Warms up the SharedPreferences used in the Application phase. The first doRun opens the default
 * preferences and a fixed list of named files, then stores the app key into LaunchSkipConfig and
 * the home-XML preload flag into LauncherActivity. Each getSharedPreferences call makes the
 * platform create, cache and start loading that file, so later readers get the cached instance;
 * the returned objects are not kept. A static started counter limits the work to one run per
 * process. Each block sits in its own trace section, with launch-time markers around the whole
 * run.
 */
package me.ele.altriax.startup;

import android.app.Application;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.altriax.launch.LaunchSkipConfig;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.launcher.real.time.data.LaunchTask;
import me.ele.application.ui.Launcher.LauncherActivity;
import me.ele.base.utils.AppUtils2;
import me.ele.flags.LauncherConfigManager;

/**
 * desc App 启动要用到的一些 SP（Application 阶段的）
 */
public class PreBaseDataXInit extends LaunchTask {
    private static transient IpChange $ipChange;
    private boolean enabled = true;


    /**
     * Static, so only the first doRun in the process does the work, even if the task is run again.
     */
    private static final AtomicInteger started = new AtomicInteger(0);

    private PreBaseDataXInit(@NonNull Application appl, @NonNull String name) {
        super(appl, name);
    }

    public static PreBaseDataXInit getInstance(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101011")) {
            return (PreBaseDataXInit) change.ipc$dispatch("101011", new Object[]{application});
        }
        // The first Application passed is kept, and later arguments are ignored.
        if (instance == null) {
            instance = new PreBaseDataXInit(application, "InitPreBaseDataX");
        }
        return instance;
    }

    /**
     * Stores the flag and returns this so it can be chained after getInstance.
     */
    public PreBaseDataXInit setEnabled(boolean enabled) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101029")) {
            return (PreBaseDataXInit) change.ipc$dispatch("101029", new Object[]{this, Boolean.valueOf(enabled)});
        }
        this.enabled = enabled;
        return this;
    }

    private static PreBaseDataXInit instance;


    @Override
    public void doRun() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101021")) {
            change.ipc$dispatch("101021", new Object[]{this});
            return;
        }
        if (started.compareAndSet(0, 1)) {
            // The start marker here and the end marker at the close of the block bracket the whole
            // warm-up in AltriaXLaunchTime.
            AltriaXLaunchTime.v("PreBaseDataXMonitorX >>");
            AltriaXTrace.beginSection("PreferenceManager#getDefaultSharedPreferences");
            // Opens the package's default preferences file. The result is not kept; what remains
            // is the cached instance the platform holds for later callers.
            PreferenceManager.getDefaultSharedPreferences(application);
            AltriaXTrace.endSection();

            AltriaXTrace.beginSection("Application 阶段 SharedPreferences");
            // Mode 0 is Context.MODE_PRIVATE. Opening the same name again later returns the same
            // cached object, so these calls only move each file's load earlier.
            application.getSharedPreferences("ut_setting", 0);
            application.getSharedPreferences("authorities_spname", 0);
            application.getSharedPreferences("authorities_spname", 0);
            application.getSharedPreferences("instant_patch", 0);
            application.getSharedPreferences("ele_me_ut", 0);
            application.getSharedPreferences("Splash_Config", 0);
            application.getSharedPreferences("sp_eleme_foundation", 0);
            application.getSharedPreferences("ali_privacy_recommend", 0);
            application.getSharedPreferences("me_ele_runtime_permission", 0);
            application.getSharedPreferences("HAWK", 0);
            application.getSharedPreferences("SharedPreUtil", 0);
            application.getSharedPreferences("apreferences_orange_sp", 0);
            application.getSharedPreferences("ali_speed", 0);
            application.getSharedPreferences("ali_speed_other_process", 0);
            application.getSharedPreferences("CookiePersistenceV2", 0);
            application.getSharedPreferences("android_ele_launch_sp", 0);
            application.getSharedPreferences("me.ele.assistant", 0);
            application.getSharedPreferences("MtopConfigStore", 0);
            application.getSharedPreferences("me.ele_preferences", 0);
            application.getSharedPreferences("Splash_AD_Cache", 0);
            application.getSharedPreferences("apm", 0);
            application.getSharedPreferences("permission_config_with_scene", 0);
            application.getSharedPreferences("hb_location_last_location", 0);
            application.getSharedPreferences("android_ele_jvs_sp_local", 0);
            application.getSharedPreferences("elm_location_local_cache", 0);
            application.getSharedPreferences("FILE_PRIVACY_PROTOCOL_VERSION", 0);
            application.getSharedPreferences("AMap.privacy.data", 0);
            application.getSharedPreferences("alsc_ltracker_sp", 0);
            application.getSharedPreferences("pref", 0);
            application.getSharedPreferences("hb_location_switch_config", 0);
            application.getSharedPreferences("networksdk_core", 0);
            application.getSharedPreferences("taobao_speed_other_process", 0);
            application.getSharedPreferences("privacy_check_sp", 0);
            application.getSharedPreferences("deviceevaluator", 0);
            application.getSharedPreferences("econfig", 0);
            application.getSharedPreferences("altriax_install", 0);
            AltriaXTrace.endSection();

            AltriaXTrace.beginSection("getAppKey");
            // Both values are written into shared holders: a field of the LaunchSkipConfig
            // singleton and a static field of LauncherActivity. Code that reads them later sees
            // what this single run computed.
            LaunchSkipConfig.getInstance().routeName = AppUtils2.getAppKey();
            AltriaXTrace.endSection();

            AltriaXTrace.beginSection("isPreLoadHomeXml");
            LauncherActivity.isPreloadHomeXml = LauncherConfigManager.isPreloadHomeXml();
            AltriaXTrace.endSection();
            AltriaXLaunchTime.v("PreBaseDataXMonitorX <<");
        }
    }
}
