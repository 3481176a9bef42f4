/*
 * Warms up the SharedPreferences that LauncherActivity and the home page read. The first doRun
 * opens each named file once, so the platform caches it and starts loading it, and those screens
 * then get the cached instance. A static counter limits the run to once per process. The work is
 * traced both as an async section keyed by a cookie and as an inner sync section.
 */
package me.ele.altriax.startup;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.launcher.real.time.data.LaunchTask;

/**
 * desc LauncherActivity、首页阶段要访问的 SharedPreferences
 */
public class PreBaseDataYInit extends LaunchTask {
    private static transient IpChange $ipChange;
    private boolean enabled = true;


    /**
     * Separate from PreBaseDataXInit's counter, so each of the two warm-ups runs once on its own.
     */
    private static final AtomicInteger started = new AtomicInteger(0);

    private PreBaseDataYInit(@NonNull Application appl, @NonNull String name) {
        super(appl, name);
    }

    public static PreBaseDataYInit getInstance(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101087")) {
            return (PreBaseDataYInit) change.ipc$dispatch("101087", new Object[]{application});
        }
        // Later calls return this first instance whatever Application they pass.
        if (instance == null) {
            instance = new PreBaseDataYInit(application, "InitPreBaseDataY");
        }
        return instance;
    }

    /**
     * Stores the flag and returns this so it can be chained after getInstance.
     */
    public PreBaseDataYInit setEnabled(boolean enabled) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101128")) {
            return (PreBaseDataYInit) change.ipc$dispatch("101128", new Object[]{this, Boolean.valueOf(enabled)});
        }
        this.enabled = enabled;
        return this;
    }

    private static PreBaseDataYInit instance;


    @Override
    public void doRun() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101105")) {
            change.ipc$dispatch("101105", new Object[]{this});
            return;
        }
        if (started.compareAndSet(0, 1)) {
            // The cookie ties this async begin to the endAsyncSection at the end. Both calls pass
            // the same name and cookie, so the trace can pair them.
            final int cookie = AltriaXTrace.createCookie();
            AltriaXTrace.beginAsyncSection("AltriaXNext-min-kernel-app-must-async-sp-Y", cookie);
            AltriaXLaunchTime.v("PreBaseDataYMonitorX >>");
            AltriaXTrace.beginSection("LauncherActivity & 首页阶段 SharedPreferences");

            application.getSharedPreferences("HomePageApm", 0);
            application.getSharedPreferences("me.ele.foundation", 0);
            application.getSharedPreferences("eleme_homepage_config", 0);
            application.getSharedPreferences("eleme_homepage_cache_v3", 0);
            application.getSharedPreferences("LMageX-Plugin-KV", 0);
            application.getSharedPreferences("open_common", 0);
            application.getSharedPreferences("alsc_uef_sp", 0);
            application.getSharedPreferences("alsc_lbehavor_sp", 0);
            application.getSharedPreferences("pref1", 0);
            application.getSharedPreferences("afc_sp", 0);
            // ACCS_SDK is opened with mode 4, Context.MODE_MULTI_PROCESS, unlike the MODE_PRIVATE
            // (0) used for every other name in this list.
            application.getSharedPreferences("ACCS_SDK", 4);
            application.getSharedPreferences("android.app.ActivityThread.IDS", 0);
            application.getSharedPreferences("HomeAnimation3D", 0);
            application.getSharedPreferences("eleme_homepage_feeds", 0);
            application.getSharedPreferences("home_campus_version_info", 0);
            application.getSharedPreferences("mistcore_render_issue", 0);
            application.getSharedPreferences("recover_nav", 0);
            application.getSharedPreferences("home_search_words", 0);
            application.getSharedPreferences("LWalle", 0);
            application.getSharedPreferences("SharedPreferenceAdiu", 0);
            application.getSharedPreferences("Alvin2", 0);
            application.getSharedPreferences("hb_location_fingerprint_user_local_cache", 0);
            // The inner sync section closes before the end marker and the async section, so the
            // nesting stays in order.
            AltriaXTrace.endSection();

            AltriaXLaunchTime.v("PreBaseDataYMonitorX <<");
            AltriaXTrace.endAsyncSection("AltriaXNext-min-kernel-app-must-async-sp-Y", cookie);
        }
    }
}
