/*
 * Builds and drives a LaunchScheduler for the current process and forwards lifecycle events to it.
 * start must run first. It stores the options and initialises LauncherRuntime. It then builds a
 * Configuration from a task registry, a provider, a deferrer and a DAG generator chosen by
 * DagConfigSelector, creates the scheduler by process name and publishes its receiver. Next it
 * wires an ActivityLifecycleTrigger whose first foreground runs ProcessBootstrap, plus two
 * activity observers that call back here. The SingleShotObserver callback reaches
 * onFirstActivityCreated, and show or hide events replay the schema wake hooks. startOnce
 * separately sets the device collection delay and lowers the thread priority for some process
 * names.
 */
package me.ele.altriax.launcher.bootstrap.ele;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.LaunchScheduler;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.android.launcher.common.Options;
import com.taobao.android.launcher.config.Configuration;
import com.taobao.android.launcher.config.Generator;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ut.device.UTDevice;

import java.util.ArrayList;
import java.util.List;

import me.ele.altriax.launcher.tasks.TaskDeferrer;
import me.ele.altriax.launcher.tasks.TaskRegistry;
import me.ele.altriax.launcher.tasks.LaunchTaskProvider;
import me.ele.altriax.launcher.biz.strategy.BizStrategyInit;
import me.ele.altriax.launcher.bootstrap.BootstrapStarter;
import me.ele.altriax.launcher.bootstrap.ele.strategy.ActivityStrategy;
import me.ele.altriax.launcher.bootstrap.ele.strategy.SingleShotObserver;
import me.ele.altriax.launcher.config.abtest.DagConfigSelector;
import me.ele.altriax.launcher.log.AltriaLog;

public class DefaultLauncher implements BootstrapStarter,
        ActivityStrategy.ShowHideListener, SingleShotObserver.ActivityCallback {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1825269253);
        ReportUtil.addClassCallTime(-1367670272);
        ReportUtil.addClassCallTime(-747981174);
        ReportUtil.addClassCallTime(-578941030);
    }

    /**
     * Null until start runs; startOnce returns early while it is null.
     */
    private Options options;
    private ProcessBootstrap processBootstrap;
    private ActivityLifecycleTrigger foregroundTrigger;
    /**
     * Null until start runs, so every hook that forwards to it throws a NullPointerException if
     * called before start.
     */
    private LaunchScheduler scheduler;
    /**
     * Names from addTaskName; start hands this list to the SingleShotObserver through
     * setAllowedNames.
     */
    private List<String> pendingTaskNames = new ArrayList<>();

    @Override
    public void startOnce() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61320")) {
            change.ipc$dispatch("61320", new Object[]{this});
            return;
        }
        if (options == null) {
            return;
        }
        // The same value, 60 * 1000, is set now and again after a 1233 ms delay when options
        // carries a main handler; without one it is set only once.
        UTDevice.setCollectDelayTime(60 * 1000);
        if (options.mainHandler != null) {
            options.mainHandler.postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1737096530);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "61333")) {
                        change.ipc$dispatch("61333", new Object[]{this});
                        return;
                    }
                    UTDevice.setCollectDelayTime(60 * 1000);
                }
            }, 1233);
        }
        // A null or empty process name stops here, after the delay setup, so no priority change
        // happens.
        if (TextUtils.isEmpty(options.processName)) {
            return;
        }
        String pName = options.processName;
        // 按进程名降低线程优先级
        if (pName.contains("channel")) {
            Process.setThreadPriority(15);
        }
        if (pName.contains("wml")) {
            Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
        }
        if (pName.contains("sandboxed_process")) {
            Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
        }
        // A separate check is needed because "sandboxed_privilege_process" does not contain
        // "sandboxed_process", so the earlier check does not match it.
        if (pName.contains("sandboxed_privilege_process")) {
            Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
        }
        if (pName.contains("gpu_process")) {
            Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
        }
        if (pName.contains("PcdnLiveService")) {
            Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
        }
        if (pName.contains("safemode")) {
            Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
        }
    }

    @Override
    public void onAppAttach() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61284")) {
            change.ipc$dispatch("61284", new Object[]{this});
            return;
        }
        // Forwards to the scheduler's receiver, passing the shared LauncherRuntime.context.
        scheduler.asReceiver()
                .onAppAttach(LauncherRuntime.context);
    }

    @Override
    public void onAppSecurityGuard() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61280")) {
            change.ipc$dispatch("61280", new Object[]{this});
            return;
        }
        scheduler.asReceiver()
                .onAppSecurityGuard(LauncherRuntime.context);
    }

    @Override
    public void onAppMain() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61303")) {
            change.ipc$dispatch("61303", new Object[]{this});
            return;
        }
        scheduler.asReceiver()
                .onAppMain(LauncherRuntime.context);
    }

    @Override
    public void onSchemaWaked() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61305")) {
            change.ipc$dispatch("61305", new Object[]{this});
            return;
        }
        scheduler.asReceiver().onSchemaWaked();
    }

    @Override
    public void onSchemaWebWaked() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61309")) {
            change.ipc$dispatch("61309", new Object[]{this});
            return;
        }
        scheduler.asReceiver().onSchemaWebWaked();
    }

    @Override
    public void addTaskName(@NonNull String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61325")) {
            change.ipc$dispatch("61325", new Object[]{this, name});
            return;
        }
        // Appends to the same list that start gave to SingleShotObserver; duplicates are kept.
        pendingTaskNames.add(name);
    }

    @Override
    public void start(@NonNull Application application, @NonNull Options options) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61272")) {
            change.ipc$dispatch("61272", new Object[]{this, application, options});
            return;
        }
        // Stored first so that startOnce, which returns early while options is null, can do its
        // work after this.
        this.options = options;
        LauncherRuntime.init(application, options);
        // registry
        TaskRegistry taskRegistry = new TaskRegistry();
        // provider
        LaunchTaskProvider taskProvider = new LaunchTaskProvider();
        TaskDeferrer<String, Void> taskDeferrer = new TaskDeferrer<>();
        // DAG生成器
        Generator<String> generator = DagConfigSelector.selectGenerator(application);
        // Logs which generator class DagConfigSelector chose, by its simple name.
        AltriaLog.logLine(
                "AltriaX",
                AltriaLog.formatLine(
                        "AltriaX",
                        "DAG class", null,
                        generator.getClass().getSimpleName()));

        // 任务调度配置
        Configuration configuration = new Configuration.Builder(taskRegistry, taskProvider, generator)
                .bizSwitch("default")
                .taskDeffer(taskDeferrer)
                .build();
        // Must be assigned before foregroundTrigger.perform below, because the lifecycle callbacks
        // it registers lead to scheduler calls through this object.
        scheduler = LaunchScheduler.create(options.processName, configuration);
        // Published so other code can reach the scheduler and its configuration through
        // LauncherRuntime without this object.
        LauncherRuntime.receiver = scheduler.asReceiver();
        LauncherRuntime.configuration = configuration;

        // 进程引导类
        processBootstrap = new ProcessBootstrap();
        processBootstrap.listener = new ProcessBootstrap.ProcessListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1737096531);
                ReportUtil.addClassCallTime(1147867730);
            }

            @Override
            public void onForegroundChanged(boolean foreground) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "61370")) {
                    change.ipc$dispatch("61370", new Object[]{this, foreground});
                    return;
                }
                // Only the move to the foreground triggers onBootFinished; false is ignored.
                if (foreground) {
                    scheduler.asReceiver().onBootFinished();
                }
            }
        };
        // ProcessBootstrap is the Action3 that the trigger runs on the first foreground.
        foregroundTrigger = new ActivityLifecycleTrigger(processBootstrap, application);
        SingleShotObserver singleShot = new SingleShotObserver();
        singleShot.setAllowedNames(pendingTaskNames);
        singleShot.setGlobalListener(this);
        // Added before activityStrategy, so for each created activity SingleShotObserver is
        // dispatched first.
        foregroundTrigger.addActivityCallback(singleShot);
        ActivityStrategy activityStrategy = new ActivityStrategy();
        activityStrategy.setCreateListener(this);
        foregroundTrigger.addActivityCallback(activityStrategy);
        // Registers the lifecycle callbacks, and from here on activity events can call onActivity,
        // onShow and onHide; BizStrategyInit.init runs only after that.
        foregroundTrigger.perform();
        BizStrategyInit.init();
    }

    @Override
    public void attachBaseContext(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61261")) {
            // Nothing else happens here; the context is unused.
            change.ipc$dispatch("61261", new Object[]{this, context});
        }
    }

    @Override
    public void onAppLaunchDone() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61293")) {
            // Nothing else happens here, so a forwarded onAppLaunchDone has no effect on the
            // scheduler.
            change.ipc$dispatch("61293", new Object[]{this});
        }
    }

    @Override
    public void onActivity(@NonNull Activity activity, @NonNull Bundle ignored) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61298")) {
            change.ipc$dispatch("61298", new Object[]{this, activity, ignored});
            return;
        }
        // The Bundle is not used; only the activity is passed to onFirstActivityCreated.
        scheduler.asReceiver().onFirstActivityCreated(activity);
    }

    @Override
    public void onShow(@NonNull Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61289")) {
            change.ipc$dispatch("61289", new Object[]{this, activity});
            return;
        }
        // A show replays only onSchemaWaked, while a hide replays both onSchemaWaked and
        // onSchemaWebWaked.
        onSchemaWaked();
    }

    @Override
    public void onHide(@NonNull Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61314")) {
            change.ipc$dispatch("61314", new Object[]{this, activity});
            return;
        }
        onSchemaWaked();
        onSchemaWebWaked();
    }

}
