/*
 * Gives do-nothing bodies for all five Transition.TransitionListener callbacks, so a subclass
 * overrides only the callbacks it needs. The class is abstract and is used only through
 * subclasses.
 */
package me.ele.lightinteraction.b;

import android.transition.Transition;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public abstract class TransitionListenerAdapter implements Transition.TransitionListener {

    private static transient IpChange $ipChange;

    /**
     * Each callback does nothing unless the runtime hook reports support for its key, in which
     * case the call goes through $ipChange. An overriding subclass loses no behaviour by skipping
     * super.
     */
    @Override
    public void onTransitionCancel(Transition transition) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "113634")) {
            ipChange.ipc$dispatch("113634", new Object[]{this, transition});
        }
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "113642")) {
            ipChange.ipc$dispatch("113642", new Object[]{this, transition});
        }
    }

    @Override
    public void onTransitionPause(Transition transition) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "113643")) {
            ipChange.ipc$dispatch("113643", new Object[]{this, transition});
        }
    }

    @Override
    public void onTransitionResume(Transition transition) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "113651")) {
            ipChange.ipc$dispatch("113651", new Object[]{this, transition});
        }
    }

    @Override
    public void onTransitionStart(Transition transition) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "113658")) {
            ipChange.ipc$dispatch("113658", new Object[]{this, transition});
        }
    }
}
