/*
 * Forwards Android lifecycle events to a MistPageController: ON_RESUME calls onResume, ON_PAUSE
 * calls onPause and ON_DESTROY calls onDestroy.
 */
package me.ele.android.lmagex.mist;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class MistPageController_LifecycleAdapter implements GeneratedAdapter {
    /**
     * Patch hook. When it supports this class's key, callMethods hands off to it and returns.
     */
    private static transient IpChange $ipChange;

    final MistPageController pageController;

    MistPageController_LifecycleAdapter(MistPageController pageController) {
        this.pageController = pageController;
    }

    /**
     * Calls flagged onAny are ignored, and so are events other than the three handled. When a
     * MethodCallsLogger is given, each callback runs only if approveCall accepts it, which keeps
     * the same method from running twice during one dispatch. With no logger every matching event
     * is forwarded.
     */
    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = true;
        if (AndroidInstantRuntime.support($ipChange, "76880")) {
            $ipChange.ipc$dispatch("76880", new Object[]{this, owner, event, onAny, logger});
            return;
        }
        if (logger == null) {
            hasLogger = false;
        }
        if (!onAny) {
            if (event == Lifecycle.Event.ON_RESUME) {
                if (!hasLogger || logger.approveCall("onResume", 1)) {
                    this.pageController.onResume();
                }
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                if (!hasLogger || logger.approveCall("onPause", 1)) {
                    this.pageController.onPause();
                }
            } else if (event == Lifecycle.Event.ON_DESTROY && (!hasLogger || logger.approveCall("onDestroy", 1))) {
                this.pageController.onDestroy();
            }
        }
    }
}
