/*
 * Warms the app's shared-preference files during launch and hands two other launch steps to a
 * background task executor. warmUpPreferences records a process start time, opens the default
 * preferences, then opens named preference files in four groups. Each group is bracketed by
 * beginTrace and endTrace so its opening cost is recorded under its label. The context comes from
 * inherited AggregationTracer state set by the constructor, and the asynchronous OKProvider task
 * uses that same context.
 */
package me.ele.altriax.tasks;

import android.content.Context;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.BizServiceBridge;
import me.ele.base.task.TaskExecutor2;
import me.ele.base.startup.task.TimedLaunchTask;
import me.ele.component2.OKProvider;
import me.ele.rc.RegistryCentral;

public class MLaunchPreferenceTask extends AggregationTracer implements BizServiceBridge {


    public MLaunchPreferenceTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initOkProviderAsync() {
        // OKProvider.scopeFor runs on the task executor so the launch thread does not wait for it.
        TaskExecutor2.execute(new TimedLaunchTask("OKProvider#getAsync#ApplicationContext") {
            @Override
            public void doWork() {
                // Runs inside the executor task, so it reaches the outer instance's context
                // through MLaunchPreferenceTask.this rather than anything on the anonymous task.
                OKProvider.getOrCreate(MLaunchPreferenceTask.this.context);
            }
        });
    }


    @Override
    public void registerHawk() {
        RegistryCentral.map("hawk");
    }

    @Override
    public void warmUpPreferences() {
        // Stores SystemClock.uptimeMillis() as a string system property at the moment this method
        // runs; for example, 52310 ms since boot becomes "52310", which code in the same process
        // can read back through System.getProperty("processStartTime").
        System.setProperty("processStartTime", "" + SystemClock.uptimeMillis());
        PreferenceManager.getDefaultSharedPreferences(context);

        // Each beginTrace is closed by endTrace before the next group starts, so the four labelled
        // groups never nest; moving a file into another group moves its opening cost to that
        // label.
        beginTrace("m-launch");
        // Opening a file by name makes Android create and cache its preferences object and start
        // reading it from disk. Later lookups with the same name get the cached copy instead of
        // waiting on the read, so the returned object is not kept.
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

        // MODE_MULTI_PROCESS is used for this file and ACCS_COOKIE; when a cached instance is
        // reopened in this mode, Android checks whether another process changed the file and
        // reloads it if so.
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
        context.getSharedPreferences("com.ali.fulltraceme.ele", Context.MODE_PRIVATE);
        endTrace();

        beginTrace("m-a-c");
        context.getSharedPreferences("ACCS_COOKIE", Context.MODE_MULTI_PROCESS);
        context.getSharedPreferences("auth_sdk_device", Context.MODE_PRIVATE);
        endTrace();
    }

    @Override
    public void onMLaunchEndAsync() {
        TaskExecutor2.execute(new TimedLaunchTask("InitMLaunchEndLightweight") {
            @Override
            public void doWork() {
            }
        });
    }
}
