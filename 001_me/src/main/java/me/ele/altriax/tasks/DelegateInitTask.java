/*
 * Runs a fixed sequence of launch-time initialisers inside initMACAggregation: six optional
 * delegates read from BridgeRegistry, then CDN downgrade config loading and Mist monitor
 * registration, which run on every call. Each step follows the same pattern: traceMessage with a
 * step label, the call inside a try/catch, then startTrace. A step that throws is logged through
 * LaunchTimeLog with its message and does not stop the later steps. The source order is therefore
 * the execution order, and a failure loses only its own step.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.delegate.AUSDelegate;
import me.ele.altriax.launcher.biz.bridge.entries.CartSubBridge;
import me.ele.altriax.launcher.biz.bridge.delegate.ElemeAdapterDelegate;
import me.ele.altriax.launcher.biz.bridge.delegate.FoundationDelegate;
import me.ele.altriax.launcher.biz.bridge.delegate.MACAggregationDelegate;
import me.ele.altriax.launcher.biz.bridge.delegate.NaiveToastDelegate;
import me.ele.altriax.launcher.biz.bridge.delegate.TBRestDelegate;
import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.base.image.cdn.CdnConfig;
import me.ele.component.mist.MistManager;

public class DelegateInitTask extends TraceStarter implements MACAggregationDelegate {
    public DelegateInitTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initMACAggregation() {
        NaiveToastDelegate delegate = BridgeRegistry.naiveToast;
        // A null registry entry skips its step, trace calls included, and the same pattern repeats
        // for each delegate below.
        if (delegate != null) {
            final String name = "NaiveToastDelegate#initNaiveToast";
            traceMessage(name);
            try {
                delegate.initNaiveToast();
            } catch (Exception e) {
                // Only Exception is caught, so an Error still propagates out of
                // initMACAggregation; the message passed to the log can be null.
                LaunchTimeLog.logLaunch("initNaiveToast", e.getMessage());
            }
            startTrace();
        }
        ElemeAdapterDelegate delegateX = BridgeRegistry.elemeAdapter;
        if (delegateX != null) {
            final String name = "ElemeAdapterDelegate#initElemeAdapter";
            traceMessage(name);
            try {
                delegateX.initElemeAdapter();
            } catch (Exception e) {
                LaunchTimeLog.logLaunch("initElemeAdapter", e.getMessage());
            }
            startTrace();
        }
        FoundationDelegate delegate2 = BridgeRegistry.foundation;
        if (delegate2 != null) {
            final String name = "FoundationDelegate#initFoundation";
            traceMessage(name);
            try {
                delegate2.initFoundation();
            } catch (Exception e) {
                LaunchTimeLog.logLaunch("initFoundation", e.getMessage());
            }
            startTrace();
        }
        AUSDelegate aus = BridgeRegistry.aus;
        if (aus != null) {
            final String name = "AUSDelegate#initAUS";
            traceMessage(name);
            try {
                aus.initAUS();
            } catch (Exception e) {
                LaunchTimeLog.logLaunch("initAUS", e.getMessage());
            }
            startTrace();
        }
        CartSubBridge sub = BridgeRegistry.subApplication;
        if (sub != null) {
            final String name = "SubApplicationDelegate#initPops2SubApplication";
            traceMessage(name);
            // The pops2 step also writes begin and end markers to the launch log around the init
            // call, so the log shows whether the call returned.
            LaunchTimeLog.logLaunch("initMACAggregation init pops2 >>");
            try {
                sub.init();
            } catch (Exception e) {
                LaunchTimeLog.logLaunch("initPops2SubApplication", e.getMessage());
            }
            LaunchTimeLog.logLaunch("initMACAggregation init pops2 <<");
            startTrace();
        }
        TBRestDelegate restlis = BridgeRegistry.restListener;
        if (restlis != null) {
            final String name = "TBRestDelegate#initRestReqSendListener";
            traceMessage(name);
            try {
                // The rest-listener step calls handleStop on the delegate, not an init method.
                restlis.handleStop();
            } catch (Exception e) {
                LaunchTimeLog.logLaunch("initRestReqSendListener", e.getMessage());
            }
            startTrace();
        }

        // From here the steps have no registry check: CDN downgrade config and Mist monitor
        // registration run on every call, each with the same begin and end markers and catch.
        final String name = "CdnStrategyDowngrade#prepare";
        traceMessage(name);
        LaunchTimeLog.logLaunch("initMACAggregation cdn strategy >>");
        try {
            CdnConfig.loadDowngradeConfig();
        } catch (Exception e) {
            LaunchTimeLog.logLaunch("CdnStrategyDowngrade#prepare", e.getMessage());
        }
        LaunchTimeLog.logLaunch("initMACAggregation cdn strategy <<");
        startTrace();

        final String dp2regis = "Mist#dp2Register";
        traceMessage(dp2regis);
        LaunchTimeLog.logLaunch("initMACAggregation mist manager >>");
        try {
            MistManager.registerAppMonitor();
        } catch (Exception e) {
            LaunchTimeLog.logLaunch("Mist#dp2Register", e.getMessage());
        }
        LaunchTimeLog.logLaunch("initMACAggregation mist manager <<");
        startTrace();
    }
}
