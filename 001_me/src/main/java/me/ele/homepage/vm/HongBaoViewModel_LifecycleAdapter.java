/*
 * Forwards androidx lifecycle callbacks to the HongBaoViewModel it was constructed with. Only
 * ON_DESTROY is acted on: it calls onDestroy, which clears the view model's shown flag so the
 * popup can show again.
 */
package me.ele.homepage.vm;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class HongBaoViewModel_LifecycleAdapter implements GeneratedAdapter {
    private static transient IpChange $ipChange;

    final HongBaoViewModel viewModel;

    HongBaoViewModel_LifecycleAdapter(HongBaoViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
                            MethodCallsLogger logger) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47186")) {
            change.ipc$dispatch("47186", new Object[]{this, owner, event, onAny, logger});
            return;
        }
        boolean hasLogger = logger != null;
        // The any-event pass is ignored because the view model declares no ON_ANY handler.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            // With no logger the call always proceeds; with one, approveCall decides whether
            // onDestroy runs for this event.
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                viewModel.onDestroy();
            }
        }
    }
}
