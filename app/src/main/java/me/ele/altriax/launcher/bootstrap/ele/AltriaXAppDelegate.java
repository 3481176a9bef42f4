/*
 * Base launch delegate that wires the launch scheduler to the app's lifecycle and leaves the
 * per-architecture reactions to subclasses. init must run first: it stores the options, builds the
 * Configuration and the scheduler for this process, and adds an activity dispatcher and a delegate
 * strategy to a StartupLifecycleObserver before starting it cold. onActivityStarted and
 * onActivityResumed become schema-wake calls, a granted permission result leads to
 * onBootFinished2, and the first broadcast received leads to onFirstReceive. startOnce only sets
 * the device-info collection delay and the thread priority from the process name.
 */
package me.ele.altriax.launcher.bootstrap.ele;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.android.launcher.LaunchScheduler;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.android.launcher.common.Options;
import com.taobao.android.launcher.config.Configuration;
import com.taobao.android.launcher.config.Generator;
import com.ut.device.UTDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.altriax.launcher.bootstrap.LaunchDelegate;
import me.ele.altriax.launcher.bootstrap.ele.strategy.ActivityLifecycleDispatcher;
import me.ele.altriax.launcher.bootstrap.ele.strategy.DelegateStrategy;
import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.altriax.launcher.common.AltriaXLog;
import me.ele.altriax.launcher.config.strategy.DagStrategySelector;
import me.ele.altriax.launcher.task.BootTaskProvider;
import me.ele.altriax.launcher.task.TaskDeferrer;
import me.ele.altriax.launcher.task.TaskRegistry;

public abstract class AltriaXAppDelegate extends BroadcastReceiver implements LaunchDelegate, DelegateStrategy.LifecycleCallback, ActivityLifecycleDispatcher.CreatedCallback, ActivityLifecycleDispatcher.PausedCallback, ActivityLifecycleDispatcher.ResumedCallback, ActivityLifecycleDispatcher.StartedCallback {

    protected ETWebViewProvider scheduleHook;

    protected StartupLifecycleObserver runner;

    protected LaunchScheduler scheduler;

    protected Options options;

    /**
     * Names added by addPendingBiz; init hands this same list to the activity dispatcher as its
     * excluded activities.
     */
    protected List<String> pendingBizNames = new ArrayList<>();

    /**
     * Guards onReceive so onFirstReceive runs at most once, even when broadcasts arrive on several
     * threads.
     */
    private final AtomicBoolean receiverTriggered = new AtomicBoolean(false);

    @Override
    public void startOnce() {
        // options is set only in init, so startOnce does nothing if init has not run.
        if (options == null) {
            return;
        }
        //为了启动体验，延迟1分钟采集
        UTDevice.setCollectDelayTime(60 * 1000);
        if (options.mainHandler != null) {
            // The same delay is set again after a short wait on the main handler, and only when a
            // main handler was supplied.
            options.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UTDevice.setCollectDelayTime(60 * 1000);
                }
            }, 1233);
        }

        // The checks are not exclusive and each match overwrites the calling thread's priority, so
        // a name containing both "channel" and "wml" ends at THREAD_PRIORITY_LOWEST; a name that
        // matches none leaves the priority unchanged.
        if (!TextUtils.isEmpty(options.processName)) {
            final String processName = options.processName;
            if (processName.contains("channel")) {
                Process.setThreadPriority(15);
            }

            if (processName.contains("wml")) {
                Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
            }
            if (processName.contains("sandboxed_process")) {
                Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
            }
            if (processName.contains("sandboxed_privilege_process")) {
                Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
            }
            if (processName.contains("gpu_process")) {
                Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
            }

            if (processName.contains("PcdnLiveService")) {
                Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
            }

            if (processName.contains("safemode")) {//安全模式
                Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
            }
        }
    }

    @Override
    public void addPendingBiz(@NonNull String biz) {
        pendingBizNames.add(biz);
    }

    @Override
    public void init(@NonNull Application host, @NonNull Options options) {
        // Stored first because startOnce depends on it and the scheduler is created from its
        // process name.
        this.options = options;
        LauncherRuntime.init(host, options);
        BootTaskProvider provider = new BootTaskProvider();
        TaskRegistry registry = new TaskRegistry();
        TaskDeferrer<String, Void> batcher = new TaskDeferrer<>();
        Generator<String> generator = DagStrategySelector.selectGenerator(host);
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "DAG class", null, generator.getClass().getSimpleName()));

        Configuration.Builder builder = new Configuration.Builder(provider, registry, generator);
        // The built configuration passes through the configure hook before the scheduler is
        // created, and is published to LauncherRuntime only afterwards.
        Configuration configuration = builder.bizSwitch("default") // bizSwitch开关
                .taskDeffer(batcher).build();
        // 子类可复写configure方法配置Configuration
        configure(host, configuration);
        // 针对应用的不同进程使用create创建LaunchScheduler
        scheduler = LaunchScheduler.create(options.processName, configuration);

        LauncherRuntime.configuration = configuration;

        scheduleHook = new ETWebViewProvider();
        // The boot-finished step runs only when the provider reports a granted result; a denied
        // result does nothing.
        scheduleHook.callback = new ETWebViewProvider.PermissionCallback() {
            @Override
            public void onResult(boolean abGranted) {
                if (abGranted) {
                    onBootFinished2();
                }
            }
        };
        runner = new StartupLifecycleObserver(scheduleHook, host);
        ActivityLifecycleDispatcher activityLifecycleDispatcher = new ActivityLifecycleDispatcher();
        // Only the created and started callbacks are registered on this dispatcher; the delegate
        // strategy reports back to this object as its LifecycleCallback.
        activityLifecycleDispatcher.setExcludedActivities(pendingBizNames);
        activityLifecycleDispatcher.setCreatedCallback(this);
        activityLifecycleDispatcher.setStartedCallback(this);
        runner.addStrategy(activityLifecycleDispatcher);
        DelegateStrategy delegateStrategy = new DelegateStrategy();
        delegateStrategy.setCallback(this);
        runner.addStrategy(delegateStrategy);

        // Cold start runs only after both strategies are added, and the launch strategy is
        // prepared last.
        runner.onColdStart();
        LaunchStrategy.prepare();
    }

    @Override
    public abstract void onActivityCreated(@NonNull Activity activity, @NonNull Bundle bundle);

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Any activity start counts as a schema wake for the subclass.
        onSchemaWaked();
    }

    @Override
    public abstract void onActivityPaused(@NonNull Activity activity);

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // A resume triggers both the plain and the web schema wake, the latter with the resumed
        // activity.
        onSchemaWaked();
        onSchemaWebWaked(activity);
    }

    @Override
    public void onAppStart() {
    }

    /**
     * Override this method to configure the {@link Configuration} before the scheduler is created.
     *
     * @param host          the application.
     * @param configuration to be configured.
     */
    public void configure(@NonNull Application host, @NonNull Configuration configuration) {

    }

    /**
     * onBootFinished2 is reached from the permission callback set in init, and onFirstReceive from
     * the first broadcast.
     */
    public abstract void onAppReady();
    public abstract void onBootFinished2();
    public abstract void onFirstReceive();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (receiverTriggered.compareAndSet(false, true)) {
            onFirstReceive();
        }
    }


    /**
     * Returns null before init has run; the same holds for getScheduleHook.
     */
    public StartupLifecycleObserver getRunner() {
        return runner;
    }

    public ETWebViewProvider getScheduleHook() {
        return scheduleHook;
    }

}
