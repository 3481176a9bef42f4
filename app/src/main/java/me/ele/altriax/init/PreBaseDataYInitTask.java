/*
 * Opens a fixed list of SharedPreferences files during startup and then queries
 * StrategyDelegate.isCacheExpired, all inside one async trace section with a synchronous section
 * nested in it. A static flag guards the whole body, so it runs at most once per process however
 * often doTask is called. None of the returned values are kept; every call is made only for its
 * side effect.
 */
package me.ele.altriax.init;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.launcher.real.time.data.StartupTask;
import me.ele.altriax.strategy.StrategyDelegate;

public class PreBaseDataYInitTask extends StartupTask {

    private static PreBaseDataYInitTask instance;
    /**
     * 0 means not yet run and 1 means claimed; compareAndSet lets exactly one caller, even among
     * concurrent threads, move it from 0 to 1, and every other caller skips the body.
     */
    private static final AtomicInteger startedFlag = new AtomicInteger(0);
    private boolean asyncEnabled = true;

    private PreBaseDataYInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    /**
     * Creates the instance on the first call; later calls return that same instance and ignore the
     * application they pass.
     */
    public static PreBaseDataYInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new PreBaseDataYInitTask(application, "InitPreBaseDataY");
        }
        return instance;
    }

    public PreBaseDataYInitTask setAsyncEnabled(boolean asyncEnabled) {

        this.asyncEnabled = asyncEnabled;
        return this;
    }

    @Override
    public void doTask() {
        if (PreBaseDataYInitTask.startedFlag.compareAndSet(0, 1)) {
            // The cookie pairs this async begin with the endAsyncSection at the end of the block,
            // so both must use the same section name and the same cookie.
            int cookie = AltriaXTrace.createCookie();
            AltriaXTrace.beginAsyncSection("AltriaXNext-min-kernel-app-must-async-sp-Y", cookie);
            AltriaXLaunchTime.v("PreBaseDataYMonitorX >>");

            AltriaXTrace.beginSection("LauncherActivity & 首页阶段 SharedPreferences");
            // Each call makes the framework open the named preferences file and keep it in the
            // context's cache, so later lookups of the same name reuse the instance that is
            // already open.
            application.getSharedPreferences("HomePageApm", Context.MODE_PRIVATE);
            application.getSharedPreferences("me.ele.foundation", Context.MODE_PRIVATE);
            application.getSharedPreferences("eleme_homepage_config", Context.MODE_PRIVATE);
            application.getSharedPreferences("eleme_homepage_cache_v3", Context.MODE_PRIVATE);
            application.getSharedPreferences("LMageX-Plugin-KV", Context.MODE_PRIVATE);

            application.getSharedPreferences("open_common", Context.MODE_PRIVATE);
            application.getSharedPreferences("alsc_uef_sp", Context.MODE_PRIVATE);
            application.getSharedPreferences("alsc_lbehavor_sp", Context.MODE_PRIVATE);
            application.getSharedPreferences("pref1", Context.MODE_PRIVATE);
            application.getSharedPreferences("afc_sp", Context.MODE_PRIVATE);

            // ACCS_SDK is the only file here opened with MODE_MULTI_PROCESS; every other file uses
            // MODE_PRIVATE.
            application.getSharedPreferences("ACCS_SDK", Context.MODE_MULTI_PROCESS);
            application.getSharedPreferences("android.app.ActivityThread.IDS", Context.MODE_PRIVATE);
            application.getSharedPreferences("HomeAnimation3D", Context.MODE_PRIVATE);
            application.getSharedPreferences("eleme_homepage_feeds", Context.MODE_PRIVATE);
            application.getSharedPreferences("home_campus_version_info", Context.MODE_PRIVATE);

            application.getSharedPreferences("mistcore_render_issue", Context.MODE_PRIVATE);
            application.getSharedPreferences("recover_nav",
                Context.MODE_PRIVATE);
            application.getSharedPreferences("home_search_words", Context.MODE_PRIVATE);
            application.getSharedPreferences("LWalle", Context.MODE_PRIVATE);
            application.getSharedPreferences("SharedPreferenceAdiu", Context.MODE_PRIVATE);
            application.getSharedPreferences("Alvin2", Context.MODE_PRIVATE);
            application.getSharedPreferences("hb_location_fingerprint_user_local_cache", Context.MODE_PRIVATE);
            AltriaXTrace.endSection();
            // Runs after the preferences section has closed, so its time counts toward the async
            // section but not the synchronous one; its return value is discarded.
            StrategyDelegate.isCacheExpired();

            AltriaXLaunchTime.v("PreBaseDataYMonitorX <<");
            AltriaXTrace.endAsyncSection("AltriaXNext-min-kernel-app-must-async-sp-Y", cookie);
        }
    }
}
