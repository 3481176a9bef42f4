/*
 * Runs a fixed sequence of startup steps, each inside its own trace section. Six steps call
 * callbacks read from static fields on BridgeRegistry, and a step is skipped when its field is
 * null. Two more steps, image globals and the Mist cache, always run. Each step catches its own
 * Exception and logs only the message through AltriaXLaunchTime, so one failing step does not stop
 * the steps after it. Trace labels and log tags are fixed strings used as given, so search trace
 * output by those labels.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.AppStopHandler;
import me.ele.altriax.launcher.biz.bridge.callback.AppSubApplicationBridge;
import me.ele.altriax.launcher.biz.bridge.callback.AppInitBridge;
import me.ele.altriax.launcher.biz.bridge.callback.CacheWarmer;
import me.ele.altriax.launcher.biz.bridge.callback.CameraBridge;
import me.ele.altriax.launcher.biz.bridge.callback.CreateListener;
import me.ele.altriax.launcher.biz.bridge.callback.FoundationBridge;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.base.image.a.ImageGlobals;
import me.ele.component.mist.MistManager;

public class AppComponentInitDelegate extends TraceHelper implements AppInitBridge {

    public AppComponentInitDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initDelegates() {
        // Each callback is read once into a local, so the null check and the call use the same
        // reference; a null field skips both the call and its trace section.
        CacheWarmer cacheWarmer = BridgeRegistry.cacheWarmer;
        if (cacheWarmer != null) {
            beginTrace("NaiveToastDelegate#initNaiveToast");
            try {
                cacheWarmer.initNaiveToast();
            } catch (Exception e) {
                AltriaXLaunchTime.v("initNaiveToast", e.getMessage());
            }
            // endTrace sits after the try/catch, so the section closes whether or not the call
            // threw an Exception; an Error would propagate and leave the section open.
            endTrace();
        }
        AppStopHandler elemeAdapter = BridgeRegistry.appStopHandler;
        if (elemeAdapter != null) {
            beginTrace("ElemeAdapterDelegate#initElemeAdapter");
            try {
                elemeAdapter.initTracker();
            } catch (Exception e) {
                AltriaXLaunchTime.v("initElemeAdapter", e.getMessage());
            }
            endTrace();
        }
        FoundationBridge foundation = BridgeRegistry.processInitializer;
        if (foundation != null) {
            beginTrace("FoundationDelegate#initFoundation");
            try {
                foundation.initAsync();
            } catch (Exception e) {
                AltriaXLaunchTime.v("initFoundation", e.getMessage());
            }
            endTrace();
        }
        CreateListener createListener = BridgeRegistry.errorHandler;
        if (createListener != null) {
            beginTrace("AUSDelegate#initAUS");
            try {
                createListener.onCreate();
            } catch (Exception e) {
                AltriaXLaunchTime.v("initAUS", e.getMessage());
            }
            endTrace();
        }
        AppSubApplicationBridge subApplication = BridgeRegistry.locationProvider;
        if (subApplication != null) {
            beginTrace("SubApplicationDelegate#initPops2SubApplication");
            // The >> and << log lines bracket the call, so its duration can be read from the
            // launch-time log as well as from the trace.
            AltriaXLaunchTime.v("initMACAggregation init pops2 >>");
            try {
                subApplication.initPops2SubApplication();
            } catch (Exception e) {
                AltriaXLaunchTime.v("initPops2SubApplication", e.getMessage());
            }
            AltriaXLaunchTime.v("initMACAggregation init pops2 <<");
            endTrace();
        }
        CameraBridge cameraBridge = BridgeRegistry.cameraBridge;
        if (cameraBridge != null) {
            beginTrace("TBRestDelegate#initRestReqSendListener");
            try {
                cameraBridge.initSendService();
            } catch (Exception e) {
                AltriaXLaunchTime.v("initRestReqSendListener", e.getMessage());
            }
            endTrace();
        }
        // aggregated here
        beginTrace("CdnStrategyDowngrade#prepare");
        AltriaXLaunchTime.v("initMACAggregation cdn strategy >>");
        try {
            ImageGlobals.init();
        } catch (Exception e) {
            AltriaXLaunchTime.v("CdnStrategyDowngrade#prepare", e.getMessage());
        }
        AltriaXLaunchTime.v("initMACAggregation cdn strategy <<");
        endTrace();

        beginTrace("Mist#dp2Register");
        AltriaXLaunchTime.v("initMACAggregation mist manager >>");
        try {
            MistManager.preloadCache();
        } catch (Exception e) {
            AltriaXLaunchTime.v("Mist#dp2Register", e.getMessage());
        }
        AltriaXLaunchTime.v("initMACAggregation mist manager <<");
        endTrace();
    }

}
