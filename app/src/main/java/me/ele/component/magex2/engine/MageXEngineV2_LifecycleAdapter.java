/*
 * Routes lifecycle events from a LifecycleOwner to the engine by calling its onDestroy on
 * ON_DESTROY; it ignores every other event.
 */
package me.ele.component.magex2.engine;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class MageXEngineV2_LifecycleAdapter implements GeneratedAdapter {

    private static transient IpChange $ipChange;

    final MageXEngineV2 engine;

    MageXEngineV2_LifecycleAdapter(MageXEngineV2 engine) {
        this.engine = engine;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this method id, ipc$dispatch handles the whole call
        // and the default routing below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "55312")) {
            ipChange.ipc$dispatch("55312", new Object[]{this, owner, event, Boolean.valueOf(onAny), logger});
        } else if (!onAny) {
            // A null logger calls onDestroy directly; otherwise approveCall must allow the call
            // under type 1 before onDestroy runs.
            if (event == Lifecycle.Event.ON_DESTROY && (logger == null || logger.approveCall("onDestroy", 1))) {
                this.engine.onDestroy();
            }
        }
    }
}
