/*
 * Gives every Transition.TransitionListener callback an empty body, so a subclass overrides only
 * the events it cares about. The class is abstract, so it is used only through such subclasses.
 */
package me.ele.lightinteraction.listener;

import android.transition.Transition;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public abstract class TransitionListenerAdapter implements Transition.TransitionListener {
    private static transient IpChange $ipChange;

    @Override
    public void onTransitionCancel(Transition transition) {
        // Apart from passing the call to the dispatcher when the runtime supports this id, the
        // body does nothing. The other four callbacks follow the same pattern, each with its own
        // id.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144239")) {
            ipChange.ipc$dispatch("144239", new Object[]{this, transition});
        }

    }

    @Override
    public void onTransitionEnd(Transition transition) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144247")) {
            ipChange.ipc$dispatch("144247", new Object[]{this, transition});
        }

    }

    @Override
    public void onTransitionPause(Transition transition) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144260")) {
            ipChange.ipc$dispatch("144260", new Object[]{this, transition});
        }

    }

    @Override
    public void onTransitionResume(Transition transition) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144271")) {
            ipChange.ipc$dispatch("144271", new Object[]{this, transition});
        }

    }

    @Override
    public void onTransitionStart(Transition transition) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144281")) {
            ipChange.ipc$dispatch("144281", new Object[]{this, transition});
        }

    }
}
