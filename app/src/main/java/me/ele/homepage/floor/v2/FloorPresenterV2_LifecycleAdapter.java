/*
 * Routes androidx lifecycle events from a LifecycleOwner to the presenter's callbacks. ON_START,
 * ON_RESUME, ON_PAUSE, ON_STOP and ON_DESTROY each call the FloorPresenterV2 method of the same
 * name, while ON_CREATE and any-event passes call nothing.
 */
package me.ele.homepage.floor.v2;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class FloorPresenterV2_LifecycleAdapter implements GeneratedAdapter {
    final FloorPresenterV2 presenter;
    private static transient IpChange $ipChange;

    FloorPresenterV2_LifecycleAdapter(FloorPresenterV2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        // When AndroidInstantRuntime.support accepts this method's key, the whole call goes to
        // ipChange.ipc$dispatch and the body below is skipped.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45783")) {
            ipChange.ipc$dispatch("45783", new Object[]{this, owner, event, Boolean.valueOf(onAny), logger});
            return;
        }
        boolean hasLogger = logger != null;
        // The presenter has no any-event handler here, so the pass made for any-event observers
        // returns at once.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // With a logger, approveCall refuses a name already approved for this event, so each
            // presenter callback runs at most once per event. Without a logger it always runs.
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                this.presenter.onStart();
            }
        } else if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                this.presenter.onResume();
            }
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("onPause", 1)) {
                this.presenter.onPause();
            }
        } else if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop", 1)) {
                this.presenter.onStop();
            }
        } else if (event == Lifecycle.Event.ON_DESTROY && (!hasLogger || logger.approveCall("onDestroy", 1))) {
            this.presenter.onDestroy();
        }
    }
}
