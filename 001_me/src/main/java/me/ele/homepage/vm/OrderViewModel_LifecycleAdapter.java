/*
 * Routes lifecycle events to OrderViewModel: ON_CREATE to onCreate, ON_RESUME to onResume and
 * ON_DESTROY to onDestroy. Other events, and any pass flagged onAny, call nothing. When a
 * MethodCallsLogger is supplied, each call happens only if the logger's approveCall accepts that
 * method name with call type 1.
 */
package me.ele.homepage.vm;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle.Event;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class OrderViewModel_LifecycleAdapter implements GeneratedAdapter {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(2138483151);
        ReportUtil.addClassCallTime(236020894);
    }

    /**
     * The observer that receives the calls; it is fixed at construction.
     */
    public final OrderViewModel viewModel;

    public OrderViewModel_LifecycleAdapter(OrderViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Event event, boolean onAny, MethodCallsLogger logger) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("callMethods.(Landroid/arch/lifecycle/LifecycleOwner;Landroid/arch/lifecycle/Lifecycle$Event;ZLandroid/arch/lifecycle/MethodCallsLogger;)V", new Object[]{this, owner, event, new Boolean(onAny), logger});
            return;
        }
        boolean hasLogger = logger != null;
        // The view model has no ON_ANY methods, so the onAny pass has nothing to run.
        if (onAny)
            return;
        if (event == Event.ON_CREATE) {
            // With no logger the call always goes through; with one, approveCall decides whether
            // this method runs for this event.
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                viewModel.onCreate();
            }
        } else if (event == Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                viewModel.onResume();
            }
        } else if (event == Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                viewModel.onDestroy();
            }
        }
    }
}
