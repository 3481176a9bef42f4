/*
 * Sends lifecycle events for AddressViewModel under the androidx GeneratedAdapter contract,
 * calling its onDestroy only when the owner emits ON_DESTROY.
 */
package me.ele.homepage.vm;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class AddressViewModel_LifecycleAdapter implements GeneratedAdapter {
    private static transient IpChange $ipChange;
    final AddressViewModel viewModel;

    AddressViewModel_LifecycleAdapter(AddressViewModel addressViewModel) {
        this.viewModel = addressViewModel;
    }

    @Override
    public void callMethods(LifecycleOwner lifecycleOwner, Lifecycle.Event event, boolean z, MethodCallsLogger methodCallsLogger) {
        if (AndroidInstantRuntime.support($ipChange, "43891")) {
            $ipChange.ipc$dispatch("43891", new Object[]{this, lifecycleOwner, event, Boolean.valueOf(z), methodCallsLogger});
            return;
        }
        boolean z2 = methodCallsLogger != null;
        if (z) {
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            // With a logger, approveCall keeps onDestroy to one call per event even when several
            // adapters share the logger; without one, it is called directly.
            if (!z2 || methodCallsLogger.approveCall("onDestroy", 1)) {
                this.viewModel.onDestroy();
            }
        }
    }
}
