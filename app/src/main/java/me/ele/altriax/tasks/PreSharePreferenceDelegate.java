/*
 * Opens a long fixed list of SharedPreferences files early in launch, so later code asking for the
 * same names gets the platform's cached objects instead of loading them on first use.
 * preloadSharedPreferences does this work at most once per process, guarded by a static
 * AtomicInteger, and splits it into named AltriaXTrace sections so each group's cost appears
 * separately in a trace. initPreSharePreferenceAsync runs the same method on a TaskCoordinator
 * task. getInstance keeps one lazily created delegate, and each method defers to a dispatched
 * replacement when AndroidInstantRuntime reports one.
 */
package me.ele.altriax.tasks;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.PreSharePreferenceTaskBridge;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.base.launcher.task.LaunchRunnable;
import me.ele.base.task.TaskCoordinator;

public class PreSharePreferenceDelegate extends TraceHelper implements PreSharePreferenceTaskBridge {
    private static transient IpChange $ipChange;
    private static final AtomicInteger counter = new AtomicInteger(0);
    /**
     * 0 until the first preloadSharedPreferences call claims the work by switching it to 1; this
     * class never sets it back, so later calls, the async path included, return without opening
     * anything.
     */
    private static final AtomicInteger preferencesLoaded = new AtomicInteger(0);
    private static PreSharePreferenceDelegate instance;
    /**
     * Lazy singleton: the first context passed builds the instance and any later context is
     * ignored.
     */
    public static PreSharePreferenceDelegate getInstance(@NonNull ApplicationContext context) {
        IpChange $ipChange = PreSharePreferenceDelegate.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "100406")) {
            return (PreSharePreferenceDelegate) $ipChange.ipc$dispatch("100406", new Object[]{context});
        }
        if (instance == null) {
            instance = new PreSharePreferenceDelegate(context);
        }
        return instance;
    }

    /**
     * Variant for an Application: the cast to ApplicationContext throws for any other Application
     * type, the exception is swallowed, and the current instance, which may still be null, is
     * returned.
     */
    public static PreSharePreferenceDelegate getInstance(@NonNull Application context) {
        IpChange $ipChange = PreSharePreferenceDelegate.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "100411")) {
            return (PreSharePreferenceDelegate) $ipChange.ipc$dispatch("100411", new Object[]{context});
        }
        try {
            if (instance == null) {
                instance = new PreSharePreferenceDelegate((ApplicationContext) context);
            }
        } catch (Exception e) {

        }
        return instance;
    }

    public PreSharePreferenceDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void preloadSharedPreferences() {
        IpChange $ipChange = PreSharePreferenceDelegate.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "100415")) {
            $ipChange.ipc$dispatch("100415", new Object[]{this});
        } else if (preferencesLoaded.compareAndSet(0, 1)) {
            // open the shared preference files ahead of their use
            AltriaXLaunchTime.v("pre sharepreference task >>");
            // The default preferences file gets its own section, so its load time can be told
            // apart from the named files that follow.
            AltriaXTrace.beginSection("PreferenceManager#getDefaultSharedPreferences");
            PreferenceManager.getDefaultSharedPreferences(context);
            AltriaXTrace.endSection();
            // Each beginSection is closed by endSection before the next group starts; a call that
            // could throw between them would leave its section open, since none of this block is
            // wrapped in try/finally.
            AltriaXTrace.beginSection("pre-launch");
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
            // MODE_MULTI_PROCESS asks the platform to reread the file when another process has
            // changed it; it is deprecated on current Android but still accepted.
            context.getSharedPreferences("ut_setting", Context.MODE_MULTI_PROCESS);
            context.getSharedPreferences("taobao_speed", Context.MODE_PRIVATE);
            context.getSharedPreferences("elm_location_local_cache", Context.MODE_PRIVATE);
            context.getSharedPreferences("deviceevaluator", Context.MODE_PRIVATE);
            context.getSharedPreferences("httpdns_config_enable", Context.MODE_PRIVATE);
            context.getSharedPreferences("watercube", Context.MODE_PRIVATE);
            context.getSharedPreferences("taobao_speed_other_process", Context.MODE_PRIVATE);
            context.getSharedPreferences("SharedPreferenceAdiu", Context.MODE_PRIVATE);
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
//push.
            context.getSharedPreferences("me.ele.push.providerTokens", Context.MODE_PRIVATE);
            context.getSharedPreferences("me.ele.push.message_records", Context.MODE_PRIVATE);
            context.getSharedPreferences("me.ele.push.preferences", Context.MODE_PRIVATE);
            context.getSharedPreferences("me.ele.push.notificationId", Context.MODE_PRIVATE);
            context.getSharedPreferences("imei", Context.MODE_PRIVATE);
            AltriaXTrace.endSection();

            // These two files are opened after the last section has closed, so their cost falls
            // outside every trace section but still inside the launch-time log markers.
            context.getSharedPreferences("splash_Config", Context.MODE_PRIVATE);
            context.getSharedPreferences("Splash_AD_Cache", Context.MODE_PRIVATE);
            AltriaXLaunchTime.v("pre sharepreference task <<");
        }
    }

    @Override
    public void initPreSharePreferenceAsync() {
        IpChange $ipChange = PreSharePreferenceDelegate.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "100427")) {
            $ipChange.ipc$dispatch("100427", new Object[]{this});
            return;
        }

        // Schedules the preload on a TaskCoordinator task so the caller continues at once; because
        // of the guard, whichever of this task or a direct call runs first does all the work.
        TaskCoordinator.execute(new LaunchRunnable("MFrontDelegateX#initPreSharePreferenceAsync") {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "100646")) {
                    ipChange.ipc$dispatch("100646", new Object[]{this});
                } else {
                    // Calls the enclosing delegate's preloadSharedPreferences, so its dispatch
                    // check and its once-only guard apply to this path too.
                    preloadSharedPreferences();
                }
            }
        });
    }
}
