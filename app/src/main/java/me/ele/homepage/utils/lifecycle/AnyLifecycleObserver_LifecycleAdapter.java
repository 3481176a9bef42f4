/*
 * Routes lifecycle callbacks to an AnyLifecycleObserver through the lifecycle library's
 * GeneratedAdapter dispatch interface. callMethods does work only on the ON_ANY pass, where it
 * calls the observer's default onAnyEvent; passes for specific events do nothing.
 */
package me.ele.homepage.utils.lifecycle;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class AnyLifecycleObserver_LifecycleAdapter implements GeneratedAdapter {
    private static transient IpChange $ipChange;
    final AnyLifecycleObserver observer;

    AnyLifecycleObserver_LifecycleAdapter(AnyLifecycleObserver observer) {
        this.observer = observer;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean approveCall;
        IpChange change = $ipChange;
        // When a replacement is registered in $ipChange for this method's key, the call and all
        // its arguments go to it and the body below is skipped; the other methods in these files
        // open with the same check.
        if (AndroidInstantRuntime.support(change, "47176")) {
            change.ipc$dispatch("47176", new Object[]{this, owner, event, onAny, logger});
        } else if (onAny) {
            if (logger == null) {
                approveCall = false;
            } else {
                approveCall = true;
            }
            if (!approveCall || logger.approveCall("changeState", 4)) {
                this.observer.onAnyEvent(owner, event);
            }
        }
    }
}
