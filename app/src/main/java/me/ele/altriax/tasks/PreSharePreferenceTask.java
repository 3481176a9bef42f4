/*
 * Preloads a long list of named shared-preference files once per process, so their disk reads are
 * already underway before launch code uses them. Two getInstance overloads hand out one static
 * instance. preloadSharedPreferences can be called directly or scheduled through
 * initPreSharePreferenceAsync, and a static compare-and-set flag lets only the first of those
 * calls do the loading. Each group of files is wrapped in a named AltriaXTrace section. The whole
 * run is bracketed by two AltriaXLaunchTime log lines marking the span of the preload.
 */
package me.ele.altriax.tasks;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.PreSharePreferenceTaskBridge;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.base.task.TaskExecutor2;
import me.ele.base.startup.task.TimedLaunchTask;

/**
 * 加载SharePreference
 * <p>
 * 设置SharePreference预加载
 */
public class PreSharePreferenceTask extends AggregationTracer
        implements PreSharePreferenceTaskBridge {

    private static final AtomicInteger sharedPrefsPending = new AtomicInteger(0);
    /**
     * Holds 0 until the first preloadSharedPreferences call flips it to 1; because it is static,
     * the once-only rule covers every instance, not just the shared one.
     */
    private static final AtomicInteger preloadStarted = new AtomicInteger(0);
    /**
     * Created lazily by whichever getInstance overload runs first, then shared; both overloads
     * return this same field.
     */
    private static PreSharePreferenceTask instance;

    /**
     * The first call builds the instance from ctx; later calls ignore their argument and return
     * the existing one.
     */
    public static PreSharePreferenceTask getInstance(@NonNull ApplicationContext ctx) {
        if (instance == null) {
            instance = new PreSharePreferenceTask(ctx);
        }
        return instance;
    }

    /**
     * Casts the Application to ApplicationContext; if the cast throws, the exception is dropped
     * and the existing instance is returned, which is null when none was created yet.
     */
    public static PreSharePreferenceTask getInstance(@NonNull final Application ctx) {
        try {
            if (instance == null) {
                instance = new PreSharePreferenceTask((ApplicationContext) ctx);
            }
        } catch (Exception ignored) {
        }
        return instance;
    }

    public PreSharePreferenceTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void preloadSharedPreferences() {
        // Example: the first caller sees 0, sets it to 1 and runs the loads. A second caller,
        // whether from the async task or a direct call, finds 1, so the swap fails and it returns
        // at once without opening any file.
        if (preloadStarted.compareAndSet(0, 1)) {
            AltriaXLaunchTime.v("pre sharepreference task >>");
            AltriaXTrace.beginSection("PreferenceManager#getDefaultSharedPreferences");
            // The default preferences file gets its own trace section, so its cost is measured
            // apart from the named files.
            PreferenceManager.getDefaultSharedPreferences(context);
            AltriaXTrace.endSection();

            // 提前加载SP
            AltriaXTrace.beginSection("pre-launch");
            // Each call makes Android create and cache the preferences object for that name and
            // start reading the file in the background; the returned object is discarded because
            // only the cache entry matters.
            context.getSharedPreferences("HAWK", Context.MODE_PRIVATE);
            context.getSharedPreferences("apreferences_orange_sp", Context.MODE_PRIVATE);
            context.getSharedPreferences("ali_speed", Context.MODE_PRIVATE);
            context.getSharedPreferences("ali_speed_other_process", Context.MODE_PRIVATE);
            context.getSharedPreferences("Alvin2", Context.MODE_PRIVATE);
            context.getSharedPreferences("ContextData", Context.MODE_PRIVATE);
            context.getSharedPreferences("instant_patch", Context.MODE_PRIVATE);
            context.getSharedPreferences("CookiePersistenceV2", Context.MODE_PRIVATE);
            context.getSharedPreferences("eleme_homepage_cache", Context.MODE_PRIVATE);
            context.getSharedPreferences("WebViewChromiumPrefs", Context.MODE_PRIVATE);
            context.getSharedPreferences("WebViewChromiumPrefs", Context.MODE_PRIVATE);
            context.getSharedPreferences("me_ele_imf_config_manager", Context.MODE_PRIVATE);
            context.getSharedPreferences("ele_device_id", Context.MODE_PRIVATE);
            AltriaXTrace.endSection();

            AltriaXTrace.beginSection("m-launch");
            context.getSharedPreferences("pref", Context.MODE_PRIVATE);
            context.getSharedPreferences("me.ele_preferences", Context.MODE_PRIVATE);
            context.getSharedPreferences("SharedPreUtil", Context.MODE_PRIVATE);
            context.getSharedPreferences("ACCS_SDK", Context.MODE_PRIVATE);
            context.getSharedPreferences("freya_index_uuid", Context.MODE_PRIVATE);
            context.getSharedPreferences("sp_eleme_foundation", Context.MODE_PRIVATE);
            context.getSharedPreferences("apm", Context.MODE_PRIVATE);
            context.getSharedPreferences("me.ele.foundation", Context.MODE_PRIVATE);
            context.getSharedPreferences("me.eleinstant_fix_keeper", Context.MODE_PRIVATE);
            // Files opened here with MODE_MULTI_PROCESS (ut_setting, ACCS_COOKIE, adaemon,
            // userinfo) are checked by Android for changes made by other processes whenever they
            // are reopened in that mode.
            context.getSharedPreferences("ut_setting", Context.MODE_MULTI_PROCESS);
            context.getSharedPreferences("taobao_speed", Context.MODE_PRIVATE);
            context.getSharedPreferences("elm_location_local_cache", Context.MODE_PRIVATE);
            context.getSharedPreferences("deviceevaluator", Context.MODE_PRIVATE);

            context.getSharedPreferences("httpdns_config_enable", Context.MODE_PRIVATE);
            context.getSharedPreferences("watercube", Context.MODE_PRIVATE);

            context.getSharedPreferences("taobao_speed_other_process", Context.MODE_PRIVATE);
            context.getSharedPreferences("SharedPreferenceAdiu", Context.MODE_PRIVATE);
            context.getSharedPreferences("com.ali.fulltraceme.ele", Context.MODE_PRIVATE);
            context.getSharedPreferences("ACCS_COOKIE", Context.MODE_MULTI_PROCESS);
            context.getSharedPreferences("auth_sdk_device", Context.MODE_PRIVATE);
            AltriaXTrace.endSection();

            AltriaXTrace.beginSection("m-head");
            context.getSharedPreferences("adaemon", Context.MODE_MULTI_PROCESS);
            context.getSharedPreferences("httpdns_config_cache", Context.MODE_PRIVATE);
            context.getSharedPreferences("c0586a10777146560765a69231d89beb", Context.MODE_PRIVATE);
            AltriaXTrace.endSection();

            AltriaXTrace.beginSection("m-a-tail");

            context.getSharedPreferences("Perf", Context.MODE_PRIVATE);
            context.getSharedPreferences("ele_me_ut", Context.MODE_PRIVATE);
            context.getSharedPreferences("alsc_lbehavor_sp", Context.MODE_PRIVATE);
            context.getSharedPreferences("MtopConfigStore", Context.MODE_PRIVATE);
            AltriaXTrace.endSection();

            AltriaXTrace.beginSection("m-a-c");
            context.getSharedPreferences("afc_sp", Context.MODE_PRIVATE);
            context.getSharedPreferences("ut-ab", Context.MODE_PRIVATE);
            context.getSharedPreferences("userinfo", Context.MODE_MULTI_PROCESS);
            context.getSharedPreferences("me.ele.push.providerTokens", Context.MODE_PRIVATE);
            context.getSharedPreferences("me.ele.push.message_records", Context.MODE_PRIVATE);
            context.getSharedPreferences("me.ele.push.preferences", Context.MODE_PRIVATE);
            context.getSharedPreferences("me.ele.push.notificationId", Context.MODE_PRIVATE);
            context.getSharedPreferences("imei", Context.MODE_PRIVATE);
            AltriaXTrace.endSection();

            // 闪屏页面相关的信息
            context.getSharedPreferences("splash_Config", Context.MODE_PRIVATE);
            context.getSharedPreferences("Splash_AD_Cache", Context.MODE_PRIVATE);

            // Logged only on the path that actually loaded the files; if both log lines are
            // absent, the flag had already been set by an earlier call.
            AltriaXLaunchTime.v("pre sharepreference task <<");
        }
    }

    @Override
    public void initPreSharePreferenceAsync() {
        // Hands the same preload to the task executor under a named timed task; because of the
        // flag, the files load only once even if this task and a direct call both run.
        TaskExecutor2.execute(new TimedLaunchTask("MFrontDelegateX#initPreSharePreferenceAsync") {
            @Override
            public void doWork() {
                preloadSharedPreferences();
            }
        });
    }

}
