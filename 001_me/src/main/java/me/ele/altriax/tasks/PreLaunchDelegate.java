/*
 * Runs the early launch steps: onPreLaunch records a process start time, initializes each bridge
 * that LauncherBridges holds in a fixed order, each inside its own trace section, and then listens
 * for a local broadcast marking the end of the homepage realtime preload. When that broadcast
 * arrives, executePreloadUrls hands the DeferredTasks runnables to DAGAsyncExecutors and may
 * schedule network presets, and initScreenFeedback starts FeedbackManager on TaskExecutor2. Every
 * method first checks the static $ipChange hook, and when AndroidInstantRuntime.support accepts it
 * for that method's key, the call goes to ipc$dispatch and the method's own body is skipped.
 */
package me.ele.altriax.tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.DAGAsyncExecutors;

import java.util.LinkedHashMap;
import java.util.Map;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.AnalyticsBridge;
import me.ele.altriax.launcher.biz.bridge.callback.AppRuntimeBridge;
import me.ele.altriax.launcher.biz.bridge.callback.BizServiceBridge;
import me.ele.altriax.launcher.biz.bridge.callback.DisplayNodeBridge;
import me.ele.altriax.launcher.biz.bridge.callback.DynamicBridge;
import me.ele.altriax.launcher.biz.bridge.callback.JsonBridge;
import me.ele.altriax.launcher.biz.bridge.callback.PreLaunchBridge;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.application.ui.splash.SplashAdManager;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.deferred.DeferredTasks;
import me.ele.base.network.MtopHelper;
import me.ele.base.network.NetworkConfigListener;
import me.ele.base.network.NetworkSdkPreset;
import me.ele.base.task.TaskExecutor2;
import me.ele.base.startup.task.TimedLaunchTask;
import me.ele.screenfeedback.FeedbackManager;

/**
 * @Name : PreLaunchDelegate.java
 */

public class PreLaunchDelegate extends AggregationTracer implements PreLaunchBridge {

    private static transient IpChange $ipChange;

    @NonNull
    private static final String TAG = "PreLaunchDelegateX";

    /**
     * The context passed here is held by AggregationTracer, which supplies the context field used
     * below and the beginTrace/endTrace calls.
     */
    public PreLaunchDelegate(@NonNull ApplicationContext applicationContext) {
        super(applicationContext);
    }

    @Override
    public void onPreLaunch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84591")) {
            ipChange.ipc$dispatch("84591", new Object[]{this});
            return;
        }

        // Stored as a decimal string of SystemClock.uptimeMillis(), time since boot without deep
        // sleep, so it must be compared with uptimeMillis and not wall-clock time; for example,
        // 123456 means 123.456 s of uptime.
        System.setProperty("processStartTime", String.valueOf(SystemClock.uptimeMillis()));
        // Each bridge is read once into a local, so the null check and the init call use the same
        // reference; a null bridge is skipped along with its trace section.
        BizServiceBridge bizService = LauncherBridges.bizServiceBridge;
        if (bizService != null) {
            // If an init throws, endTrace is not reached and the exception leaves onPreLaunch, so
            // the later bridges and the receiver registration are skipped.
            beginTrace("MLauncheDelegate#initBizService");
            bizService.init();
            endTrace();
        }

        AnalyticsBridge analytics = LauncherBridges.analyticsBridge;
        if (analytics != null) {
            beginTrace("UTDelegate#initTrackerManagerClInit");
            analytics.init();
            endTrace();
        }

        DynamicBridge dynamic = LauncherBridges.dynamicBridge;
        if (dynamic != null) {
            beginTrace("DynamicDelegate#initDynamicFileCacheClInit");
            dynamic.init();
            endTrace();
        }

        JsonBridge json = LauncherBridges.jsonBridge;
        if (json != null) {
            beginTrace("FastJsonDelegate#initJSONClInit");
            json.init();
            endTrace();
        }

        DisplayNodeBridge displayNode = LauncherBridges.displayNodeBridge;
        if (displayNode != null) {
            beginTrace("MistDelegate#initDiaplayNodeClInit");
            displayNode.init();
            endTrace();
        }

        AppRuntimeBridge appRuntime = LauncherBridges.appRuntime;
        if (appRuntime != null) {
            beginTrace("ElemeAppRuntimeDelegate#initElemeAppRuntime");
            appRuntime.init();
            endTrace();
        }

        SplashAdManager.markAdClicked();

        // Only this one action matches, and LocalBroadcastManager delivers only broadcasts sent
        // within this process.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("me.ele.homepage.action.REALTIME_PRELOAD_FINISH");

        // The receiver is not kept in a field and is not unregistered here, so each delivered
        // broadcast of this action runs both steps again.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            private static transient IpChange $ipChange;

            @Override
            public void onReceive(Context context, Intent intent) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "84651")) {
                    ipChange.ipc$dispatch("84651", new Object[]{this, context, intent});
                    return;
                }

                // Both calls mostly queue work on executors, so onReceive returns without waiting
                // for that work.
                executePreloadUrls();
                initScreenFeedback();

            }
        }, intentFilter);

    }

    /**
     * The whole body is inside a try, so any exception is printed and swallowed; a failure partway
     * through leaves later entries unsubmitted and the map not cleared.
     */
    public static void executePreloadUrls() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84610")) {
            ipChange.ipc$dispatch("84610", new Object[0]);
            return;
        }
        try {
            DeferredTasks.getInstance().setStopped(true);
            // The map is a LinkedHashMap, so runnables are submitted in insertion order, and each
            // key is logged as a cached URL.
            LinkedHashMap<String, Runnable> tasks = DeferredTasks.getInstance().getTasks();
            // This is logged at error level even on the normal path; for example, three cached
            // entries log "onEvent request finish: 3".
            AppLogger.logError("AltriaX", TAG, "onEvent request finish: " + tasks.size());
            for (Map.Entry<String, Runnable> entry : tasks.entrySet()) {
                AltriaXLaunchTime.v("cached url, ready to execute: " + entry.getKey());
                DAGAsyncExecutors.execute(entry.getValue());
            }
            // Submission does not wait for the runnables, so the map is emptied while they may
            // still be running.
            tasks.clear();

            // This is a config switch that defaults to false, so the presets run only when it is
            // explicitly on.
            if (NetworkConfigListener.getBoolean("network_decrease_preset_domain", false)) {
                DAGAsyncExecutors.execute(new TimedLaunchTask("execute network presetSession", true) {
                    private static transient IpChange $ipChange;

                    @Override
                    public void doWork() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "84637")) {
                            ipChange.ipc$dispatch("84637", new Object[]{this});
                            return;
                        }
                        AltriaXLaunchTime.v("start to execute network setting");
                        MtopHelper.presetDnsLookup();
                        NetworkSdkPreset.presetShoppingSession();
                        NetworkSdkPreset.presetAlscSessions();
                        NetworkSdkPreset.presetTbFrontendDoc();
                        NetworkSdkPreset.presetExtraHosts();
                    }
                });
            } else {
                AltriaXLaunchTime.v("network_decrease_preset_domain is false");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * FeedbackManager is initialized on TaskExecutor2 with the global BaseApplication, not the
     * receiver's context.
     */
    private static void initScreenFeedback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84608")) {
            ipChange.ipc$dispatch("84608", new Object[0]);
            return;
        }
        TaskExecutor2.execute(new TimedLaunchTask("PreLaunchDelegateX#screenFeedback") {
            private static transient IpChange $ipChange;

            @Override
            public void doWork() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "84400")) {
                    ipChange.ipc$dispatch("84400", new Object[]{this});
                    return;
                }
                FeedbackManager.getInstance().init(BaseApplication.get());
            }
        });
    }
}
