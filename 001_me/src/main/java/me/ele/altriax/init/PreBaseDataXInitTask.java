/*
 * Warms up startup data once per process, gated by a static AtomicInteger. It opens the default
 * SharedPreferences and a fixed list of named preference files inside trace sections. It
 * optionally schedules the address preloader on the AltriaX async executor. Finally it stores the
 * app key in LaunchConfig and copies the home-layout preload flag onto LauncherActivity.
 * asyncEnabled is read only during that single run, so setAsyncEnabled must be called before the
 * first doTask.
 */
package me.ele.altriax.init;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import com.taobao.android.launcher.AltriaXAsyncExecutors;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.ApplicationContext;
import me.ele.altriax.diagnostics.LaunchConfig;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.launcher.real.time.data.StartupTask;
import me.ele.application.ui.Launcher.LauncherActivity;
import me.ele.base.startup.task.TimedLaunchTask;
import me.ele.base.utils.AppUtils2;
import me.ele.device.LauncherConfig;
import me.ele.startup.PreAddressTaskV2;

public class PreBaseDataXInitTask extends StartupTask {

    private static PreBaseDataXInitTask instance;
    /**
     * Static and never reset. compareAndSet(0, 1) succeeds for exactly one caller across all
     * threads.
     */
    private static final AtomicInteger startedFlag = new AtomicInteger(0);
    /**
     * Instance flag, defaulting to true. It decides only whether the PreAddressTaskV2 preloader is
     * scheduled.
     */
    private boolean asyncEnabled = true;

    private PreBaseDataXInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    /**
     * Lazily creates the single instance; once it exists, the application passed in is ignored.
     */
    public static PreBaseDataXInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new PreBaseDataXInitTask(application, "InitPreBaseDataX");
        }
        return instance;
    }

    /**
     * Returns this so calls can be chained. For example,
     * getInstance(app).setAsyncEnabled(false).doTask() opens the preference files but does not
     * schedule the preloader.
     */
    public PreBaseDataXInitTask setAsyncEnabled(boolean asyncEnabled) {

        this.asyncEnabled = asyncEnabled;
        return this;
    }

    @Override
    public void doTask() {
        // A second call sees 1 and skips the whole body, including the async scheduling, even if
        // asyncEnabled has changed.
        if (PreBaseDataXInitTask.startedFlag.compareAndSet(0, 1)) {
            AltriaXLaunchTime.v("PreBaseDataXMonitorX >>");

            AltriaXTrace.beginSection("PreferenceManager#getDefaultSharedPreferences");
            // The result is discarded. The call is made so that the framework creates and caches
            // the preferences object and starts reading its file before later code asks for it.
            PreferenceManager.getDefaultSharedPreferences(application);
            AltriaXTrace.endSection();

            AltriaXTrace.beginSection("Application 阶段 SharedPreferences");
            // Warm up the SharedPreferences files used during the Application phase
            application.getSharedPreferences("ut_setting", Context.MODE_PRIVATE);
            application.getSharedPreferences("authorities_spname", Context.MODE_PRIVATE);
            application.getSharedPreferences("authorities_spname", Context.MODE_PRIVATE);
            application.getSharedPreferences("instant_patch", Context.MODE_PRIVATE);
            application.getSharedPreferences("ele_me_ut", Context.MODE_PRIVATE);
            application.getSharedPreferences("Splash_Config", Context.MODE_PRIVATE);
            application.getSharedPreferences("sp_eleme_foundation", Context.MODE_PRIVATE);
            application.getSharedPreferences("ali_privacy_recommend", Context.MODE_PRIVATE);
            application.getSharedPreferences("me_ele_runtime_permission", Context.MODE_PRIVATE);

            application.getSharedPreferences("HAWK", Context.MODE_PRIVATE);
            application.getSharedPreferences("SharedPreUtil", Context.MODE_PRIVATE);
            application.getSharedPreferences("apreferences_orange_sp", Context.MODE_PRIVATE);
            application.getSharedPreferences("ali_speed", Context.MODE_PRIVATE);
            application.getSharedPreferences("ali_speed_other_process", Context.MODE_PRIVATE);

            application.getSharedPreferences("CookiePersistenceV2", Context.MODE_PRIVATE);
            application.getSharedPreferences("android_ele_launch_sp", Context.MODE_PRIVATE);
            application.getSharedPreferences("me.ele.assistant", Context.MODE_PRIVATE);
            application.getSharedPreferences("MtopConfigStore", Context.MODE_PRIVATE);
            application.getSharedPreferences("me.ele_preferences", Context.MODE_PRIVATE);

            application.getSharedPreferences("Splash_AD_Cache", Context.MODE_PRIVATE);
            application.getSharedPreferences("apm", Context.MODE_PRIVATE);
            application.getSharedPreferences("permission_config_with_scene", Context.MODE_PRIVATE);
            application.getSharedPreferences("hb_location_last_location", Context.MODE_PRIVATE);
            application.getSharedPreferences("android_ele_jvs_sp_local", Context.MODE_PRIVATE);

            application.getSharedPreferences("elm_location_local_cache", Context.MODE_PRIVATE);
            application.getSharedPreferences("FILE_PRIVACY_PROTOCOL_VERSION", Context.MODE_PRIVATE);
            application.getSharedPreferences("AMap.privacy.data", Context.MODE_PRIVATE);
            application.getSharedPreferences("alsc_ltracker_sp", Context.MODE_PRIVATE);
            application.getSharedPreferences("pref", Context.MODE_PRIVATE);

            application.getSharedPreferences("hb_location_switch_config", Context.MODE_PRIVATE);
            application.getSharedPreferences("networksdk_core", Context.MODE_PRIVATE);
            application.getSharedPreferences("taobao_speed_other_process", Context.MODE_PRIVATE);
            application.getSharedPreferences("privacy_check_sp", Context.MODE_PRIVATE);
            application.getSharedPreferences("deviceevaluator", Context.MODE_PRIVATE);
            application.getSharedPreferences("econfig", Context.MODE_PRIVATE);
            application.getSharedPreferences("altriax_install", Context.MODE_PRIVATE);
            AltriaXTrace.endSection();

            // When this is false, nothing here starts the address preloader.
            if (asyncEnabled) {
                // The work is handed to the async executor, so doTask continues without waiting
                // for it. The preloader may still be running after the end log below.
                AltriaXAsyncExecutors.execute(new TimedLaunchTask("PreAddressTaskV2") {
                    @Override
                    public void doWork() {
                        // The cast requires the Application passed to getInstance to be an
                        // ApplicationContext; otherwise a ClassCastException is thrown on the
                        // executor thread.
                        PreAddressTaskV2.startPreLoader((ApplicationContext) PreBaseDataXInitTask.this.application);
                    }
                });
            }

            AltriaXTrace.beginSection("getAppKey");
            // Overwrites whatever extraData held before with the app key.
            LaunchConfig.getInstance().extraData = AppUtils2.getAppKey();
            AltriaXTrace.endSection();

            AltriaXTrace.beginSection("isPreLoadHomeXml");
            // Read once from LauncherConfig and copied into a static field on LauncherActivity;
            // this task never refreshes it.
            LauncherActivity.isPreloadHomeXml = LauncherConfig.isPreloadHomeXml();
            AltriaXTrace.endSection();

            // Closes the log pair opened at the start of the guarded block, so both marks appear
            // only for the run that won the gate.
            AltriaXLaunchTime.v("PreBaseDataXMonitorX <<");
        }
    }
}
