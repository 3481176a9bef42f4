/*
 * Forwards lifecycle events to a MistValueViewModel: ON_CREATE calls onCreate and ON_DESTROY calls
 * onDestroy, while other events and calls with onAny set do nothing.
 */
package me.ele.component.mist.model;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class MistValueViewModel_LifecycleAdapter implements GeneratedAdapter {

    private static transient /* synthetic */ IpChange $ipChange;
    final MistValueViewModel viewModel;

    MistValueViewModel_LifecycleAdapter(MistValueViewModel viewModel2) {
        this.viewModel = viewModel2;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        // Starts true and is turned off when no MethodCallsLogger is passed; without a logger,
        // each matching method is called unconditionally.
        boolean hasLogger = true;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55862")) {
            ipChange.ipc$dispatch("55862", new Object[]{this, owner, event, Boolean.valueOf(onAny), logger});
            return;
        }
        if (logger == null) {
            hasLogger = false;
        }
        if (!onAny) {
            if (event == Lifecycle.Event.ON_CREATE) {
                // With a logger, approveCall with the method name and type 1 must accept before
                // the call, so a logger that has already recorded the call can stop a second one.
                if (!hasLogger || logger.approveCall("onCreate", 1)) {
                    this.viewModel.onCreate();
                }
            } else if (event == Lifecycle.Event.ON_DESTROY && (!hasLogger || logger.approveCall("onDestroy", 1))) {
                this.viewModel.onDestroy();
            }
        }
    }
}
