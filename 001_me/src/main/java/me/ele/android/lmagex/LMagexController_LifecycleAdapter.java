/*
 * Routes lifecycle events of the observed page to LMagexController: start, stop, resume, pause and
 * destroy each call the matching onPage method, and other events do nothing. It implements
 * androidx's GeneratedAdapter, which the lifecycle library calls instead of dispatching to
 * observer methods by reflection.
 */
package me.ele.android.lmagex;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class LMagexController_LifecycleAdapter implements GeneratedAdapter {
    private static transient IpChange $ipChange;
    final LMagexController controller;

    LMagexController_LifecycleAdapter(LMagexController lMagexController) {
        this.controller = lMagexController;
    }

    @Override // androidx.lifecycle.GeneratedAdapter
    public void callMethods(LifecycleOwner lifecycleOwner, Lifecycle.Event event, boolean z, MethodCallsLogger methodCallsLogger) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74012")) {
            ipChange.ipc$dispatch("74012", new Object[]{this, lifecycleOwner, event, Boolean.valueOf(z), methodCallsLogger});
            return;
        }
        // With a MethodCallsLogger, each handler runs only when the logger approves that method
        // name, which stops one method running twice for the same event; without a logger,
        // handlers always run.
        boolean z2 = methodCallsLogger != null;
        // The flag marks the catch-all pass; this adapter has no handler for it, so it acts only
        // when the flag is false.
        if (!z) {
            if (event == Lifecycle.Event.ON_START) {
                if (!z2 || methodCallsLogger.approveCall("onStart", 1)) {
                    this.controller.onPageStart();
                }
            } else if (event == Lifecycle.Event.ON_STOP) {
                if (!z2 || methodCallsLogger.approveCall("onStop", 1)) {
                    this.controller.onPageStop();
                }
            } else if (event == Lifecycle.Event.ON_RESUME) {
                if (!z2 || methodCallsLogger.approveCall("onResume", 1)) {
                    this.controller.onPageResume();
                }
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                if (!z2 || methodCallsLogger.approveCall("onPause", 1)) {
                    this.controller.onPagePause();
                }
            } else if (event != Lifecycle.Event.ON_DESTROY) {
            } else {
                if (!z2 || methodCallsLogger.approveCall("onDestroy", 1)) {
                    this.controller.onPageDestroy();
                }
            }
        }
    }
}
