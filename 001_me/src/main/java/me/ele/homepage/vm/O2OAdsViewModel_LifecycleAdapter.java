/*
 * Forwards androidx lifecycle callbacks to the O2OAdsViewModel it was constructed with. Only
 * ON_DESTROY is handled, calling onDestroy so the view model stops sending ad messages.
 */
package me.ele.homepage.vm;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class O2OAdsViewModel_LifecycleAdapter implements GeneratedAdapter {
    private static transient IpChange $ipChange;

    final O2OAdsViewModel viewModel;

    O2OAdsViewModel_LifecycleAdapter(O2OAdsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
                            MethodCallsLogger logger) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47185")) {
            change.ipc$dispatch("47185", new Object[]{this, owner, event, onAny, logger});
            return;
        }
        boolean hasLogger = logger != null;
        // The any-event pass returns at once because the view model has no ON_ANY handler.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            // A null logger lets the call through; otherwise approveCall decides whether onDestroy
            // runs.
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                viewModel.onDestroy();
            }
        }
    }
}
