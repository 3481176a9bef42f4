/*
 * Supplies launch-phase hooks for BizServiceBridge: two of them queue LaunchTasks on TaskExecutor2
 * and return at once, registerHawk maps a single key, and warmUpPreferences opens preference files
 * on the calling thread. warmUpPreferences relies on the inherited traceMessage and end pairs to
 * time each group of files, and every hook uses the inherited context field set through the
 * constructor.
 */
package me.ele.altriax.tasks;

import android.content.Context;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.bridge.callback.BizServiceBridge;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.base.debug.TaskExecutor2;
import me.ele.base.launch3.LaunchTask;
import me.ele.component2.OKProvider;
import me.ele.rc.RegistryCentral;

/**
 * Launch-time hooks: builds the OKProvider, maps "hawk", and opens a fixed list of shared
 * preference files grouped by launch phase.
 */
public class PreferenceTask extends TraceStarter implements BizServiceBridge {
    /**
     * When AndroidInstantRuntime.support returns true for a method's key, that method forwards
     * itself and its arguments to ipc$dispatch and returns without running its body; the anonymous
     * tasks below keep their own field and keys for the same check.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-391182323);
        ReportUtil.addClassCallTime(-768181543);
    }

    public PreferenceTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initOkProviderAsync() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "107936")) {
            change.ipc$dispatch("107936", new Object[]{this});
            return;
        }
        // The work is queued rather than run here, so the method returns before OKProvider is
        // built and callers cannot assume it exists on return.
        TaskExecutor2.execute(new LaunchTask("OKProvider#getAsync#ApplicationContext") {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(2030910810);
            }

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "108181")) {
                    change.ipc$dispatch("108181", new Object[]{this});
                    return;
                }
                // PreferenceTask.this reaches the outer task's inherited context from inside the
                // anonymous LaunchTask.
                OKProvider.ofApplication(PreferenceTask.this.context);
            }
        });
    }

    @Override
    public void registerHawk() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "107959")) {
            change.ipc$dispatch("107959", new Object[]{this});
            return;
        }
        RegistryCentral.map("hawk");
    }

    @Override
    public void warmUpPreferences() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "107976")) {
            change.ipc$dispatch("107976", new Object[]{this});
            return;
        }
        // Records uptimeMillis, the time since boot not counting deep sleep, as a decimal string;
        // for example, an uptime of 52340 ms becomes the property value "52340". It is set before
        // any file is opened, so it marks the start of this method.
        System.setProperty("processStartTime", "" + SystemClock.uptimeMillis());
        // Opened before the first traceMessage, so its cost is not counted in any traced group;
        // like every call below, the returned object is discarded.
        PreferenceManager.getDefaultSharedPreferences(context);
        // Each group begins with traceMessage naming its phase and ends with end(). Keep a
        // new file inside the pair of the phase it belongs to.
        traceMessage("m-launch");

        context.getSharedPreferences("ACCS_SDK", Context.MODE_PRIVATE);
        context.getSharedPreferences("freya_index_uuid", Context.MODE_PRIVATE);
        context.getSharedPreferences("sp_eleme_foundation", Context.MODE_PRIVATE);
        context.getSharedPreferences("apm", Context.MODE_PRIVATE);
        context.getSharedPreferences("HAWK", Context.MODE_PRIVATE);
        context.getSharedPreferences("CookiePersistenceV2", Context.MODE_PRIVATE);
        context.getSharedPreferences("me.ele.foundation", Context.MODE_PRIVATE);
        context.getSharedPreferences("Alvin2", Context.MODE_PRIVATE);
        context.getSharedPreferences("ContextData", Context.MODE_PRIVATE);
        context.getSharedPreferences("me.eleinstant_fix_keeper", Context.MODE_PRIVATE);
        // Same name as the line above; Android returns the instance it has already cached for that
        // name.
        context.getSharedPreferences("me.eleinstant_fix_keeper", Context.MODE_PRIVATE);
        context.getSharedPreferences("WebViewChromiumPrefs", Context.MODE_PRIVATE);
        end();

        traceMessage("m-a-head");
        context.getSharedPreferences("SharedPreUtil", Context.MODE_PRIVATE);
        // MODE_MULTI_PROCESS, used here and for ACCS_COOKIE, is a deprecated flag under which
        // Android re-checks the file on disk each time it is requested, so writes from other
        // processes can be seen.
        context.getSharedPreferences("ut_setting", Context.MODE_MULTI_PROCESS);
        context.getSharedPreferences("taobao_speed", Context.MODE_PRIVATE);
        context.getSharedPreferences("me.ele_preferences", Context.MODE_PRIVATE);
        context.getSharedPreferences("elm_location_local_cache", Context.MODE_PRIVATE);
        context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        end();

        traceMessage("m-a-tail");
        context.getSharedPreferences("deviceevaluator", Context.MODE_PRIVATE);
        context.getSharedPreferences("httpdns_config_enable", Context.MODE_PRIVATE);
        context.getSharedPreferences("watercube", Context.MODE_PRIVATE);
        context.getSharedPreferences("taobao_speed_other_process", Context.MODE_PRIVATE);
        context.getSharedPreferences("SharedPreferenceAdiu", Context.MODE_PRIVATE);
        context.getSharedPreferences("com.ali.fulltraceme.ele", Context.MODE_PRIVATE);
        end();

        traceMessage("m-a-c");
        context.getSharedPreferences("ACCS_COOKIE", Context.MODE_MULTI_PROCESS);
        context.getSharedPreferences("auth_sdk_device", Context.MODE_PRIVATE);
        end();
    }

    @Override
    public void onMLaunchEndAsync() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "107992")) {
            change.ipc$dispatch("107992", new Object[]{this});
            return;
        }
        // Submitted under the name InitMLaunchEndLightweight; the method returns as soon as the
        // task is queued.
        TaskExecutor2.execute(new LaunchTask("InitMLaunchEndLightweight") {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(2030910811);
            }

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "108162")) {
                    change.ipc$dispatch("108162", new Object[]{this});
                    return;
                }
            }
        });
    }
}
