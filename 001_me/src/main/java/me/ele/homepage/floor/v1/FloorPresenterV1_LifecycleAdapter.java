/*
 * Forwards lifecycle events to FloorPresenterV1 through the lifecycle library's GeneratedAdapter,
 * passing on only ON_DESTROY, to onFloorDestroy.
 */
package me.ele.homepage.floor.v1;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class FloorPresenterV1_LifecycleAdapter implements GeneratedAdapter {

    final FloorPresenterV1 presenter;

    FloorPresenterV1_LifecycleAdapter(FloorPresenterV1 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {

        boolean hasLogger = logger != null;
        // ON_ANY passes are skipped because the presenter has no handler for them.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            // Without a logger the call always runs; with one it runs only when the logger
            // approves it under the key "onDestroy".
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                presenter.onFloorDestroy();
            }
            return;
        }
    }
}
