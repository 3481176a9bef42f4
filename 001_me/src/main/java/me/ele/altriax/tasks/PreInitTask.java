/*
 * Launch step for two warm-ups. The first is the network user-agent step, which calls
 * NetworkManager.getDeviceInfo. The second opens a long list of SharedPreferences files before
 * they are needed. Each warm-up has an inline hook and a hook that posts the same work to
 * TaskExecutor2: handleStop and handleStart for the user agent, handleError and handleResult for
 * preferences. initUserAgentIfPermitted also runs the user-agent step, but only under the
 * permission and bootstrap conditions. Two static AtomicInteger flags make each warm-up run at
 * most once, whichever hook reaches it first.
 */
package me.ele.altriax.tasks;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.bridge.entries.PreInitBridge;
import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.altriax.launcher.log.TraceUtil;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.altriax.startup2.AltriaXBootstrap;
import me.ele.base.debug.TaskExecutor2;
import me.ele.base.launch3.LaunchTask;
import me.ele.base.network.NetworkManager;
import me.ele.base.utils.PermissionUtils2;

public class PreInitTask extends TraceStarter implements PreInitBridge {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(227834326);
        ReportUtil.addClassCallTime(1974771568);
    }

    /**
     * Filled by the first getInstance call of either overload; later calls return it and ignore
     * their argument.
     */
    private static PreInitTask instance;

    public static PreInitTask getInstance(@NonNull ApplicationContext context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "108142")) {
            return (PreInitTask) change.ipc$dispatch("108142", new Object[]{context});
        }
        if (instance == null) {
            instance = new PreInitTask(context);
        }
        return instance;
    }

    public static PreInitTask getInstance(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "108157")) {
            return (PreInitTask) change.ipc$dispatch("108157", new Object[]{application});
        }
        // If the Application is not an ApplicationContext, the cast throws and the exception is
        // swallowed. The current instance, possibly null, is then returned.
        try {
            if (instance == null) {
                instance = new PreInitTask((ApplicationContext) application);
            }
        } catch (Exception ignored) {
        }
        return instance;
    }

    public PreInitTask(@NonNull ApplicationContext context) {
        super(context);
    }

    /**
     * Each flag goes from 0 to 1 once through compareAndSet, so its step runs once even when the
     * inline and background hooks race. Neither flag is reset, so a step that throws partway is
     * not retried.
     */
    private static final AtomicInteger userAgentInitialized = new AtomicInteger(0);
    private static final AtomicInteger preSharePrefInitialized = new AtomicInteger(0);

    @Override
    public void initUserAgentIfPermitted() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "108189")) {
            change.ipc$dispatch("108189", new Object[]{this});
            return;
        }

        // lacksLocation is true unless both coarse and fine location permissions are granted.
        boolean lacksLocation = !PermissionUtils2.hasAllPermissions("android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION");

        // Example: with initialized false and both permissions granted, the step runs. If either
        // permission is missing, or initialized is true, the step is skipped here and left to
        // handleStart or handleStop.
        if (!AltriaXBootstrap.initialized && !lacksLocation) {
            doInitUserAgent();
        }
    }

    @Override
    public void handleStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "108205")) {
            change.ipc$dispatch("108205", new Object[]{this});
            return;
        }
        // Same step as handleStop, run on TaskExecutor2 instead. PreInitTask.this reaches the
        // outer instance from inside the anonymous LaunchTask.
        TaskExecutor2.execute(new LaunchTask("MFrontDelegateX#initUserAgentAsync") {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-94543645);
            }

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "108058")) {
                    change.ipc$dispatch("108058", new Object[]{this});
                    return;
                }
                PreInitTask.this.doInitUserAgent();
            }
        });
    }

    @Override
    public void handleStop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "108208")) {
            change.ipc$dispatch("108208", new Object[]{this});
            return;
        }
        doInitUserAgent();
    }

    private void doInitUserAgent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "108214")) {
            change.ipc$dispatch("108214", new Object[]{this});
            return;
        }
        // Only the caller that wins the flag logs the begin and end lines and calls getDeviceInfo
        // with the context cast to Context.
        if (userAgentInitialized.compareAndSet(0, 1)) {
            LaunchTimeLog.logLaunch("network user agent init >>");
            NetworkManager.getDeviceInfo((Context) context);
            LaunchTimeLog.logLaunch("network user agent init <<");
        }
    }

    @Override
    public void handleError() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "108173")) {
            change.ipc$dispatch("108173", new Object[]{this});
            return;
        }
        // Each file is opened by name only to load it early. getSharedPreferences keeps one
        // instance per name in the process, so later lookups of that name find the same object.
        // The returned objects are dropped here.
        if (preSharePrefInitialized.compareAndSet(0, 1)) {
            LaunchTimeLog.logLaunch("pre sharepreference task >>");
            // Every beginTrace is paired with an endTrace, so each group shows as its own named
            // section. Keep the pairs balanced when moving or adding lines.
            TraceUtil.beginTrace("PreferenceManager#getDefaultSharedPreferences");
            PreferenceManager.getDefaultSharedPreferences(context);
            TraceUtil.endTrace();

            TraceUtil.beginTrace("pre-launch");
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
            TraceUtil.endTrace();

            TraceUtil.beginTrace("m-launch");
            context.getSharedPreferences("pref", Context.MODE_PRIVATE);
            context.getSharedPreferences("me.ele_preferences", Context.MODE_PRIVATE);
            context.getSharedPreferences("SharedPreUtil", Context.MODE_PRIVATE);
            context.getSharedPreferences("ACCS_SDK", Context.MODE_PRIVATE);
            context.getSharedPreferences("freya_index_uuid", Context.MODE_PRIVATE);
            context.getSharedPreferences("sp_eleme_foundation", Context.MODE_PRIVATE);
            context.getSharedPreferences("apm", Context.MODE_PRIVATE);
            context.getSharedPreferences("me.ele.foundation", Context.MODE_PRIVATE);
            context.getSharedPreferences("me.eleinstant_fix_keeper", Context.MODE_PRIVATE);
            // ut_setting here, ACCS_COOKIE, adaemon and userinfo below are opened with
            // MODE_MULTI_PROCESS, unlike the rest. With that mode, Android checks on each
            // getSharedPreferences call whether the file changed on disk.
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
            TraceUtil.endTrace();

            TraceUtil.beginTrace("m-head");
            context.getSharedPreferences("adaemon", Context.MODE_MULTI_PROCESS);
            context.getSharedPreferences("httpdns_config_cache", Context.MODE_PRIVATE);
            context.getSharedPreferences("c0586a10777146560765a69231d89beb", Context.MODE_PRIVATE);
            TraceUtil.endTrace();

            TraceUtil.beginTrace("m-a-tail");
            context.getSharedPreferences("Perf", Context.MODE_PRIVATE);
            context.getSharedPreferences("ele_me_ut", Context.MODE_PRIVATE);
            context.getSharedPreferences("alsc_lbehavor_sp", Context.MODE_PRIVATE);
            context.getSharedPreferences("MtopConfigStore", Context.MODE_PRIVATE);
            TraceUtil.endTrace();

            TraceUtil.beginTrace("m-a-c");
            context.getSharedPreferences("afc_sp", Context.MODE_PRIVATE);
            context.getSharedPreferences("ut-ab", Context.MODE_PRIVATE);
            context.getSharedPreferences("userinfo", Context.MODE_MULTI_PROCESS);
            context.getSharedPreferences("me.ele.push.providerTokens", Context.MODE_PRIVATE);
            context.getSharedPreferences("me.ele.push.message_records", Context.MODE_PRIVATE);
            context.getSharedPreferences("me.ele.push.preferences", Context.MODE_PRIVATE);
            context.getSharedPreferences("me.ele.push.notificationId", Context.MODE_PRIVATE);
            context.getSharedPreferences("imei", Context.MODE_PRIVATE);
            TraceUtil.endTrace();

            // splash_config is opened after the last traced group, outside any trace section, just
            // before the closing log.
            context.getSharedPreferences("splash_config", Context.MODE_PRIVATE);
            LaunchTimeLog.logLaunch("pre sharepreference task <<");
        }
    }

    @Override
    public void handleResult() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "108185")) {
            change.ipc$dispatch("108185", new Object[]{this});
            return;
        }
        // Background twin of handleError. The LaunchTask calls handleError on the outer instance,
        // so the preference flag decides whether this run or an inline call does the loading.
        TaskExecutor2.execute(new LaunchTask("MFrontDelegateX#initPreSharePreferenceAsync") {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-94543644);
            }

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "107876")) {
                    change.ipc$dispatch("107876", new Object[]{this});
                    return;
                }
                PreInitTask.this.handleError();
            }
        });
    }
}
