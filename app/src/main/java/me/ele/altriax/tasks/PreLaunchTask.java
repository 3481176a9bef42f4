/*
 * Runs the pre-launch sequence: it records the process start time as a system property, calls each
 * optional bridge from BridgeRegistry in a fixed order, marks the splash ad state and registers a
 * local broadcast receiver. When the homepage realtime preload finish broadcast arrives, the
 * receiver drains the deferred request queue onto the DAG executors, optionally presets network
 * DNS and sessions, and then schedules screen feedback initialization.
 */
package me.ele.altriax.tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.android.launcher.DAGAsyncExecutors;

import java.util.LinkedHashMap;
import java.util.Map;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.AnalyticsBridge;
import me.ele.altriax.launcher.biz.bridge.callback.BizServiceBridge;
import me.ele.altriax.launcher.biz.bridge.callback.BuildInfo2;
import me.ele.altriax.launcher.biz.bridge.callback.JsonClBridge;
import me.ele.altriax.launcher.biz.bridge.callback.MistTaskBridge;
import me.ele.altriax.launcher.biz.bridge.callback.OpenCloseListener;
import me.ele.altriax.launcher.biz.bridge.callback.ActivityResumeHandler;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.base.BaseApplication;
import me.ele.base.deferred.DeferredTaskQueue;
import me.ele.base.launcher.task.LaunchRunnable;
import me.ele.base.network.MtopInitializer;
import me.ele.base.network.NetworkConfigListener;
import me.ele.base.network.NetworkSessionHelper;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.AppLogger;
import me.ele.screenfeedback.ScreenFeedbackManager;
import me.ele.application.ui.splash.SplashAdManager;

/**
 * 预启动
 */
public class PreLaunchTask extends TraceHelper implements BuildInfo2 {

    private static final String LOG_TAG = "PreLaunchDelegateX";

    public PreLaunchTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void runPreLaunch() {

        // Stored as a decimal string of SystemClock.uptimeMillis taken when this method runs; that
        // clock counts from boot and excludes deep sleep.
        System.setProperty("processStartTime", SystemClock.uptimeMillis() + "");

        // Each bridge is read from BridgeRegistry and may be null; a null bridge is skipped
        // together with its trace section, and the others still run.
        BizServiceBridge dexPatcher = BridgeRegistry.dexPatcher;
        if (dexPatcher != null) {
            // beginTrace and endTrace bracket each bridge call in its own named section.
            beginTrace("MLauncheDelegate#initBizService");
            dexPatcher.initOkProviderAsync();
            endTrace();
        }

        AnalyticsBridge batteryBridge = BridgeRegistry.batteryBridge;
        if (batteryBridge != null) {
            beginTrace("UTDelegate#initTrackerManagerClInit");
            batteryBridge.preloadTrackerManager();
            endTrace();
        }

        OpenCloseListener serverBridge = BridgeRegistry.serverBridge;
        if (serverBridge != null) {
            beginTrace("DynamicDelegate#initDynamicFileCacheClInit");
            serverBridge.onOpen();
            endTrace();
        }

        JsonClBridge serviceStopHandler = BridgeRegistry.serviceStopHandler;
        if (serviceStopHandler != null) {
            beginTrace("FastJsonDelegate#initJSONClInit");
            serviceStopHandler.preloadJson();
            endTrace();
        }

        MistTaskBridge processMonitor = BridgeRegistry.processMonitor;
        if (processMonitor != null) {
            beginTrace("MistDelegate#initDiaplayNodeClInit");
            processMonitor.loadDisplayNodeClasses();
            endTrace();
        }


        ActivityResumeHandler aBridge = BridgeRegistry.activityResumeHandler;
        if (aBridge != null) {
            beginTrace("ElemeAppRuntimeDelegate#initElemeAppRuntime");
            aBridge.initLifecycle();
            endTrace();
        }

        SplashAdManager.markAdClicked();

        // Run the cached requests once the homepage realtime preload has finished
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("me.ele.homepage.action.REALTIME_PRELOAD_FINISH");
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this process reach
        // it.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // The cached requests are handed off before screen feedback is scheduled.
                executePreloadRequests();
                onPreloadFinished();
            }
        }, intentFilter);
    }


    static void onPreloadFinished() {
        scheduleScreenFeedback();
    }

    public static void executePreloadRequests() {
        try {
            // The queue is closed first and then its current map is read; entries are submitted in
            // the map's iteration order and the map is cleared afterwards.
            DeferredTaskQueue.getInstance().setClosed(true);
            LinkedHashMap<String, Runnable> tasks = DeferredTaskQueue.getInstance().getTasks();
            AppLogger.logError("AltriaX", LOG_TAG, "onEvent request finish: " + tasks.size());
            for (Map.Entry<String, Runnable> entry : tasks.entrySet()) {
                AltriaXLaunchTime.v("cached url, ready to execute: " + entry.getKey());
                // If any submission throws, the catch below ends the method, so later entries are
                // not submitted and the map is not cleared.
                DAGAsyncExecutors.execute(entry.getValue());
            }
            tasks.clear();
            // The config flag defaults to false; when true, DNS presetting and all four session
            // presets run together in one launch runnable, in the order shown.
            if (NetworkConfigListener.getBooleanConfig("network_decrease_preset_domain", false)) {
                DAGAsyncExecutors.execute(new LaunchRunnable("execute network presetSession", true) {
                    @Override
                    public void execute() {
                        AltriaXLaunchTime.v("start to execute network setting");
                        MtopInitializer.presetDnsForMainHosts();

                        NetworkSessionHelper.presetShoppingSession();
                        NetworkSessionHelper.presetPurchaseSessions();
                        NetworkSessionHelper.presetFrontendDocSession();
                        NetworkSessionHelper.presetExtraHostSessions();
                    }
                });
            } else {
                AltriaXLaunchTime.v( "network_decrease_preset_domain is false");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void scheduleScreenFeedback() {
        // Uses the application from BaseApplication.get rather than this task's context, since
        // this method is static.
        TaskCoordinator.execute(new LaunchRunnable(LOG_TAG + "#screenFeedback") {

            @Override
            public void execute() {
                ScreenFeedbackManager.getInstance().init(BaseApplication.get());
            }
        });
    }

}
