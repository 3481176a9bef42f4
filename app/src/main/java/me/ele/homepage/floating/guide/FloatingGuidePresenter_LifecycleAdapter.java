/*
 * Forwards the ON_CREATE, ON_RESUME, ON_STOP and ON_DESTROY lifecycle events to the presenter's
 * onPageCreate, onPageResume, onPageStop and onPageDestroy. Other events and onAny dispatches do
 * nothing. With a MethodCallsLogger present, each call runs only if approveCall accepts it, so a
 * method is not invoked twice within one dispatch.
 */
package me.ele.homepage.floating.guide;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class FloatingGuidePresenter_LifecycleAdapter implements GeneratedAdapter {

    private static transient IpChange $ipChange;

    final FloatingGuidePresenter presenter;

    FloatingGuidePresenter_LifecycleAdapter(FloatingGuidePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
                            boolean onAny, MethodCallsLogger logger) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44939")) {
            ipChange.ipc$dispatch("44939", new Object[]{this, owner, event, onAny, logger});
            return;
        }
        boolean hasLogger = logger != null;
        // The presenter has no ON_ANY handler, so these dispatches return before any event is
        // matched.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            if (!hasLogger || logger.approveCall("onPageCreate", 1)) {
                presenter.onPageCreate();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onPageResume", 1)) {
                presenter.onPageResume();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onPageStop", 1)) {
                presenter.onPageStop();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onPageDestroy", 1)) {
                presenter.onPageDestroy();
            }
            return;
        }
    }
}
