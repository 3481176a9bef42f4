/*
 * Routes the ON_CREATE and ON_DESTROY lifecycle events to HomePageViewModel's onCreateLifecycle
 * and onDestroyLifecycle, and ignores every other event.
 */
package me.ele.homepage.vm;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class HomePageViewModel_LifecycleAdapter implements GeneratedAdapter {

    private static transient /* synthetic */ IpChange $ipChange;


    final HomePageViewModel viewModel;

    static {
        ReportUtil.addClassCallTime(266073901);
        ReportUtil.addClassCallTime(753730763);
    }

    HomePageViewModel_LifecycleAdapter(HomePageViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41506")) {
            ipChange.ipc$dispatch("41506", new Object[]{this, owner, event, onAny, logger});
            return;
        }
        boolean hasLogger = logger != null;
        // Calls flagged onAny return at once, so only the pass for the specific event reaches the
        // handlers below.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            // MethodCallsLogger.approveCall returns true only the first time it sees a given name
            // and call-type pair, so with a logger present each handler runs once per event
            // dispatch; without a logger it always runs.
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                viewModel.onCreateLifecycle();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                viewModel.onDestroyLifecycle();
            }
        }
    }
}
