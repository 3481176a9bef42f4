/*
 * Runs a fixed sequence of startup initializers, each wrapped in a trace span: six optional steps
 * supplied through LauncherBridges, then CDN strategy preparation and Mist monitor registration,
 * which are called directly. Bridge steps whose delegate is null are skipped. Every step catches
 * its own Exception and logs the message through AltriaXLaunchTime, so one failing step does not
 * stop the ones after it.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.AusBridge;
import me.ele.altriax.launcher.biz.bridge.callback.ElemeAdapterDelegate;
import me.ele.altriax.launcher.biz.bridge.callback.FoundationDelegate;
import me.ele.altriax.launcher.biz.bridge.callback.ITBRestDelegate;
import me.ele.altriax.launcher.biz.bridge.callback.MacAggregationDelegate;
import me.ele.altriax.launcher.biz.bridge.callback.NaiveToastDelegate;
import me.ele.altriax.launcher.biz.bridge.callback.SubApplicationBridge;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.base.image.cdn.CdnStrategyDowngrade;
import me.ele.component.mist.MistManager;

public class MacAggregationInitTask extends AggregationTracer implements MacAggregationDelegate {

    public MacAggregationInitTask(@NonNull ApplicationContext app) {
        super(app);
    }

    @Override
    public void runAllInitTasks() {
        // Each delegate is read into a local once, so the null check and the call see the same
        // instance; endTrace follows the catch, so a thrown Exception still closes the span.
        NaiveToastDelegate naiveToast = LauncherBridges.naiveToastDelegate;
        if (naiveToast != null) {
            beginTrace("NaiveToastDelegate#initNaiveToast");
            try {
                naiveToast.initNaiveToast();
            } catch (Exception e) {
                // Only the exception message is logged; the stack trace is dropped and the
                // sequence moves on to the next step.
                AltriaXLaunchTime.v("initNaiveToast", e.getMessage());
            }
            endTrace();
        }

        ElemeAdapterDelegate elemeAdapter = LauncherBridges.elemeAdapterDelegate;
        if (elemeAdapter != null) {
            beginTrace("ElemeAdapterDelegate#initElemeAdapter");
            try {
                elemeAdapter.initElemeAdapter();
            } catch (Exception e) {
                AltriaXLaunchTime.v("initElemeAdapter", e.getMessage());
            }
            endTrace();
        }

        FoundationDelegate foundation = LauncherBridges.foundationDelegate;
        if (foundation != null) {
            beginTrace("FoundationDelegate#initFoundation");
            try {
                foundation.initFoundation();
            } catch (Exception e) {
                AltriaXLaunchTime.v("initFoundation", e.getMessage());
            }
            endTrace();
        }

        AusBridge aus = LauncherBridges.ausDelegate;
        if (aus != null) {
            beginTrace("AUSDelegate#initAUS");
            try {
                aus.initAus();
            } catch (Exception e) {
                AltriaXLaunchTime.v("initAUS", e.getMessage());
            }
            endTrace();
        }

        SubApplicationBridge subApplication = LauncherBridges.subApplicationDelegate;
        if (subApplication != null) {
            beginTrace("SubApplicationDelegate#initPops2SubApplication");
            // The pops2 step, CDN preparation and Mist registration also log start and end markers
            // around the call.
            AltriaXLaunchTime.v("initMACAggregation init pops2 >>");
            try {
                subApplication.initPops2SubApplication();
            } catch (Exception e) {
                AltriaXLaunchTime.v("initPops2SubApplication", e.getMessage());
            }
            AltriaXLaunchTime.v("initMACAggregation init pops2 <<");
            endTrace();
        }

        ITBRestDelegate restListener = LauncherBridges.tbRestDelegate;
        if (restListener != null) {
            beginTrace("TBRestDelegate#initRestReqSendListener");
            try {
                restListener.initRestReqSendListener();
            } catch (Exception e) {
                AltriaXLaunchTime.v("initRestReqSendListener", e.getMessage());
            }
            endTrace();
        }

        // Runs whether or not any bridge is set, but with the same trace, catch and log pattern as
        // the bridge steps.
        beginTrace("CdnStrategyDowngrade#prepare");
        AltriaXLaunchTime.v("initMACAggregation cdn strategy >>");
        try {
            CdnStrategyDowngrade.prepare();
        } catch (Exception e) {
            AltriaXLaunchTime.v("CdnStrategyDowngrade#prepare", e.getMessage());
        }
        AltriaXLaunchTime.v("initMACAggregation cdn strategy <<");
        endTrace();

        // The trace label and log key are Mist#dp2Register, while the call made is
        // MistManager.registerMonitors.
        beginTrace("Mist#dp2Register");
        AltriaXLaunchTime.v("initMACAggregation mist manager >>");
        try {
            MistManager.registerMonitors();
        } catch (Exception e) {
            AltriaXLaunchTime.v("Mist#dp2Register", e.getMessage());
        }
        AltriaXLaunchTime.v("initMACAggregation mist manager <<");
        endTrace();
    }
}
