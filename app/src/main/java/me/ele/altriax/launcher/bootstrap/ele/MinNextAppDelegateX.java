/*
 * A launch delegate that builds the MinNext launch scheduler and turns app and activity milestones
 * into calls on the scheduler's MinNext receiver. init assembles a Configuration from a task
 * provider, registry, deferrer and a DAG generator chosen at runtime, creates the scheduler for
 * the current process, and binds this object to the ActivityLifeCycleDispatcher singleton through
 * a LaunchCallbackHub whose strategies call back into this class. The lifecycle, scene and
 * receiver methods then forward to scheduler.asMinNextReceiver(), so they depend on init having
 * assigned scheduler first. Boot completion comes from the ETWebViewProvider callback installed by
 * onAppReady, which leads to onBootFinished2, the launch and first-brush notices and the
 * cold-launch broadcast. As in the dispatcher, each method first checks AndroidInstantRuntime for
 * a replacement under its own id and forwards there when one exists.
 */
package me.ele.altriax.launcher.bootstrap.ele;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.DAGAsyncExecutors;
import com.taobao.android.launcher.LaunchScheduler;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.android.launcher.common.Options;
import com.taobao.android.launcher.config.Configuration;
import com.taobao.android.launcher.config.Generator;

import me.ele.altriax.launcher.bootstrap.ele.activity.InstrumentationHook;
import me.ele.altriax.launcher.bootstrap.ele.activity.LaunchCallbackHub;
import me.ele.altriax.launcher.bootstrap.ele.delegate.MinNextDelegate;
import me.ele.altriax.launcher.bootstrap.ele.strategy.ActivityLifecycleDispatcher;
import me.ele.altriax.launcher.bootstrap.ele.strategy.DelegateStrategy;
import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.altriax.launcher.common.AltriaXLog;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.launcher.common.LaunchSwitches;
import me.ele.altriax.launcher.common.LauncherSettings;
import me.ele.altriax.launcher.config.strategy.DagStrategySelector;
import me.ele.altriax.launcher.task.BootTaskProvider;
import me.ele.altriax.launcher.task.TaskDeferrer;
import me.ele.altriax.launcher.task.TaskRegistry;

public class MinNextAppDelegateX extends AltriaXAppDelegate implements Runnable, MinNextDelegate {
    private static transient IpChange $ipChange;

    /**
     * Used for the verbose log in onFirstActivityResumeAfter; the other log calls in this class
     * pass the class name string directly.
     */
    private static final String TAG = "MinNextAppDelegateX";

    @Override
    public void configure(@NonNull Application application, @NonNull Configuration configuration) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140074")) {
            change.ipc$dispatch("140074", new Object[]{this, application, configuration});
            return;
        }
        // The switch is stored as the string form of the boolean, so it is "true" when
        // LaunchSwitches reports isMinNextArch enabled for this application and "false" otherwise.
        Configuration.addSwitch(configuration, "isMinNextArch", String.valueOf(LaunchSwitches.isEnabled(application, "isMinNextArch")));

        // 设置MinNext相关的设置
        Configuration.addSettings(configuration, LauncherSettings.getInstance().getSettings());

    }

    @Override
    public void init(@NonNull Application application, @NonNull Options options) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140086")) {
            change.ipc$dispatch("140086", new Object[]{this, application, options});
            return;
        }
        // 保存 options 供后续 delegate 回调使用
        this.options = options;
        // options is stored just before this, so the hub built later in this method is handed the
        // same options through bindDelegate; the runtime is initialised before anything below
        // reads LauncherRuntime fields.
        LauncherRuntime.init(application, options);

        // A fresh provider, registry and deferrer is made on each init call; they reach the
        // scheduler only through the Configuration built below.
        BootTaskProvider taskProvider = new BootTaskProvider();
        TaskRegistry taskRegistry = new TaskRegistry();
        TaskDeferrer<String, Void> taskDeferrer = new TaskDeferrer<>();

        // 从DagStrategySelector获取Generator
        Generator<String> generator = DagStrategySelector.selectGenerator(application);

        // 记录选择的DAG策略类型
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "DAG class", null, generator.getClass().getSimpleName()));
        
        // bizSwitch is fixed to "default" here, so the DAG layout depends only on the generator
        // chosen above.
        Configuration configuration = new Configuration.Builder(taskProvider, taskRegistry, generator)
                .bizSwitch("default")
                .taskDeffer(taskDeferrer)
                .build();
        // MinNext 相关配置
        configure(application, configuration);

        // configure has already run, so the isMinNextArch switch and the MinNext settings are in
        // the configuration before the scheduler is created from it for this process name.
        this.scheduler = LaunchScheduler.create(options.processName, configuration);
        // 设置配置到运行时
        LauncherRuntime.configuration = configuration;
        // Creates scheduleHook before the callback hub is built. The later onAppReady calls, in
        // createLaunchCallbackHub and in the dispatcher's first foreground, return early because
        // the hook already exists.
        onAppReady();

        // Activity生命周期分发
        startActivityLifeCycle(application);
        LaunchStrategy.init();
    }

    private void startInstrumentation(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140155")) {
            change.ipc$dispatch("140155", new Object[]{this, application});
            return;
        }
        LaunchCallbackHub delegate = createLaunchCallbackHub(application);
        AltriaXTrace.beginSection("AltriaXInstrumentation");
        AltriaXLog.vx("MinNextAppDelegateX", "AltriaXInstrumentation delegated: " + InstrumentationHook.install(options, delegate));
        AltriaXTrace.endSection();
    }

    private void startActivityLifeCycle(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140160")) {
            change.ipc$dispatch("140160", new Object[]{this, application});
            return;
        }
        // A new hub is built on every call and handed to the dispatcher singleton, replacing any
        // earlier binding. This method binds only; the dispatcher's listener is added by
        // ensureLifeCycleRegistered.
        LaunchCallbackHub delegate = createLaunchCallbackHub(application);
        AltriaXTrace.beginSection("AltriaXActivityLifeCycleX");
        ActivityLifeCycleDispatcher.getInstance(application).bindDelegate(this, options, delegate);
        AltriaXLog.vx("MinNextAppDelegateX", "AltriaXActivityLifeCycleX delegated");
        AltriaXTrace.endSection();
    }

    @Override
    public void onAppReady() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140094")) {
            change.ipc$dispatch("140094", new Object[]{this});
            return;
        }
        // The early return makes repeat calls do nothing, so the PermissionCallback and its link
        // to onBootFinished2 are installed once per delegate and never replaced.
        if (scheduleHook != null) {
            return;
        }

        scheduleHook = new ETWebViewProvider();
        // onResult(false) does nothing. Each true result runs onBootFinished2, so boot completion
        // is signalled once for every ready report the provider sends.
        scheduleHook.callback = new ETWebViewProvider.PermissionCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onResult(boolean ready) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "140192")) {
                    change.ipc$dispatch("140192", new Object[]{this, ready});
                } else if (ready) {
                    // 启动完成
                    MinNextAppDelegateX.this.onBootFinished2();
                }
            }
        };
    }

    @Override
    public void onAttachBaseContext(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140081")) {
            change.ipc$dispatch("140081", new Object[]{this, context});
        }
    }

    @Override
    public void onEarlyInit() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140108")) {
            change.ipc$dispatch("140108", new Object[]{this});
        }
    }

    @Override
    public void onLateInit() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140118")) {
            change.ipc$dispatch("140118", new Object[]{this});
        }
    }

    /**
     * Each call builds a new hub with its own strategies. onAppReady runs first so the hub never
     * receives a null scheduleHook. This delegate receives created, started, resumed and paused
     * callbacks through ActivityLifecycleDispatcher, and delegate-level callbacks through DelegateStrategy.
     */
    private LaunchCallbackHub createLaunchCallbackHub(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140100")) {
            return (LaunchCallbackHub) change.ipc$dispatch("140100", new Object[]{this, application});
        }
        onAppReady();
        LaunchCallbackHub hub = new LaunchCallbackHub(application, scheduleHook);
        ActivityLifecycleDispatcher activityStrategy = new ActivityLifecycleDispatcher();
        // pendingBizNames, a field of the base delegate, becomes this strategy's excluded-activity
        // list.
        activityStrategy.setExcludedActivities(pendingBizNames);
        activityStrategy.setCreatedCallback(this);
        activityStrategy.setStartedCallback(this);
        activityStrategy.setResumedCallback(this);
        activityStrategy.setPausedCallback(this);
        hub.addStrategy(activityStrategy);
        DelegateStrategy delegateStrategy = new DelegateStrategy();
        delegateStrategy.setCallback(this);
        hub.addStrategy(delegateStrategy);
        return hub;
    }

    @Override
    public int getSchedulePriority() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140103")) {
            return (Integer) change.ipc$dispatch("140103", new Object[]{this});
        }
        // The priority is a fixed zero; no state of this delegate changes it.
        return 0;
    }

    @Override
    public void registerMinNextReceivers() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140134")) {
            change.ipc$dispatch("140134", new Object[]{this});
            return;
        }
        // Needs init to have set scheduler. It sends attach, UT, next and render to the receiver
        // in that order, then registers this delegate as a local receiver for the homepage
        // realtime-render-finish action. Because LocalBroadcastManager is used, only broadcasts
        // sent inside this process reach it.
        scheduler.asMinNextReceiver().onAppAttach(LauncherRuntime.application);
        scheduler.asMinNextReceiver().onMinKernelUt(LauncherRuntime.application, "m-min-kernel-ut", null);
        scheduler.asMinNextReceiver().onMinKernelNext(LauncherRuntime.application);
        scheduler.asMinNextReceiver().onMinKernelRender(LauncherRuntime.application, "m-min-kernel-render", null);
        // 订阅实时渲染完成广播
        LocalBroadcastManager.getInstance(LauncherRuntime.application).registerReceiver(this, new IntentFilter("me.ele.homepage.action.REALTIME_RENDER_FINISH"));
    }

    /**
     * The created event that the hub routes here is passed to the scheduler as its
     * first-activity-created milestone, along with the application.
     */
    @Override
    public void onActivityCreated(@NonNull Activity activity, @NonNull Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140120")) {
            change.ipc$dispatch("140120", new Object[]{this, activity, savedInstanceState});
        } else {
            //回调scheduler的 onActivity Created
            scheduler.asMinNextReceiver().onMinKernelFirstActivityCreate(LauncherRuntime.application, activity);
        }
    }

    /**
     * A paused event that reaches this delegate is reported to the scheduler as the
     * first-activity-start milestone.
     */
    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140131")) {
            change.ipc$dispatch("140131", new Object[]{this, activity});
        } else {
            scheduler.asMinNextReceiver().onMinKernelFirstActivityStart(LauncherRuntime.application, activity);
        }
    }

    /**
     * Passes the resumed activity straight to the scheduler's first-resume milestone.
     */
    @Override
    public void onFirstActivityResume(@NonNull Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140122")) {
            change.ipc$dispatch("140122", new Object[]{this, activity});
        } else {
            scheduler.asMinNextReceiver().onMinKernelFirstActivityResume(LauncherRuntime.application, activity);

        }
    }

    @Override
    public void onFirstActivityResumeAfter(@NonNull Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140126")) {
            change.ipc$dispatch("140126", new Object[]{this, activity});
        } else {
            // The outer section is closed by the last endSection in this branch and the inner one
            // right after the receiver call. The optional virtual-launch section opens and closes
            // between them, so nesting stays balanced whether or not it runs.
            AltriaXTrace.beginSection("m-min-kernel-first-activity-resume-after");
            AltriaXTrace.beginSection("onMinKernelFirstActivityResumeAfter");
            scheduler.asMinNextReceiver().onMinKernelFirstActivityResumeAfter(LauncherRuntime.application, activity);
            AltriaXTrace.endSection();
            
            // A deviceLevel of 1 counts as a high device here, and only then is the
            // isMinNextHighDeviceInitMtopBeforeRender switch read. Example: deviceLevel 2 leaves
            // both flags false, skips the virtual launch and logs false for each.
            boolean highDevice = LauncherRuntime.deviceLevel == 1;
            boolean minNextHighDeviceInitMtopBeforeRender = false;
            if (highDevice) {
                minNextHighDeviceInitMtopBeforeRender = LaunchSwitches.isEnabled(LauncherRuntime.application, "isMinNextHighDeviceInitMtopBeforeRender");
                if (minNextHighDeviceInitMtopBeforeRender) {
                    AltriaXTrace.beginSection("onMinKernelLaunchVirtual");
                    // The virtual launch is sent before render only when the device is high and
                    // the switch is on.
                    scheduler.asMinNextReceiver().onMinKernelLaunchVirtual(LauncherRuntime.application);
                    AltriaXTrace.endSection();
                }
            }
            AltriaXLog.vx(TAG, "minNextHighDeviceInitMtopBeforeRender: " + minNextHighDeviceInitMtopBeforeRender
                    + ", highDevice: " + highDevice + ", deviceScore: " + LauncherRuntime.deviceScore);
            AltriaXTrace.endSection();
        }

    }

    @Override
    public void onFirstReceive() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140143")) {
            change.ipc$dispatch("140143", new Object[]{this});
        } else {
            // 切到异步，通知 SecondBrush 完成
            DAGAsyncExecutors.execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "140180")) {
                        change.ipc$dispatch("140180", new Object[]{this});
                        return;
                    }
                    // false marks the normal second-brush finish; the dispatcher's foreground
                    // recovery sends true when it forces one.
                    scheduler.asMinNextReceiver().onMinKernelSecondBrushFinish(LauncherRuntime.application, false);
                }
            });
        }
    }

    @Override
    public void onBootFinished2() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140115")) {
            change.ipc$dispatch("140115", new Object[]{this});
        } else {
            // The trace section only brackets the posting of the two tasks below, not their
            // running.
            AltriaXTrace.beginSection("MinNextAppDelegateX#onBootFinished");
                // 通知调度器 onMinKernelLaunch，插入主线程消息队列前端执行，
                // 随后在异步线程通知 FirstBrush 完成。
                LauncherRuntime.postAtFrontOfQueue(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change1 = $ipChange;
                        if (AndroidInstantRuntime.support(change1, "140048")) {
                            change1.ipc$dispatch("140048", new Object[]{this});
                            return;
                        }
                        scheduler.asMinNextReceiver().onMinKernelLaunch(LauncherRuntime.application, 333L);

                        // Queued from inside the front-of-queue task, so the first-brush notice is
                        // scheduled only after onMinKernelLaunch has returned on the main thread.
                        DAGAsyncExecutors.execute(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange change = $ipChange;
                                if (AndroidInstantRuntime.support(change, "140172")) {
                                    change.ipc$dispatch("140172", new Object[]{this});
                                    return;
                                }
                                scheduler.asMinNextReceiver().onMinKernelFirstBrushFinish(LauncherRuntime.application, "m-min-kernel-first-brush-finish", null);
                            }
                        });
                    }
                });
            // 发送冷启动完成广播
            LauncherRuntime.postUITask(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "140164")) {
                        change.ipc$dispatch("140164", new Object[]{this});
                        return;
                    }
                        // Sent as a local broadcast, so only receivers registered with
                        // LocalBroadcastManager in this process get ALTRIAX_COLD_LAUNCH_FINISH.
                        LocalBroadcastManager.getInstance(LauncherRuntime.context).sendBroadcast(new Intent("ALTRIAX_COLD_LAUNCH_FINISH"));
                }
            });
            AltriaXTrace.endSection();
        }
    }

    // 场景监控，默认场景
    @Override
    public void onScenesNormalMust() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140137")) {
            change.ipc$dispatch("140137", new Object[]{this});
        } else {
            scheduler.asMinNextReceiver().onMinKernelScenesNormalMust(LauncherRuntime.application);
        }
    }
    
    @Override
    public void onScenesVirtualMust() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140148")) {
            change.ipc$dispatch("140148", new Object[]{this});
        } else {
            // The virtual-scene counterpart of onScenesNormalMust, passed to the scheduler with
            // the application.
            scheduler.asMinNextReceiver().onMinKernelScenesVirtualMust(LauncherRuntime.application);
        }
    }

    // 场景监控，网页场景
    @Override
    public void onScenesWebMust(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140141")) {
            change.ipc$dispatch("140141", new Object[]{this, activity});
        } else {
            // The web-scene call takes the activity first and the application second, the reverse
            // of the order used by the other receiver calls.
            scheduler.asMinNextReceiver().onMinKernelScenesWebMust(activity, LauncherRuntime.application);
        }
    }

    @Override
    public void run() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140151")) {
            change.ipc$dispatch("140151", new Object[]{this});
        }
    }
}
