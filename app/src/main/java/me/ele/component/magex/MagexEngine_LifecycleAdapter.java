/*
 * Relays events from an androidx Lifecycle to the matching on...Event methods of one MagexEngine,
 * covering ON_CREATE through ON_DESTROY. Calls made with onAny set, and ON_ANY itself, reach no
 * engine method. When a MethodCallsLogger is given, each call goes through approveCall, which
 * returns false for a method name already called during this dispatch, so each engine hook runs at
 * most once per event.
 */
package me.ele.component.magex;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class MagexEngine_LifecycleAdapter implements GeneratedAdapter {
    private static transient IpChange $ipChange;
    final MagexEngine engine;

    /**
     * Package-private, and the engine is fixed for the adapter's lifetime.
     */
    MagexEngine_LifecycleAdapter(MagexEngine engine) {
        this.engine = engine;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54536")) {
            ipChange.ipc$dispatch("54536", new Object[]{this, owner, event, Boolean.valueOf(onAny), logger});
            return;
        }
        // A null logger means there is no duplicate check, so the engine method runs whenever its
        // event arrives.
        boolean hasLogger = logger != null;
        if (!onAny) {
            if (event == Lifecycle.Event.ON_CREATE) {
                if (!hasLogger || logger.approveCall("onCreate", 1)) {
                    this.engine.onCreateEvent();
                }
            } else if (event == Lifecycle.Event.ON_START) {
                if (!hasLogger || logger.approveCall("onStart", 1)) {
                    this.engine.onStartEvent();
                }
            } else if (event == Lifecycle.Event.ON_RESUME) {
                if (!hasLogger || logger.approveCall("onResume", 1)) {
                    this.engine.onResumeEvent();
                }
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                if (!hasLogger || logger.approveCall("onPause", 1)) {
                    this.engine.onPauseEvent();
                }
            } else if (event == Lifecycle.Event.ON_STOP) {
                if (!hasLogger || logger.approveCall("onStop", 1)) {
                    this.engine.onStopEvent();
                }
            } else if (event == Lifecycle.Event.ON_DESTROY && (!hasLogger || logger.approveCall("onDestroy", 1))) {
                this.engine.onDestroyEvent();
            }
        }
    }
}
