/*
 * Passes lifecycle events on to a PrefetchState: only ON_DESTROY reaches its onDestroy method, and
 * any-event dispatch does nothing.
 */
package me.ele.android.lmagex.repository.impl.tasks;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class PrefetchTask_PrefetchState_LifecycleAdapter implements GeneratedAdapter {

    final PrefetchTask.PrefetchState state;

    PrefetchTask_PrefetchState_LifecycleAdapter(PrefetchTask.PrefetchState state) {
        this.state = state;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            // When a logger is given, onDestroy runs only if the logger approves the call, which
            // keeps it from running twice for the same owner.
            if (!hasLogger || logger.approveCall("onActivityDestroy", 1)) {
                state.onDestroy();
            }
        }
    }
}
