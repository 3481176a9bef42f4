/*
 * Runs launch-time warm-up steps handed to it through BizServiceBridge: creating the OK provider
 * on a background task, mapping the "hawk" registry entry, and opening a fixed set of
 * SharedPreferences files early. Opening a file through getSharedPreferences makes the platform
 * load and cache it per name, so later readers of the same name get the cached object.
 * warmUpPreferences groups its opens into named trace sections (m-launch, m-a-head, m-a-tail,
 * m-a-c) through the inherited beginTrace and endTrace, so each group's cost shows separately.
 * Each method first checks AndroidInstantRuntime and, when a replacement is reported, dispatches
 * to it and skips its own body.
 */
package me.ele.altriax.tasks;

import android.content.Context;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.BizServiceBridge;
import me.ele.base.launcher.task.LaunchRunnable;
import me.ele.base.task.TaskCoordinator;
import me.ele.component2.OKProvider;
import me.ele.rc.RegistryCentral;

public class LaunchWarmupDelegate extends TraceHelper implements BizServiceBridge {
    private static transient IpChange $ipChange;

    public LaunchWarmupDelegate(@NonNull ApplicationContext context) {
        super(context);
    }


    @Override
    public void initOkProviderAsync() {
        IpChange $ipChange = LaunchWarmupDelegate.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "100464")) {
            $ipChange.ipc$dispatch("100464", new Object[]{this});
            return;
        }

        // The provider is created inside a TaskCoordinator task, so this method returns before
        // OKProvider.getOrCreate runs or finishes.
        TaskCoordinator.execute(new LaunchRunnable("OKProvider#getAsync#ApplicationContext") {
            // Each anonymous runnable has its own dispatch hook, checked separately from the
            // enclosing class's hook.
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "100501")) {
                    ipChange.ipc$dispatch("100501", new Object[]{this});
                    return;
                }
                // context is the enclosing delegate's inherited field, reached from the anonymous
                // class at the time the task runs.
                OKProvider.getOrCreate(context);
            }
        });
    }

    @Override
    public void registerHawk() {
        IpChange $ipChange = LaunchWarmupDelegate.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "100470")) {
            $ipChange.ipc$dispatch("100470", new Object[]{this});
        } else {
            // Runs on the calling thread, unlike the provider creation above.
            RegistryCentral.map("hawk");
        }
    }

    @Override
    public void warmUpPreferences() {
        IpChange $ipChange = LaunchWarmupDelegate.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "100477")) {
            $ipChange.ipc$dispatch("100477", new Object[]{this});
            return;
        }

        // Records the current uptime in milliseconds as a system property before any preference
        // work; string concatenation turns the long into decimal text, so 523417 becomes "523417".
        System.setProperty("processStartTime", "" + SystemClock.uptimeMillis());
        // The default preferences file is opened before the first trace section begins, so its
        // cost is not counted in m-launch.
        PreferenceManager.getDefaultSharedPreferences(context);
        // Sections stay balanced: each beginTrace is closed by the endTrace after its group, and
        // the four groups run strictly one after another on the calling thread.
        beginTrace("m-launch");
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
        context.getSharedPreferences("me.eleinstant_fix_keeper", Context.MODE_PRIVATE);
        context.getSharedPreferences("WebViewChromiumPrefs", Context.MODE_PRIVATE);
        endTrace();

        beginTrace("m-a-head");
        context.getSharedPreferences("SharedPreUtil", Context.MODE_PRIVATE);
        // MODE_MULTI_PROCESS asks the platform to reread this file when another process has
        // changed it; it is deprecated on current Android but still accepted.
        context.getSharedPreferences("ut_setting", Context.MODE_MULTI_PROCESS);
        context.getSharedPreferences("taobao_speed", Context.MODE_PRIVATE);
        context.getSharedPreferences("me.ele_preferences", Context.MODE_PRIVATE);
        context.getSharedPreferences("elm_location_local_cache", Context.MODE_PRIVATE);
        context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        endTrace();

        beginTrace("m-a-tail");
        context.getSharedPreferences("deviceevaluator", Context.MODE_PRIVATE);
        context.getSharedPreferences("httpdns_config_enable", Context.MODE_PRIVATE);
        context.getSharedPreferences("watercube", Context.MODE_PRIVATE);
        context.getSharedPreferences("taobao_speed_other_process", Context.MODE_PRIVATE);
        context.getSharedPreferences("SharedPreferenceAdiu", Context.MODE_PRIVATE);

        endTrace();


        // Last group; ACCS_COOKIE is opened with MODE_MULTI_PROCESS like ut_setting, while every
        // other file here uses MODE_PRIVATE.
        beginTrace("m-a-c");
        context.getSharedPreferences("ACCS_COOKIE", Context.MODE_MULTI_PROCESS);
        context.getSharedPreferences("auth_sdk_device", Context.MODE_PRIVATE);
        endTrace();
    }

    @Override
    public void onMLaunchEndAsync() {
        IpChange $ipChange = LaunchWarmupDelegate.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "100487")) {
            $ipChange.ipc$dispatch("100487", new Object[]{this});
            return;
        }
        TaskCoordinator.execute(new LaunchRunnable("InitMLaunchEndLightweight") {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "100445")) {
                    ipChange.ipc$dispatch("100445", new Object[]{this});
                }
            }
        });
    }
}
