/*
 * Runs a fixed sequence of launch-time initializations, each inside a beginTrace/endTrace section
 * from AggregationTracer. It first submits provider-scope setup to the DAG async executor. It then
 * calls each non-null bridge in LauncherBridges in turn: toast, adapter, AUS, sub-application and
 * REST listener. Last, it prepares the CDN downgrade strategy and registers Mist monitors.
 * Failures of the bridge and library steps are logged through AltriaXLaunchTime and swallowed, so
 * later steps still run. Both getInstance overloads share one lazily created static instance.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.DAGAsyncExecutors;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.AusBridge;
import me.ele.altriax.launcher.biz.bridge.callback.ElemeAdapterBridge;
import me.ele.altriax.launcher.biz.bridge.callback.ITBRestDelegate;
import me.ele.altriax.launcher.biz.bridge.callback.MacAggregationBridge;
import me.ele.altriax.launcher.biz.bridge.callback.NaiveToastBridge;
import me.ele.altriax.launcher.biz.bridge.callback.SubApplicationBridge;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.base.image.cdn.CdnStrategyDowngrade;
import me.ele.base.startup.task.TimedLaunchTask;
import me.ele.component.mist.MistManager;
import me.ele.component2.ProviderScope;

public class MacAggregationDelegate extends AggregationTracer implements MacAggregationBridge {
    private static transient IpChange $ipChange;
    /**
     * Both getInstance overloads check and assign this field without locking, so two threads
     * racing on the first call can each build an instance, and the last write wins.
     */
    private static MacAggregationDelegate instance;

    public static MacAggregationDelegate getInstance(@NonNull ApplicationContext context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84474")) {
            return (MacAggregationDelegate) ipChange.ipc$dispatch("84474", new Object[]{context});
        }
        if (instance == null) {
            instance = new MacAggregationDelegate(context);
        }
        return instance;
    }

    /**
     * Casts the Application to ApplicationContext. If the cast throws, the exception is swallowed
     * and the current instance is returned, which is null when no earlier call created one.
     */
    public static MacAggregationDelegate getInstance(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84506")) {
            return (MacAggregationDelegate) ipChange.ipc$dispatch("84506", new Object[]{application});
        }
        try {
            if (instance == null) {
                instance = new MacAggregationDelegate((ApplicationContext) application);
            }
        } catch (Exception e) {
        }
        return instance;
    }

    public MacAggregationDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override // me.ele.altriax.launcher.biz.bridge.callback.MacAggregationBridge
    public void initMacAggregation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84517")) {
            ipChange.ipc$dispatch("84517", new Object[]{this});
            return;
        }
        // This trace covers only submitting the task. The task itself runs later on the DAG
        // executor, and nothing here waits for it, so the steps below can run before
        // provider-scope setup finishes.
        beginTrace("OKProvider#getAsync");
        try {
            DAGAsyncExecutors.execute(new TimedLaunchTask("OKProvider#getAsync") {
                private static transient IpChange $ipChange;

                @Override // me.ele.base.startup.task.TimedLaunchTask
                public void doWork() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "84758")) {
                        ipChange.ipc$dispatch("84758", new Object[]{this});
                    } else {
                        ProviderScope.forApplication(MacAggregationDelegate.this.context);
                    }
                }
            });
        } catch (Exception e) {
            // Unlike every later step, a failure here is logged and then rethrown, so
            // initMacAggregation stops before any bridge, CDN or Mist step runs.
            AltriaXLaunchTime.v("OKProvider#getAsync", e.getMessage());
            throw new RuntimeException(e);
        }
        endTrace();
        // Each bridge is read from a static LauncherBridges field. When the field is null, that
        // step is skipped, trace included. An exception from one bridge is logged with its message
        // and does not stop the next.
        NaiveToastBridge bridgeAction = LauncherBridges.naiveToast;
        if (bridgeAction != null) {
            beginTrace("NaiveToastDelegate#initNaiveToast");
            try {
                bridgeAction.initNaiveToast();
            } catch (Exception e2) {
                AltriaXLaunchTime.v("initNaiveToast", e2.getMessage());
            }
            endTrace();
        }
        ElemeAdapterBridge bridgeAction2 = LauncherBridges.elemeAdapter;
        if (bridgeAction2 != null) {
            beginTrace("ElemeAdapterDelegate#initElemeAdapter");
            try {
                bridgeAction2.initElemeAdapter();
            } catch (Exception e3) {
                AltriaXLaunchTime.v("initElemeAdapter", e3.getMessage());
            }
            endTrace();
        }
        AusBridge bridgeAction3 = LauncherBridges.ausBridge;
        if (bridgeAction3 != null) {
            beginTrace("AUSDelegate#initAUS");
            try {
                bridgeAction3.initAus();
            } catch (Exception e4) {
                AltriaXLaunchTime.v("initAUS", e4.getMessage());
            }
            endTrace();
        }
        // The sub-application bridge comes from the havana field. Its call also gets entry and
        // exit lines in the launch-time log.
        SubApplicationBridge bridgeAction4 = LauncherBridges.havana;
        if (bridgeAction4 != null) {
            beginTrace("SubApplicationDelegate#initPops2SubApplication");
            AltriaXLaunchTime.v("initMACAggregation init pops2 >>");
            try {
                bridgeAction4.initPops2SubApplication();
            } catch (Exception e5) {
                AltriaXLaunchTime.v("initPops2SubApplication", e5.getMessage());
            }
            AltriaXLaunchTime.v("initMACAggregation init pops2 <<");
            endTrace();
        }
        ITBRestDelegate bridgeAction5 = LauncherBridges.restDelegate;
        if (bridgeAction5 != null) {
            beginTrace("TBRestDelegate#initRestReqSendListener");
            try {
                bridgeAction5.initRestReqSendListener();
            } catch (Exception e6) {
                AltriaXLaunchTime.v("initRestReqSendListener", e6.getMessage());
            }
            endTrace();
        }
        // The CDN downgrade and Mist steps run unconditionally, each in its own trace. An
        // Exception from either is logged and swallowed, so the method returns normally even if
        // both fail.
        beginTrace("CdnStrategyDowngrade#prepare");
        AltriaXLaunchTime.v("initMACAggregation cdn strategy >>");
        try {
            CdnStrategyDowngrade.prepare();
        } catch (Exception e7) {
            AltriaXLaunchTime.v("CdnStrategyDowngrade#prepare", e7.getMessage());
        }
        AltriaXLaunchTime.v("initMACAggregation cdn strategy <<");
        endTrace();
        beginTrace("Mist#dp2Register");
        AltriaXLaunchTime.v("initMACAggregation mist manager >>");
        try {
            MistManager.registerMonitors();
        } catch (Exception e8) {
            AltriaXLaunchTime.v("Mist#dp2Register", e8.getMessage());
        }
        AltriaXLaunchTime.v("initMACAggregation mist manager <<");
        endTrace();
    }
}
