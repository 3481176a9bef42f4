/*
 * Runs the startup callbacks registered in BridgeRegistry in a fixed order: launcher, UT, dynamic,
 * FastJson, Mist, then app runtime. Any callback that is not registered (null) is skipped. Each
 * callback that does run is labelled with traceMessage before the call and followed by startTrace,
 * so every present step gets its own trace label. Before any of this, the current uptime is stored
 * as a system property.
 */
package me.ele.altriax.tasks;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.entries.AppRuntimeBridge;
import me.ele.altriax.launcher.biz.bridge.entries.DelegateInitBridge;
import me.ele.altriax.launcher.biz.bridge.entries.DynamicBridge;
import me.ele.altriax.launcher.biz.bridge.entries.FastJsonBridge;
import me.ele.altriax.launcher.biz.bridge.entries.LauncherBridge;
import me.ele.altriax.launcher.biz.bridge.entries.MistBridge;
import me.ele.altriax.launcher.biz.bridge.entries.UtBridge;
import me.ele.altriax.monitor.TraceStarter;

public class DelegateInitTask2 extends TraceStarter implements DelegateInitBridge {
    public DelegateInitTask2(@NonNull ApplicationContext context) {
        super(context);
    }


    @Override
    public void initDelegates() {
        // Stores uptime in milliseconds as a decimal string; an uptime of 12345 ms becomes
        // "12345". It is overwritten on every call.
        System.setProperty("processStartTime", "" + SystemClock.uptimeMillis());

        // Each field is read once into a local, so the null check and the call use the same
        // reference.
        LauncherBridge launcherCallback = BridgeRegistry.launcherCallback;
        if (launcherCallback != null) {
            traceMessage("MLauncheDelegate#initBizService");
            launcherCallback.initBizService();
            startTrace();
        }

        UtBridge utCallback = BridgeRegistry.utCallback;
        if (utCallback != null) {
            traceMessage("UTDelegate#initTrackerManagerClInit");
            utCallback.handleStop();
            startTrace();
        }

        DynamicBridge dynamicCallback = BridgeRegistry.dynamicCallback;
        if (dynamicCallback != null) {
            traceMessage("DynamicDelegate#initDynamicFileCacheClInit");
            dynamicCallback.performAction();
            startTrace();
        }

        FastJsonBridge fastJsonCallback = BridgeRegistry.fastJsonCallback;
        if (fastJsonCallback != null) {
            traceMessage("FastJsonDelegate#initJSONClInit");
            fastJsonCallback.initJSONClInit();
            startTrace();
        }

        MistBridge mistCallback = BridgeRegistry.mistCallback;
        if (mistCallback != null) {
            traceMessage("MistDelegate#initDiaplayNodeClInit");
            mistCallback.initDisplayNodeClInit();
            startTrace();
        }

        AppRuntimeBridge appRuntimeCallback = BridgeRegistry.appRuntimeCallback;
        if (appRuntimeCallback != null) {
            traceMessage("ElemeAppRuntimeDelegate#initElemeAppRuntime");
            appRuntimeCallback.initElemeAppRuntime();
            startTrace();
        }
    }
}
